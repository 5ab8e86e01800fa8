/*
 * Shows an embedded car-rental booking page in a WebView, then saves the plan held in the shared
 * Data_Class to the server and schedules reminder alarms for it. onCreate builds a custom action
 * bar and loads a page URL chosen by dClass.langid, with today's date as the pickup date. Back
 * presses walk the WebView history before leaving the screen. The next button posts the plan's
 * places to the update endpoint when dClass.isSelected is set, and to the create endpoint
 * otherwise. A successful reply stores the plan to file, cancels old alarms, sets one pair of
 * alarms per place plus a final alarm, and shows a dialog whose OK sets pmt_plan_finish and closes
 * the screen.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONObject;

public class CarRentalWebview extends Activity implements View.OnClickListener {
	
	private TextView tv_title_action;
	private View btn_left;
	/**
	 * Shared Data_Class instance, fetched in onCreate and read by onResume, the save requests, the
	 * alarm methods and the dialog.
	 */
	Data_Class dClass;
	Bundle bundle;
	String travel,guide;
	/**
	 * Fetched at the end of onCreate; scheduleAlarm relies on it, while setAlarm_AfterOne fetches
	 * its own.
	 */
	AlarmManager alarmManager;
	LinearLayout btn_next;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate always runs before onResume, so dClass is already assigned here; the flag is
		// set by the OK button of the save dialog, so coming back to this screen after a plan was
		// finished closes it at once.
		if (dClass.pmt_plan_finish) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mActionBar = getActionBar();
	    mActionBar.setDisplayShowHomeEnabled(false);
	    mActionBar.setDisplayShowTitleEnabled(false);
	        
	    LayoutInflater mInflater = LayoutInflater.from(this);
	    // Inflated without a parent; its size comes from the layout params passed to setCustomView
	    // below.
	    View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
	    
	    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
		    	ActionBar.LayoutParams.MATCH_PARENT, 
		    	ActionBar.LayoutParams.MATCH_PARENT,
		        Gravity.CENTER
	    );
	    
	    mActionBar.setDisplayShowCustomEnabled(true);
	    mActionBar.setCustomView(mCustomView,lp);
	    
	    tv_title_action = (TextView)findViewById(R.id.tv_title_action);
	    tv_title_action.setText(getString(R.string.makemyday));
	    btn_left = (ImageView)findViewById(R.id.btn_left);
	    btn_left.setVisibility(View.VISIBLE);
	    btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The on-screen back arrow mirrors the hardware back key: it steps back through
				// page history and closes the screen only when there is none.
				if(webView.canGoBack()){
		        	webView.goBack();
		        }else{
		        	finish();
		        }
			}
		});
		dClass = Data_Class.shared_DataClass();
		
		setContentView(R.layout.activity_car_rental_webview);
		bundle = getIntent().getExtras();
		btn_next = (LinearLayout)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		// webView is assigned here; the back arrow listener and onKeyDown read it only later, when
		// the user presses them.
		webView = (WebView)findViewById(R.id.description);
		// myWebClient keeps every navigation inside this WebView and shows the loading dialog
		// while each page loads.
		webView.setWebViewClient(new myWebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);



        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to send the month as 1 to 12; in March get
        // returns 2 and puMonth is 3.
        int month_id=c.get(Calendar.MONTH)+1;
		
		// langid selects one of seven URLs that differ only in country, city and preflang; the
		// pickup day, month and year are always the current local date. Any other langid value
		// loads no page and leaves the WebView empty.
		if (dClass.langid.equals("1")) {
        	 String url="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=U.A.E.&city=Sharjah&LegionEngine&preflang=en&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
        	 webView.loadUrl(url);	
        }else if (dClass.langid.equals("2")) {
       	 String url="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=%D8%A7%D9%84%D8%A5%D9%85%D8%A7%D8%B1%D8%A7%D8%AA%20%D8%A7%D9%84%D8%B9%D8%B1%D8%A8%D9%8A%D8%A9%20%D8%A7%D9%84%D9%85%D8%AA%D8%AD%D8%AF%D8%A9&city=%D8%A7%D9%84%D8%B4%D8%A7%D8%B1%D9%82%D8%A9&LegionEngine&preflang=ar&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
       	 	webView.loadUrl(url);	
       }else if (dClass.langid.equals("3")) {
       	 String url ="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=%D0%9E.%D0%90.%D0%AD.&city=%D0%A8%D0%B0%D1%80%D0%B4%D0%B6%D0%B0&LegionEngine&preflang=ru&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
       	 webView.loadUrl(url);	
       }else if (dClass.langid.equals("4")) {
       	 String url ="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Emirats%20Arabes%20Unis&city=Sharjah&LegionEngine&preflang=fr&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
        webView.loadUrl(url);	
      }else if (dClass.langid.equals("5")) {
       	 String url ="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=U.A.E.&city=Sharjah&LegionEngine&preflang=zh&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
        webView.loadUrl(url);	
      }else if (dClass.langid.equals("6")) {
       	 String url ="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Emiratos%20Arabes%20Unidos&city=Sharjah&LegionEngine&preflang=es&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
        webView.loadUrl(url);	
      }else if (dClass.langid.equals("7")) {
       	 String url ="https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Vereinigte%20Arabische%20Emirate&city=Sharjah&LegionEngine&preflang=de&puDay="+c.get(Calendar.DAY_OF_MONTH)+"&puMonth="+month_id+"&puYear="+c.get(Calendar.YEAR)+"&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
        webView.loadUrl(url);	
      }
		// Must be assigned before a save reply arrives, because scheduleAlarm uses this field
		// without checking it.
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


	}
	private WebView webView;

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		// Only btn_next is registered with this listener, so other views fall through and nothing
		// happens.
		if (v == btn_next) {
			// isSelected chooses between updating an existing plan, which sends its planid, and
			// creating a new one, whose ID comes back in the reply.
			if (dClass.isSelected) {
				SavePlane_existing();
			}else {
				SavePlane();	
			}
		}
	}
	
	/**
	 * Posts every place of dClass.create_plan, with user credentials and language, to the update
	 * endpoint, and on success stores the plan and replaces its alarms.
	 */
	void SavePlane_existing() {
		dClass.showLoading(getString(R.string.posting),this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams rp = new RequestParams();
		String placeid = "";
		String placestart = "";
		String placeend = "";
		// Joins each place's ID, start time and end time into three strings in list order,
		// separated by a comma and a space; places with IDs 7 and 9 give "7, 9". The empty placeid
		// marks the first element, which is added without a separator.
		for (int i = 0;i<dClass.create_plan.place_list.size();i++) {
			if (placeid.length()>0) {
				placeid = placeid +", "+dClass.create_plan.place_list.get(i).PlaceID;
				placestart = placestart +", "+dClass.create_plan.place_list.get(i).placeUnixTime_from;
				placeend = placeend +", "+dClass.create_plan.place_list.get(i).placeUnixTime_to;
			}else {
				placeid = dClass.create_plan.place_list.get(i).PlaceID;
				placestart = "" +dClass.create_plan.place_list.get(i).placeUnixTime_from;
				placeend = "" +dClass.create_plan.place_list.get(i).placeUnixTime_to;
			}
		}
		
		rp.put("planid", dClass.create_plan.PlanID);
		rp.put("placeid", placeid);
		rp.put("place_start_time", placestart);
		rp.put("place_end_time", placeend);
		rp.put("planname", dClass.create_plan.PlanName);
		rp.put("userid", dClass._curUser.userID);
		rp.put("loginkey", dClass._curUser.userLoginKey);
		rp.put("langid", dClass.langid);
		rp.put("date", dClass.create_plan.date_show);
		// The first place's start time is sent as the plan timestamp, so the place list must hold
		// at least one entry; get(0) throws on an empty list.
		rp.put("timestamp", ""+dClass.create_plan.place_list.get(0).placeUnixTime_from);
		
		
		
		// The reply arrives later on one of the two handler methods, and the 10000 ms timeout set
		// above makes a stalled request end in onFailure.
		client.post(UserHelper._SavePlane_existing(), rp , new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				try {
					
					dClass.hideLoading();
					JSONObject obj = new JSONObject(arg0);					
					int errorState  = -1;			
					// hasError is read as text and parsed as an int; any value above zero counts
					// as a server error, and a missing key or non-numeric text throws into the
					// catch below.
					errorState = Integer.parseInt(obj.getJSONObject("error").getString("hasError"));
					
					
					if (errorState > 0) {
						
						String errorDiscription = obj.getJSONObject("error").getString("errorMessage");
						
						dClass.AlertMessage(getString(R.string.makemyday), errorDiscription, CarRentalWebview.this);
						
						
					} else {
						String msg = obj.getJSONObject("response").getString("message");
						
						JSONObject detailObject = obj.getJSONObject("response").getJSONObject("details");
						JSONObject planObject = detailObject.getJSONObject("planDetail");
						
						// Only activeplanid and username are taken from the reply; PlanID keeps
						// the value that was sent.
						dClass.create_plan.ActivePlanID = planObject.getString("activeplanid");

						dClass.create_plan.Username = planObject.getString("username");
						dClass.create_plan.is_new = false;
						dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);
						
						// Old alarms are cancelled before the new per-place and final alarms are
						// set.
						dClass.cancelOldAlarms(CarRentalWebview.this);
						for (int i = 0;i<dClass.create_plan.place_list.size();i++) {
							// Each place index yields two alarms, at its start and 30 minutes
							// before it.
							scheduleAlarm(i);
						}
						setAlarm_AfterOne();
						// The dialog cannot be cancelled, so this screen stays open until OK sets
						// the finish flag and closes it.
						showWarningWith_Ok(getString(R.string.makemyday), msg);
					}

					
				} catch (Exception e) {
					// Any parse failure is logged and told to the user, who stays on this
					// screen.
					e.printStackTrace();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), CarRentalWebview.this);
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), CarRentalWebview.this);
			}
		});
	}
	/**
	 * Same flow as SavePlane_existing but without planid, posted to the create endpoint; the new
	 * plan ID is read back from the reply.
	 */
	void SavePlane() {
		dClass.showLoading(getString(R.string.posting),this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams rp = new RequestParams();
		String placeid = "";
		String placestart = "";
		String placeend = "";
		for (int i = 0;i<dClass.create_plan.place_list.size();i++) {
			if (placeid.length()>0) {
				placeid = placeid +", "+dClass.create_plan.place_list.get(i).PlaceID;
				placestart = placestart +", "+dClass.create_plan.place_list.get(i).placeUnixTime_from;
				placeend = placeend +", "+dClass.create_plan.place_list.get(i).placeUnixTime_to;
			}else {
				placeid = dClass.create_plan.place_list.get(i).PlaceID;
				placestart = "" +dClass.create_plan.place_list.get(i).placeUnixTime_from;
				placeend = "" + dClass.create_plan.place_list.get(i).placeUnixTime_to;
			}
		}

		rp.put("placeid", placeid);
		rp.put("place_start_time", placestart);
		rp.put("place_end_time", placeend);
		rp.put("planname", dClass.create_plan.PlanName);
		rp.put("userid", dClass._curUser.userID);
		rp.put("loginkey", dClass._curUser.userLoginKey);
		rp.put("langid", dClass.langid);
		rp.put("date", dClass.create_plan.date_show);
		// As in the update path, this needs at least one place in the list.
		rp.put("timestamp", ""+dClass.create_plan.place_list.get(0).placeUnixTime_from);
		
		
		
		client.post(UserHelper._SavePlane(), rp , new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String arg0) {
		try {
		dClass.hideLoading();
		JSONObject obj = new JSONObject(arg0);
		int errorState  = -1;
		errorState = Integer.parseInt(obj.getJSONObject("error").getString("hasError"));
		if (errorState > 0) {
			String errorDiscription = obj.getJSONObject("error").getString("errorMessage");
			dClass.AlertMessage(getString(R.string.makemyday), errorDiscription, CarRentalWebview.this);
		} else {
			String msg = obj.getJSONObject("response").getString("message");
			JSONObject detailObject = obj.getJSONObject("response").getJSONObject("details");
			JSONObject planObject = detailObject.getJSONObject("planDetail");
			dClass.create_plan.ActivePlanID = planObject.getString("activeplanid");
			// The reply key is PlanId, not lowercase like activeplanid; the stored ID is later
			// sent by setAlarm_AfterOne in its alarm extras.
			dClass.create_plan.PlanID = planObject.getString("PlanId");
			dClass.create_plan.Username = planObject.getString("username");
			// is_new is true here and false in the update path, marking the saved plan as newly
			// created.
			dClass.create_plan.is_new = true;
			dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);
			dClass.cancelOldAlarms(CarRentalWebview.this);
			for (int i = 0;i<dClass.create_plan.place_list.size();i++) {
			scheduleAlarm(i);
			}
				setAlarm_AfterOne();
			showWarningWith_Ok(getString(R.string.makemyday), msg);
			}


		} catch (Exception e) {
			e.printStackTrace();
			dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), CarRentalWebview.this);
		}
		}
		@Override
		public void onFailure(Throwable arg0, String arg1) {
		dClass.hideLoading();
		dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), CarRentalWebview.this);
		}
		});

	}

	/**
	 * Shows the loading dialog from the start of each page load until it finishes, and keeps link
	 * navigation in this WebView.
	 */
	private class myWebClient extends WebViewClient
	{
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			dClass.showLoading(getString(R.string.loading),CarRentalWebview.this);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loads every link in this same WebView and returns true, so the system never hands
			// the URL to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dClass.hideLoading();
		}
	}
	/**
	 * Sets two wake-up alarms for the place at the given index, both delivering an AlarmReciever
	 * broadcast that carries the place ID and title.
	 */
	public void scheduleAlarm(int Postion) {

        // create an Intent and set the class which will execute when Alarm triggers, here we have
        // given AlarmReciever in the Intent, the onRecieve() method of this class will execute when
        // alarm triggers

             Intent intentAlarm = new Intent(this, AlarmReciever.class);
		intentAlarm.putExtra("placeID", dClass.create_plan.place_list.get(Postion).PlaceID);
		intentAlarm.putExtra("placeName", dClass.create_plan.place_list.get(Postion).Title);
		// placeUnixTime_from is in seconds and AlarmManager takes milliseconds; a start of
		// 1700000000 s gives 1700000000000 ms, and subtracting 30*60000 = 1800000 ms gives the
		// alert at 1699998200000.
		Long UTC_fromTime = dClass.create_plan.place_list.get(Postion).placeUnixTime_from*1000L;
		Long UTC_alertTime = UTC_fromTime-(30*60000);

        // one alarm at the place's start time and one 30 minutes before it
		alarmManager.set(AlarmManager.RTC_WAKEUP, UTC_fromTime, PendingIntent.getBroadcast(this,Postion,  intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		// Request codes Postion and 100+Postion keep the two PendingIntents apart while the index
		// is below 100; with FLAG_UPDATE_CURRENT, reusing a code replaces that alarm's extras
		// instead of adding another.
		alarmManager.set(AlarmManager.RTC_WAKEUP, UTC_alertTime, PendingIntent.getBroadcast(this,(100+Postion),  intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));

    }
	/**
	 * Sets one wake-up alarm an hour after the last place in the list ends, delivering
	 * AlarmReciever3 with the plan ID and name.
	 */
	public  void setAlarm_AfterOne()
	{

		Intent myIntent = new Intent(this, AlarmReciever3.class);
		// A local AlarmManager is fetched here and shadows the field.
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		myIntent.putExtra("PlanID", dClass.create_plan.PlanID);
		myIntent.putExtra("PlanName", dClass.create_plan.PlanName);
		// Uses the end time of the last list entry, not the latest end time, so the list order
		// decides when this fires.
		Long UTC_FinalTime = dClass.create_plan.place_list.get(dClass.create_plan.place_list.size() - 1).placeUnixTime_to * 1000L;
		// 60*60000 = 3600000 ms, one hour; an end of 1700003600 s gives a call at 1700007200000
		// ms.
		Long FinalCall = UTC_FinalTime + (60 * 60000);
		// The fixed request code 1001 means each save replaces the previous plan's final alarm
		// instead of adding one.
		alarmManager.set(AlarmManager.RTC_WAKEUP, FinalCall, PendingIntent.getBroadcast(CarRentalWebview.this, 1001, myIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	/**
	 * Non-cancelable dialog shown after a successful save; its OK button marks the plan finished,
	 * clears isSelected and closes this screen.
	 */
	void showWarningWith_Ok(String title,String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(""+ msg);
		alert.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dClass.pmt_plan_finish = true;
						dClass.isSelected = false;
						finish();
					}
				});
		alert.create().show();
	}
}
