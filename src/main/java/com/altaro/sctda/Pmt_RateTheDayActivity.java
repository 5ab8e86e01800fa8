/*
 * Lets the user rate a plan with one to five stars, an optional comment and a show-all choice,
 * then posts the rating to the server. onCreate picks the layout from dClass.langid, reads the
 * plan id, name and is_new flag from the launching Intent, and sends every star, submit and
 * checkbox click to onClick. onClick keeps count and star in step and calls RatePlane only once a
 * star has been chosen. RatePlane sends the request and routes the server's reply through
 * showWarningWith_Ok. That dialog's OK button sets dClass.pmt_plan_finish and closes the screen,
 * and other screens read that flag in onResume.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Pmt_RateTheDayActivity extends Activity implements View.OnClickListener{

	
	EditText et_rate_comment;
	Data_Class dClass;
	TextView tv_heading,tv_heading1,tv_heading2,btn_submit;
	ImageView star_1,star_2,star_3,star_4,star_5,btn_check;
	/**
	 * Rating sent to the server as text, "1" to "5"; it stays empty until a star is tapped.
	 */
	String star = "";
	/**
	 * Number of stars chosen; 0 means none, and onClick refuses to submit in that case.
	 */
	int count = 0;
	private String plane_id,plane_name;
	/**
	 * Backs the show-all checkbox and starts true, so "yes" is sent unless the user unticks it,
	 * even when the checkbox row is hidden.
	 */
	boolean checked = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		dClass = Data_Class.shared_DataClass();
		// A langid of "2" selects the layout named for Arabic; any other value uses the default
		// layout.
		if (dClass.langid.equalsIgnoreCase("2")) {
			setContentView(R.layout.activity_pmt__rate_the_day_arabic);

		}else{
			setContentView(R.layout.activity_pmt__rate_the_day);

		}
		
		this.dClass.Load_plan_from_file(Pmt_RateTheDayActivity.this);
		
		ActionBar ac = getActionBar();
		ac.setDisplayShowHomeEnabled(false);
		ac.setDisplayShowTitleEnabled(false);
		
		LayoutInflater li = LayoutInflater.from(this);
		View cV = li.inflate(R.layout.action_bar_frag_home, null);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		ac.setDisplayShowCustomEnabled(true);
		ac.setCustomView(cV, layout);
		
		TextView tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.makemyday));
		
		btn_check =(ImageView)findViewById(R.id.btn_check);
		LinearLayout lay_check=(LinearLayout)findViewById(R.id.lay_check);
		
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.INVISIBLE);
	
		plane_name = getIntent().getStringExtra("plane_name");
		plane_id = getIntent().getStringExtra("plane_id");
		boolean is_new=getIntent().getBooleanExtra("is_new", false);
		
		// The checkbox row is shown only for a new plan, but checked decides the showall value
		// whether or not the row is visible.
		if(is_new) lay_check.setVisibility(View.VISIBLE);
		else lay_check.setVisibility(View.GONE);
		
			
		tv_heading = (TextView) findViewById(R.id.tv_heading);
		tv_heading.setText(plane_name);
		
		et_rate_comment=(EditText)findViewById(R.id.et_rate_comment);
		Typeface font_type = Typeface.createFromAsset(getAssets(), "fonts/BOOKOSBI.otf");
		tv_heading.setTypeface(font_type);
		tv_heading1 = (TextView) findViewById(R.id.tv_heading1);
		tv_heading1.setTypeface(font_type);
		tv_heading2 = (TextView) findViewById(R.id.tv_heading2);
		tv_heading2.setTypeface(font_type);
				
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		
		star_1 = (ImageView) findViewById(R.id.star_1);
		star_2 = (ImageView) findViewById(R.id.star_2);
		star_3 = (ImageView) findViewById(R.id.star_3);
		star_4 = (ImageView) findViewById(R.id.star_4);
		star_5 = (ImageView) findViewById(R.id.star_5);
		
		star_1.setOnClickListener(this);
		star_2.setOnClickListener(this);
		star_3.setOnClickListener(this);
		star_4.setOnClickListener(this);
		star_5.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_check.setOnClickListener(this);
		
		// With no logged-in user this dialog cannot be cancelled, and its only button finishes the
		// activity, so the user can only leave the screen.
		if(dClass._curUser==null)
		{
			showWarningWith_Ok(getString(R.string.makemyday), getResources().getString(R.string.loginPromptNotif));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == btn_submit)
		{
			// Submitting with no star chosen shows a prompt instead of posting.
			if(count == 0)
			{
				dClass.AlertMessage(getString(R.string.makemyday),getString(R.string.rate_a_plan), Pmt_RateTheDayActivity.this);
			}
			else
			{
				RatePlane();	
			}
		}
		else if(v == star_1)
		{
			star_1.setImageResource(R.drawable.star_selected);
			star_2.setImageResource(R.drawable.star_unselected);
			star_3.setImageResource(R.drawable.star_unselected);
			star_4.setImageResource(R.drawable.star_unselected);
			star_5.setImageResource(R.drawable.star_unselected);
			
			count = 1;
			star = "1";
		}
		else if(v == star_2)
		{
			star_1.setImageResource(R.drawable.star_selected);
			star_2.setImageResource(R.drawable.star_selected);
			star_3.setImageResource(R.drawable.star_unselected);
			star_4.setImageResource(R.drawable.star_unselected);
			star_5.setImageResource(R.drawable.star_unselected);
			
			count = 2;
			star = "2";
		}
		else if(v == star_3)
		{
			star_1.setImageResource(R.drawable.star_selected);
			star_2.setImageResource(R.drawable.star_selected);
			star_3.setImageResource(R.drawable.star_selected);
			star_4.setImageResource(R.drawable.star_unselected);
			star_5.setImageResource(R.drawable.star_unselected);
			
			count = 3;
			star = "3";
		}
		else if(v == star_4)
		{
			star_1.setImageResource(R.drawable.star_selected);
			star_2.setImageResource(R.drawable.star_selected);
			star_3.setImageResource(R.drawable.star_selected);
			star_4.setImageResource(R.drawable.star_selected);
			star_5.setImageResource(R.drawable.star_unselected);
			
			count = 4;
			star = "4";
		}
		else if(v == star_5)
		{
			star_1.setImageResource(R.drawable.star_selected);
			star_2.setImageResource(R.drawable.star_selected);
			star_3.setImageResource(R.drawable.star_selected);
			star_4.setImageResource(R.drawable.star_selected);
			star_5.setImageResource(R.drawable.star_selected);
			
			count = 5;
			star = "5";
		}
		else if(v == btn_check)
		{
			// Toggles checked and swaps the checkbox image to match.
			if(checked)
			{
				btn_check.setImageResource(R.drawable.unselected);
				checked=false;
			}
			else
			{
				btn_check.setImageResource(R.drawable.selected);
				checked=true;
			}
		}
		
	}
	
	/**
	 * Posts the rating with the user's id and login key; the loader shown here is hidden in both
	 * response callbacks.
	 */
	void RatePlane()
	{
		dClass.showLoading(getString(R.string.posting), this);
		// Requests time out after 10000 ms, which is ten seconds.
		AsyncHttpClient client = new AsyncHttpClient();client.setTimeout(10000);
		RequestParams params = new RequestParams();
			
		params.put("planid", plane_id);
		params.put("rating", star);
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("langid", dClass.langid);
			
		if(checked) params.put("showall", "yes");
		else params.put("showall", "no");
		
		// The comment and its type field are sent only when the comment box has text; an empty box
		// sends neither.
		if(et_rate_comment.length()>0) {
			params.put("type", "Plan");
			params.put("comment", et_rate_comment.getText().toString());
		}
		
		client.post(UserHelper._RatePlane(), params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String response) 
			{
				try 
				{
					// The loader is hidden before parsing, so a malformed reply only prints a
					// stack trace and leaves the screen open with no message.
					dClass.hideLoading();
					JSONObject jObj = new JSONObject(response);
								
					// hasError is read as text and parsed; any value above zero is an error, and a
					// non-numeric value throws into the catch below.
					if(Integer.parseInt(jObj.getJSONObject("error").getString("hasError")) > 0)
					{
						String error = jObj.getJSONObject("error").getString("errorMessage");
						// The error and success messages both go through showWarningWith_Ok, so
						// pressing OK closes the screen in either case.
						showWarningWith_Ok(getString(R.string.makemyday),error);
					}
					else
					{
						JSONObject jResponse = new JSONObject(response).getJSONObject("response");
						String success = jResponse.getString("message");
													
						showWarningWith_Ok(getString(R.string.makemyday),success);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable e, String content) 
			{
				dClass.hideLoading();
				// Network failure uses dClass.AlertMessage rather than showWarningWith_Ok, so
				// pmt_plan_finish is not set on this path.
				dClass.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), Pmt_RateTheDayActivity.this);
			}
			
		});
	}
	
	/**
	 * Shows a dialog that cannot be cancelled; its single OK button marks the plan flow finished
	 * in dClass and closes this activity. The message is joined to an empty string, so a null msg
	 * is shown as the text "null".
	 */
	void showWarningWith_Ok(String title,String msg)
	{
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setTitle(title);
		alertBox.setCancelable(false);
		alertBox.setMessage(""+msg);
				
		alertBox.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialogInterface, int which)
			{
				dClass.pmt_plan_finish=true;
				Pmt_RateTheDayActivity.this.finish();
			}
		});
		AlertDialog dialog = alertBox.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	}
