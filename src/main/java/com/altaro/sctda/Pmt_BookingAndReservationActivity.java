/*
 * Asks whether the user wants a guide and whether they want travel help, using two pairs of
 * image-based yes/no rows, then acts on Next. When both answers are "no", the plan held in the
 * shared Data_Class (create_plan) is posted to the server, either as an update (dClass.isSelected)
 * or as a new plan. On success the returned ids are stored, the plan is saved to file, alarms are
 * set for each place and for the end of the plan, and a dialog is shown. Any "yes" opens a web
 * view screen with both answers as extras. The dialog's OK sets pmt_plan_finish, which onResume
 * here and in the categories screen checks to close themselves.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Pmt_BookingAndReservationActivity extends Activity implements View.OnClickListener{

	private ImageView btn_left;
	private TextView tv_title_action;
	Data_Class dClass;
	
	TextView tv_heading,tv_heading1,tv_heading2,btn_next;
	/**
	 * Each holds "yes" or "no". onCreate sets both to "no", and onClick changes them; the Next
	 * branch compares them ignoring case.
	 */
	String guide,travel;
	ImageView img_rad1_1,img_rad1_2,img_rad2_1,img_rad2_2;
	LinearLayout rad1_1,rad1_2,rad2_1,rad2_2;
	String PlanID,PlanName;
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // pmt_plan_finish is set by the OK button of the success dialog, so coming back to
	        // this screen after a plan was saved closes it.
	        if(dClass.pmt_plan_finish)
	        	this.finish();
	    }
	 
	 /**
	  * Fetched once in onCreate and used by scheduleAlarm; setAlarm_AfterOne looks up its own
	  * local instance instead.
	  */
	 AlarmManager alarmManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dClass = Data_Class.shared_DataClass();
		// langid "2" picks the Arabic layout. Both layouts must define every id looked up below,
		// because the lookups don't depend on which one was loaded.
		if(dClass.langid.equalsIgnoreCase("2"))
			setContentView(R.layout.activity_pmt__booking_and_reservation_arabic);
		else
			setContentView(R.layout.activity_pmt__booking_and_reservation);
		
		
		// Hides the default home icon and title and shows a custom view instead; tv_title_action
		// and btn_left are found through the activity after the custom view is attached.
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(
				R.layout.action_bar_frag_home, null);
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, params);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.makemyday));

		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		dClass = Data_Class.shared_DataClass();
		
		tv_heading = (TextView) findViewById(R.id.tv_heading);
		 guide = "no";
		 travel = "no";
		 Typeface fonts = Typeface.createFromAsset(getAssets(), "fonts/BOOKOSBI.otf");
		 tv_heading.setTypeface(fonts);
		 tv_heading1 = (TextView) findViewById(R.id.tv_heading1);
		 tv_heading1.setTypeface(fonts);
		 tv_heading2 = (TextView) findViewById(R.id.tv_heading2);
		 tv_heading2.setTypeface(fonts);
		 img_rad1_1 = (ImageView) findViewById(R.id.img_rad1_1);
		 img_rad1_2 = (ImageView) findViewById(R.id.img_rad1_2);
		 img_rad2_1 = (ImageView) findViewById(R.id.img_rad2_1);
		 img_rad2_2 = (ImageView) findViewById(R.id.img_rad2_2);
		 rad1_1 = (LinearLayout) findViewById(R.id.rad1_1);
		 rad1_2 = (LinearLayout) findViewById(R.id.rad1_2);
		 rad2_1 = (LinearLayout) findViewById(R.id.rad2_1);
		 rad2_2 = (LinearLayout) findViewById(R.id.rad2_2);
		 btn_next = (TextView) findViewById(R.id.btn_next);
		 
		 // One listener serves the four rows and Next; onClick tells them apart by comparing view
		 // identity.
		 btn_next.setOnClickListener(this);
		 rad1_1.setOnClickListener(this);
		 rad1_2.setOnClickListener(this);
		 rad2_1.setOnClickListener(this);
		 rad2_2.setOnClickListener(this);
		 
		 alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{      
			case android.R.id.home:
				finish();
				return true;           
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		// Each pair acts as a radio group: the chosen row gets the "yes" image and its partner the
		// "no" image. rad1_* sets guide and rad2_* sets travel, and the first row of each pair
		// means "no".
		if(v == rad1_1){
			img_rad1_1.setImageResource(R.drawable.radial_btn_yes);
			img_rad1_2.setImageResource(R.drawable.radial_btn_no);
			guide = "no";
		}else if (v == rad1_2){
			img_rad1_1.setImageResource(R.drawable.radial_btn_no);
			img_rad1_2.setImageResource(R.drawable.radial_btn_yes);
			guide = "yes";
		}else if (v == rad2_1){
			img_rad2_1.setImageResource(R.drawable.radial_btn_yes);
			img_rad2_2.setImageResource(R.drawable.radial_btn_no);
			travel = "no";
		}else if (v == rad2_2){
			img_rad2_1.setImageResource(R.drawable.radial_btn_no);
			img_rad2_2.setImageResource(R.drawable.radial_btn_yes);
			travel = "yes";
		}else if (v == btn_next){
			
			// no/no saves the plan; yes/no and yes/yes both open BookingAndReservationWebview;
			// no/yes opens CarRentalWebview. The web view screens receive the answers as
			// "guideVal" and "travelVal".
			if(guide.equalsIgnoreCase("no")&&travel.equalsIgnoreCase("no")){
				//GO TO Plan Screen
				if(dClass.isSelected){
					SavePlane_existing();
				}
				else{
					SavePlane();
				}
			}
			else if(guide.equalsIgnoreCase("yes")&&travel.equalsIgnoreCase("no")){
				//GO TO Booking Screen
				Intent i = new Intent(this,BookingAndReservationWebview.class);
				i.putExtra("guideVal", guide);
				i.putExtra("travelVal", travel);
				startActivity(i);
			}
			else if(guide.equalsIgnoreCase("no")&&travel.equalsIgnoreCase("yes")){
				//GO TO Car Rental Screen
				Intent i = new Intent(this,CarRentalWebview.class);
				i.putExtra("guideVal", guide);
				i.putExtra("travelVal", travel);
				startActivity(i);
			}
			else{
				//GO TO Booking Screen
				Intent i = new Intent(this,BookingAndReservationWebview.class);
				i.putExtra("guideVal", guide);
				i.putExtra("travelVal", travel);
				startActivity(i);
			}
		}
	}
	
	
	
	
	/**
	 * Same request and reply handling as SavePlane, except that it also sends planid, does not
	 * read PlanId back, and marks the plan with is_new = false.
	 */
	void SavePlane_existing(){
		 dClass.showLoading(getString(R.string.posting), this);
			
			AsyncHttpClient client = new AsyncHttpClient();
			// 10000 ms; a timeout reaches onFailure and shows the network problem alert.
			client.setTimeout(10000);
			
			RequestParams params = new RequestParams();
			
			String placeid = "";
			String place_StartTime = "";
			String place_EndTime = "";
			
			// Joins the fields of every place into three ", "-separated lists that stay aligned by
			// index. Example: places 7 and 9 with start times 1000 and 2000 give placeid "7, 9"
			// and place_start_time "1000, 2000".
			for(int i = 0 ; i< dClass.create_plan.place_list.size(); i++)
			{
				if(placeid.length() > 0){
					placeid = placeid + ", " + dClass.create_plan.place_list.get(i).PlaceID;
					place_StartTime = place_StartTime + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_from;
					place_EndTime = place_EndTime + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_to;
				}else{
					placeid = dClass.create_plan.place_list.get(i).PlaceID;
					place_StartTime = dClass.create_plan.place_list.get(i).placeUnixTime_from + "";
					place_EndTime = dClass.create_plan.place_list.get(i).placeUnixTime_to + "";
				}
			}
			params.put("planid",dClass.create_plan.PlanID);
			params.put("placeid", placeid);
			params.put("place_start_time", place_StartTime);
			params.put("place_end_time", place_EndTime);
			params.put("planname", dClass.create_plan.PlanName);
			params.put("userid",dClass._curUser.userID);
			params.put("loginkey", dClass._curUser.userLoginKey);
			params.put("langid", dClass.langid);
			params.put("date", dClass.create_plan.date_show);
			// The first place's start time. place_list must hold at least one place here, because
			// get(0) on an empty list throws before the request is sent.
			params.put("timestamp", dClass.create_plan.place_list.get(0).placeUnixTime_from+"");
			

			// The loading indicator shown above is hidden in both onSuccess and onFailure.
			client.post(UserHelper._SavePlane_existing(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						dClass.hideLoading();
						JSONObject jobj = new JSONObject(content);
						
						// hasError arrives as a string and is parsed as an int. A value above 0
						// means the server rejected the request, and its message is shown. A
						// non-numeric value throws and is caught below.
						if(Integer.parseInt(jobj.getJSONObject("error").getString("hasError")) > 0)
						{
							
							String msg = jobj.getJSONObject("error").getString("errorMessage");
							
							dClass.AlertMessage(getString(R.string.makemyday), msg, Pmt_BookingAndReservationActivity.this);
							
						}else{
							// A missing key anywhere along response/details/planDetail throws and
							// ends in the bad reply alert below.
							String msg = jobj.getJSONObject("response").getString("message");
							JSONObject dict = jobj.getJSONObject("response").getJSONObject("details").getJSONObject("planDetail");
							dClass.create_plan.ActivePlanID = dict.getString("activeplanid");
							dClass.create_plan.Username = dict.getString("username");
							
							dClass.create_plan.is_new = false;
							
							// Saved only after the server values are copied in, so the file holds
							// the returned ids.
							dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);
							
							// Runs before the new alarms are set. scheduleAlarm and
							// setAlarm_AfterOne both read create_plan, so they run after it has
							// been updated.
							dClass.cancelOldAlarms(Pmt_BookingAndReservationActivity.this);
							for(int i = 0; i < dClass.create_plan.place_list.size(); i++){
								scheduleAlarm(i);
							}
							setAlarm_AfterOne();
							
							// The non-cancelable dialog is the only way out of this success path;
							// its OK closes the screen.
							showWarningWith_Ok(getString(R.string.makemyday), msg);
							
						}
						
					} catch (Exception w) {

						w.printStackTrace();
						// Reached when the reply is not JSON, when hasError is not numeric, or
						// when an expected key is missing.
						dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_BookingAndReservationActivity.this);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Pmt_BookingAndReservationActivity.this);
				}
			});
		}

	/**
	 * Creates a new plan: no planid is sent, the server's PlanId is stored on create_plan, and
	 * is_new is set to true.
	 */
	void SavePlane(){
		
		dClass.showLoading(getString(R.string.posting), this);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		
		RequestParams params = new RequestParams();
		
		String placeid = "";
		String place_StartTime = "";
		String place_EndTime = "";
		
		for(int i = 0 ; i< dClass.create_plan.place_list.size(); i++)
		{
			if(placeid.length() > 0){
				placeid = placeid + ", " + dClass.create_plan.place_list.get(i).PlaceID;
				place_StartTime = place_StartTime + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_from;
				place_EndTime = place_EndTime + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_to;
			}else{
				placeid = dClass.create_plan.place_list.get(i).PlaceID;
				place_StartTime = dClass.create_plan.place_list.get(i).placeUnixTime_from + "";
				place_EndTime = dClass.create_plan.place_list.get(i).placeUnixTime_to + "";
			}
		}
		
		params.put("placeid", placeid);
		params.put("place_start_time", place_StartTime);
		params.put("place_end_time", place_EndTime);
		params.put("planname", dClass.create_plan.PlanName);
		params.put("userid",dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("langid", dClass.langid);
		params.put("date", dClass.create_plan.date_show);
		params.put("timestamp", dClass.create_plan.place_list.get(0).placeUnixTime_from+"");

		client.post(UserHelper._SavePlane(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					dClass.hideLoading();
					
					JSONObject jobj = new JSONObject(content);
					
					if(Integer.parseInt(jobj.getJSONObject("error").getString("hasError")) > 0)
					{
						
						String msg = jobj.getJSONObject("error").getString("errorMessage");
						
						dClass.AlertMessage(getString(R.string.makemyday), msg, Pmt_BookingAndReservationActivity.this);
						
					}else{
						String msg = jobj.getJSONObject("response").getString("message");
						JSONObject dict = jobj.getJSONObject("response").getJSONObject("details").getJSONObject("planDetail");
						dClass.create_plan.ActivePlanID = dict.getString("activeplanid");
						// Must be set before setAlarm_AfterOne, which puts PlanID into its intent.
						dClass.create_plan.PlanID = dict.getString("PlanId");
						dClass.create_plan.Username = dict.getString("username");
						dClass.create_plan.is_new = true;			
						
						dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);
						
						dClass.cancelOldAlarms(Pmt_BookingAndReservationActivity.this);
						for(int i = 0; i < dClass.create_plan.place_list.size(); i++){
							scheduleAlarm(i);
						}
						
						setAlarm_AfterOne();
						
						showWarningWith_Ok(getString(R.string.makemyday), msg);
					}
				} catch (Exception w) {
					w.printStackTrace();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_BookingAndReservationActivity.this);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Pmt_BookingAndReservationActivity.this);
			}
		});
	}
	
	// One alarm at the place's start time and one half an hour before it
	public void scheduleAlarm(int index){
		
		// The same intent object is used for both alarms of a place, so both carry the same
		// placeID and placeName.
		Intent i = new Intent(this, AlarmReciever.class);
		i.putExtra("placeID", dClass.create_plan.place_list.get(index).PlaceID);
		i.putExtra("placeName", dClass.create_plan.place_list.get(index).Title);
		
		// placeUnixTime_from is in seconds and AlarmManager expects milliseconds. Example:
		// 1,700,000,000 s becomes 1,700,000,000,000 ms, and time_before is 1,800,000 ms (30
		// minutes) earlier.
		Long time_start = dClass.create_plan.place_list.get(index).placeUnixTime_from*1000L;
		
        Long time_before = time_start - (1800 * 1000);
        
        // Request codes index and index + 100 keep the two PendingIntents of a place distinct;
        // with FLAG_UPDATE_CURRENT a matching intent and code would replace an earlier one. The
        // codes stay unique only while there are fewer than 100 places. A time already past fires
        // at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time_start, PendingIntent.getBroadcast(this, index, i, PendingIntent.FLAG_UPDATE_CURRENT));
        alarmManager.set(AlarmManager.RTC_WAKEUP, time_before, PendingIntent.getBroadcast(this, index + 100, i, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	public void setAlarm_AfterOne() {
		
		Intent myIntent = new Intent(this, AlarmReciever3.class);
	    AlarmManager alarmManager = (AlarmManager)getSystemService(this.ALARM_SERVICE);
	    
	    myIntent.putExtra("PlanID", dClass.create_plan.PlanID);
	    myIntent.putExtra("PlanName", dClass.create_plan.PlanName);
	    
	    // Takes the end time of the last place in the list, in seconds, and converts it to ms;
	    // adding 3,600,000 ms puts the alarm one hour after it.
	    Long time_end = dClass.create_plan.place_list.get(dClass.create_plan.place_list.size()-1).placeUnixTime_to*1000L;
	    
	    Long time_after_one = time_end + (3600 * 1000);
	    
	    // The fixed request code 1001 means each save replaces the previous end-of-plan alarm
	    // instead of adding another.
	    alarmManager.set(AlarmManager.RTC_WAKEUP, time_after_one, PendingIntent.getBroadcast(this, 1001, myIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	    
	}
	
	void showWarningWith_Ok(String title, String warningMessage) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		// Not cancelable, so only OK closes it and the flags below are always set before finish.
		builder.setCancelable(false);
		// Concatenating with "" turns a null message into the text "null" instead of passing null.
		builder.setMessage("" + warningMessage);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dClass.pmt_plan_finish = true;
						// Cleared so the next Next with both answers "no" creates a plan unless
						// isSelected is set again elsewhere.
						dClass.isSelected = false;
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
