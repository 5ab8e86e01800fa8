/*
 * Shows one FAQ's question and answer, read from the serializable "FaqDetails" intent extra, under
 * a custom action bar titled with the FAQ string and a back button that finishes the activity.
 */
package com.altaro.sctda;

import RaldeZa.FaqDetails;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

public class FaqDetailActivity extends Activity{
	
	TextView tv_faq_qs_detail,tv_faq_ans_detail;
	 private ImageView btn_left;

	 private TextView tv_title_action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_detail);
		
		
		// The launching intent must carry this extra, because its Qs and Ans fields are read below
		// without a null check.
		FaqDetails faqDetails=(FaqDetails)getIntent().getSerializableExtra("FaqDetails");
		
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(v, params);
		
		tv_title_action=(TextView)findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.faqs));
		btn_left=(ImageView)findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	
		// The text views are looked up only after setContentView, since findViewById searches the
		// layout set there.
		tv_faq_qs_detail=(TextView)findViewById(R.id.tv_faq_qs_detail);
		tv_faq_ans_detail=(TextView)findViewById(R.id.tv_faq_ans_detail);
				
		tv_faq_qs_detail.setText(faqDetails.Qs);
		tv_faq_ans_detail.setText(faqDetails.Ans);
		
	} 

}
