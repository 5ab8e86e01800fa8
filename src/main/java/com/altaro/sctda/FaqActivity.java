/*
 * Shows the FAQ list. onCreate sets up the custom action bar with the FAQ title and a back button,
 * shows the shared loading indicator, then calls FeatchFaqList. That method posts the language id
 * to the FAQ endpoint and, on a good reply, parses each entry into FaqDetails, appends it to
 * _faq_List and attaches a new FaqActivity_Adapter. A server-reported error, an unreadable reply
 * and a network failure each hide the loader and show an alert. setselection lets the adapter
 * scroll the list to a question it has just expanded.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.FaqDetails;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqActivity extends Activity {

	private ListView list_faq;
	Data_Class dClass;
	ArrayList<FaqDetails> _faq_List = new ArrayList<FaqDetails>();
	FaqActivity_Adapter _adapter;
    private ImageView btn_left;
    private TextView tv_title_action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		dClass = Data_Class.shared_DataClass();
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
		// The loader is shown before the request; each reply or failure hides it.
		dClass.showLoading(getString(R.string.loading),FaqActivity.this);
		// The list view is found before the request starts so the asynchronous reply can attach
		// its adapter to it.
		list_faq = (ListView)findViewById(R.id.list_faq);
		FeatchFaqList();
		
	}
	
	void FeatchFaqList(){
		AsyncHttpClient client=new AsyncHttpClient();
		// A request that takes longer than 10000 ms fails and goes through onFailure.
		client.setTimeout(10000);
		RequestParams rp=new RequestParams();
		rp.put("langid",dClass.langid);
		client.post(UserHelper._GetAllFaqList(),rp, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) { 
	            try{  
	            	JSONObject jObj=new JSONObject(response);
	            	
	            	// A hasError above 0, such as "1", shows errorMessage under the FAQ title; a
	            	// non-numeric value throws and is handled by the catch below.
	            	if(Integer.parseInt(jObj.getJSONObject("error").getString("hasError"))>0)
	            	{
	            		dClass.hideLoading();
	            		final String errorMsg=jObj.getJSONObject("error").getString("errorMessage");
	            		
	            		dClass.AlertMessage(getString(R.string.faqs),errorMsg, FaqActivity.this);
	            		
	            			
	            	}
	            	else{
	            		JSONObject jObjRes=jObj.getJSONObject("response");
	            		JSONArray jArr=jObjRes.getJSONArray("details");

						if (jArr.length() > 0) {
							// Entries are appended to whatever _faq_List already holds, and the
							// new adapter shares that same list.
							for (int i = 0; i < jArr.length(); i++) {
								_faq_List.add(FaqDetails.loadJson(jArr
										.getJSONObject(i)));
							}
							_adapter = new FaqActivity_Adapter(FaqActivity.this,_faq_List);
							list_faq.setAdapter(_adapter);
							dClass.hideLoading();
							
						} else {
							// An empty details array hides the loader and leaves the list without
							// an adapter, so it shows nothing.
							dClass.hideLoading();
						}
	            		
	            	}
	             	
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	dClass.hideLoading();
	            	dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), FaqActivity.this);
				}

				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), FaqActivity.this);
			}
		});
	}
	
	/**
	 * Called by FaqActivity_Adapter after it opens a row, so the chosen question scrolls into
	 * view.
	 */
	public void setselection(int posi){
		list_faq.setSelection(posi);
		
	}

}
