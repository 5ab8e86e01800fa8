/*
 * Home screen with three tiles that lead to plan creation, plan selection or the active plan's
 * details. onCreate builds a custom action bar and wires the tiles, then check_and_set_images
 * shows any image URLs cached in SharedPreferences and always asks the server for fresh ones
 * through _GetPMT_images. A successful response picks one density variant per image, loads it with
 * Picasso via load_images and saves it through check_and_set_mmd. Plan state lives in the shared
 * Data_Class singleton, which onClick reloads from file before it decides where to navigate.
 */
package com.altaro.sctda;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_HomeActivity extends Activity implements View.OnClickListener{
	FrameLayout btn_createPlane,btn_chousePlane,btn_ratePlace;
	ImageView img1,img2,img3;
	TextView text_1,text_2,text_3;
	ProgressBar loading_1,loading_2,loading_3;
	// handle data
	Data_Class dClass = Data_Class.shared_DataClass();
	/**
	 * URLs of the three tile images, taken first from preferences and then from the server; image1
	 * stays null until one of those sets it, and the response handlers use that to tell the
	 * uncached path apart.
	 */
	private String image1,image2,image3;
	private SharedPreferences sharedpreferences;
	Picasso pic;
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Both flags are cleared each time this screen comes back to the front.
	    dClass.pmt_plan_finish = false;
	    dClass.pmt_addmore = false;
	    
	    // One-shot flag set elsewhere; it is cleared after the alert so the message appears only
	    // once.
	    if(dClass.showAlertPlanCancel)
	    {
	    	dClass.AlertMessage(getString(R.string.makemyday),getString(R.string.successPromptExistPlan), this);
	    	dClass.showAlertPlanCancel = false;
	    }
	}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The "mmd" key in this file marks that images were fetched before and the user guide
			// was already opened.
			sharedpreferences = getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE);
			setContentView(R.layout.activity_pmt__home);
			pic = PicassoBigCache.INSTANCE.getPicassoBigCache(getApplicationContext());
			ActionBar actionBar = getActionBar(); 
					 
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				
				LayoutInflater inflater = LayoutInflater.from(this);
				View customView = inflater.inflate(R.layout.action_bar_frag_home, null);
				
				android.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setCustomView(customView, layout);
				((TextView) findViewById(R.id.tv_title_action)).setText(getString(R.string.makemyday));
				
				ImageView imageView1 = (ImageView) findViewById(R.id.btn_left);
				imageView1.setVisibility(View.VISIBLE);
				imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                       // The left action-bar icon acts as a back button and just closes this
                       // screen.
                       finish();						
					}
				});
			
			dClass  = Data_Class.shared_DataClass();
			btn_createPlane = (FrameLayout) findViewById(R.id.btn_createPlane);
			btn_chousePlane = (FrameLayout) findViewById(R.id.btn_chousePlane);
			btn_ratePlace = (FrameLayout) findViewById(R.id.btn_ratePlace);
			img1 = (ImageView) findViewById(R.id.img1);
			img2 = (ImageView) findViewById(R.id.img2);
			img3 = (ImageView) findViewById(R.id.img3);
			text_1 = (TextView) findViewById(R.id.text_1);
			text_2 = (TextView) findViewById(R.id.text_2);
			text_3 = (TextView) findViewById(R.id.text_3);
			
			// Tiles are clickable right away; the Picasso callbacks in load_images later attach
			// the same listener again, which has no extra effect.
			text_1.setVisibility(View.VISIBLE);
			btn_createPlane.setOnClickListener(this);
			text_2.setVisibility(View.VISIBLE);
			btn_chousePlane.setOnClickListener(this);
			text_3.setVisibility(View.VISIBLE);
			btn_ratePlace.setOnClickListener(this);
			// Runs after the views are bound because load_images writes into img1..img3.
			check_and_set_images();
		}
		@Override
		public void onClick(View view) {
			// create_plan is cleared and the plan is reloaded from file, so active_plan reflects
			// saved state before the branch below.
			dClass.create_plan = null;
			dClass.Load_plan_from_file(this);
			// With no active plan this goes straight to naming a new plan (isSelected false);
			// otherwise the dialog asks first, with create=true giving the same path.
			if(view == btn_createPlane)
			{
				if(dClass.active_plan == null)
				{
					dClass.create_plan = new CreatePlanDetails();
					dClass.isSelected = false;
					Intent intent = new Intent(Pmt_HomeActivity.this, Pmt_getPlaneName_Activity.class);
					startActivity(intent);
				}
				else
				{
					showWarningWith_Ok(getString(R.string.makemyday),getString(R.string.plan_already),true);
				}
			}
			else if (view == btn_chousePlane)
			{
				if(dClass.active_plan == null)
				{
				dClass.create_plan = new CreatePlanDetails();
				dClass.isSelected = true;
				Intent intent = new Intent(Pmt_HomeActivity.this, Pmt_GetAllPlan.class);
				startActivity(intent);
				}
				else
				{
					 showWarningWith_Ok(getString(R.string.makemyday),getString(R.string.plan_already),false);
				}	
			}
			else if (view == btn_ratePlace)
			{
				if(dClass.active_plan == null)
				{
					dClass.AlertMessage(getString(R.string.makemyday),getString(R.string.noExistingPlan), this);
				}
				else
				{				
					Intent intent = new Intent(Pmt_HomeActivity.this, Pmt_Active_Plan_DetailsActivity.class);
				    startActivity(intent);
				}
			}

		}
		
		/**
		 * With the marker present, cached images show at once and the loading indicator is shown
		 * and hidden immediately; without it, the indicator stays up until the response handler
		 * hides it.
		 */
		public void check_and_set_images() {
			if(sharedpreferences.contains("mmd")){
				image1 = sharedpreferences.getString("image1", "");
				image2 = sharedpreferences.getString("image2", "");
				image3 = sharedpreferences.getString("image3", "");
				load_images();
				dClass.showLoading(getString(R.string.loading), this);
				dClass.hideLoading();
				_GetPMT_images();
			}
			else{
				dClass.showLoading(getString(R.string.loading), this);
				_GetPMT_images();
			}
		}
		
		/**
		 * Called only after a successful fetch. If the marker exists, the image keys are removed
		 * and rewritten in two separate commits; otherwise the marker is written with the images
		 * and the user guide opens without animation, so the guide is shown only on the first
		 * successful fetch.
		 */
		public void check_and_set_mmd() {
			if(sharedpreferences.contains("mmd")){
				remove_images_form_pref();
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("image1", image1);
				editor.putString("image2", image2);
				editor.putString("image3", image3);
				editor.commit();
			}
			else{
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("mmd", "done");
				editor.putString("image1", image1);
				editor.putString("image2", image2);
				editor.putString("image3", image3);
				editor.commit();
				Intent intent = new Intent(Pmt_HomeActivity.this, UserGuideActivity.class);
				intent.putExtra("_from", "mmd");
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
		    	overridePendingTransition(0, 0);
			}
		}
		
		
		public void remove_images_form_pref() {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.remove("image1");
			editor.remove("image2");
			editor.remove("image3");
			editor.commit();
		}
		
		/**
		 * POSTs to the images endpoint with a 10000 ms (10 s) timeout; both handlers run after
		 * this method has returned.
		 */
		void _GetPMT_images(){
			AsyncHttpClient _client = new AsyncHttpClient();
			_client.setTimeout(10000);
			_client.post(UserHelper._GetPMT_images(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) 
			{
				try {
					// image1 is null only on the uncached path, where the loading indicator is
					// still visible; the cached path already hid it.
					if(image1==null){
					dClass.hideLoading();
					}
					JSONObject json = new JSONObject(response);
					// hasError arrives as a string and is parsed to an int; any value above 0
					// shows the server's errorMessage and changes no image.
					int hasError = Integer.parseInt(json.getJSONObject("error").getString("hasError"));
					if(hasError>0){
						String errorMessage = json.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.error),errorMessage, Pmt_HomeActivity.this);
					}else{
					JSONArray jRecsArray = json.getJSONObject("response").getJSONArray("details");
					// Entries 0, 1 and 2 are read; with fewer than three, getJSONObject throws,
					// the catch below only prints it, and neither load_images nor
					// check_and_set_mmd runs.
					if(jRecsArray.length()>0){
						// resolution picks the density key: 1 gives mdpi, 2 hdpi, 3 xhdpi, 4 and 5
						// both xxhdpi, any other value xhdpi; for example resolution 5 reads
						// "xxhdpi" from each entry.
						if(dClass.resolution == 1)
						{
						image1 = jRecsArray.getJSONObject(0).getString("mdpi");
						image2 = jRecsArray.getJSONObject(1).getString("mdpi");
						image3 = jRecsArray.getJSONObject(2).getString("mdpi");
						}
						else if (dClass.resolution == 2)
						{
							image1 = jRecsArray.getJSONObject(0).getString("hdpi");
							image2 = jRecsArray.getJSONObject(1).getString("hdpi");
							image3 = jRecsArray.getJSONObject(2).getString("hdpi");
						}
						else if (dClass.resolution == 3)
						{
							image1 = jRecsArray.getJSONObject(0).getString("xhdpi");
							image2 = jRecsArray.getJSONObject(1).getString("xhdpi");
							image3 = jRecsArray.getJSONObject(2).getString("xhdpi");
						}
						else if (dClass.resolution == 4)
						{
							image1 = jRecsArray.getJSONObject(0).getString("xxhdpi");
							image2 = jRecsArray.getJSONObject(1).getString("xxhdpi");
							image3 = jRecsArray.getJSONObject(2).getString("xxhdpi");
						}
						else if (dClass.resolution == 5)
						{
							image1 = jRecsArray.getJSONObject(0).getString("xxhdpi");
							image2 = jRecsArray.getJSONObject(1).getString("xxhdpi");
							image3 = jRecsArray.getJSONObject(2).getString("xxhdpi");
						}
						else
						{
							image1 = jRecsArray.getJSONObject(0).getString("xhdpi");
							image2 = jRecsArray.getJSONObject(1).getString("xhdpi");
							image3 = jRecsArray.getJSONObject(2).getString("xhdpi");
						}
						// Images are loaded before they are persisted, so the stored URLs always
						// match what was last requested.
						load_images();
						check_and_set_mmd();	
					   } 
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			@Override
			public void onFailure(Throwable error, String content) {
					// On the uncached path the indicator is hidden as well; in both paths the
					// network alert is shown and the cached images, if any, stay.
					if(image1==null){
					dClass.hideLoading();
					}
				dClass.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), Pmt_HomeActivity.this);
			}
		});

	}
		/**
		 * Each URL is loaded into its own image view; success makes the label visible and
		 * re-attaches the tile listener, while errors are ignored and leave the view as it was.
		 */
		void load_images(){
			pic.load(image1).into(img1, new Callback() {
				@Override
				public void onSuccess() {
					text_1.setVisibility(View.VISIBLE);
					btn_createPlane.setOnClickListener(Pmt_HomeActivity.this);
				}
				@Override
				public void onError() {
				}
			});
			pic.load(image2).into(img2, new Callback() {
				@Override
				public void onSuccess() {
					text_2.setVisibility(View.VISIBLE);
					btn_chousePlane.setOnClickListener(Pmt_HomeActivity.this);
				}
				@Override
				public void onError() {
				}
			});
			pic.load(image3).into(img3, new Callback() {
				@Override
				public void onSuccess() {
					text_3.setVisibility(View.VISIBLE);
					btn_ratePlace.setOnClickListener(Pmt_HomeActivity.this);
				}
				@Override
				public void onError() {
				}
			});
		}
		/**
		 * Confirmation shown when a plan is already active; Yes continues exactly like the no-plan
		 * branch picked by create, and No only closes the dialog.
		 */
		void showWarningWith_Ok(String title,String message,final boolean create)
	    {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(title);
	        // Not cancelable, so back or an outside tap cannot dismiss it and one of the two
	        // buttons must be chosen.
	        builder.setCancelable(false);
	        // The concatenation makes a null message show as the text "null" instead of passing
	        // null.
	        builder.setMessage(""+message);

	        builder.setPositiveButton(getString(R.string.Logout_yes),new DialogInterface.OnClickListener() {
	 
	            public void onClick(DialogInterface dialog, int id) {
	            	if(create)
	            	{
	            		dClass.create_plan = new CreatePlanDetails();
	    				dClass.isSelected = false;
	    				Intent intent = new Intent(Pmt_HomeActivity.this, Pmt_getPlaneName_Activity.class);
	    				startActivity(intent);
	            	}
	            	else
	            	{
	            		dClass.create_plan = new CreatePlanDetails();
	    				dClass.isSelected = true;
	    				Intent intent = new Intent(Pmt_HomeActivity.this, Pmt_GetAllPlan.class);
	    				startActivity(intent);
	            	}
					

	            }
	        });
	        builder.setNegativeButton(getString(R.string.Logout_no), new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int id) {
	            }
	        });

	        AlertDialog alert11 = builder.create();
	        alert11.show();
	    }
}
