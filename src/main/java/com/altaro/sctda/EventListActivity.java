/*
 * Shows an events screen whose content comes from an embedded web page. It uses a custom action
 * bar titled from the launching intent's "title" extra and a back button that finishes the
 * activity. The shared Data_Class singleton drives the loading indicator: onCreate shows it right
 * after the page load starts, and the web view client hides it when the page finishes or an error
 * arrives. FeatchEventListByDate fills the events list from the local database when offline or
 * from a server request otherwise. It hands that list to an EventList_Adapter together with the
 * online flag that decides how row images are loaded.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.EventListDate;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListActivity  extends Activity{
	
	private ListView list_event;
	Data_Class dClass;
	/**
	 * Backing list passed by reference to each EventList_Adapter built here, so clearing or
	 * appending to it changes what that adapter shows after a refresh.
	 */
	ArrayList<EventListDate> _event_List_Date = new ArrayList<EventListDate>();
	EventList_Adapter _adapter;
	
	DBHandler dbHandler;
	
	/**
	 * Mirrors the adapter's online flag: false after a database load, true after a server load.
	 */
	private boolean internet;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		dClass = Data_Class.shared_DataClass();
		setContentView(R.layout.activity_events);
		list_event = (ListView) findViewById(R.id.list_event);
		
		final WebView goingTo = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on before loadUrl so the page's scripts run on the first load.
		goingTo.getSettings().setJavaScriptEnabled(true);
		 goingTo.loadUrl("https://cityevents.example/en/");
		 // The indicator stays up until onPageFinished or onReceivedError below hides it;
		 // onPageStarted leaves it alone.
		 dClass.showLoading("", EventListActivity.this);
		 goingTo.setWebViewClient(new WebViewClient() {
			 @Override
			 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			        super.onPageStarted(view, url, favicon);
			        
			    }
			 public void onPageFinished(WebView view, String url) {
				 super.onPageFinished(view, url);
				 dClass.hideLoading();
			    }
			 
			 @Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				dClass.hideLoading();
			}
			});
		 
		// The activity's theme must provide an action bar, because the result is used without a
		// null check.
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(v, params);
		TextView title1 = (TextView)findViewById(R.id.tv_title_action);
		title1.setText(title);
		ImageView btn_left = (ImageView)findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
		
		@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * Only the offline path with a non-empty cached list returns early. An empty cache, or any
	 * exception thrown there, falls through to the network request below.
	 */
	void FeatchEventListByDate() {
		
		dbHandler = new DBHandler(EventListActivity.this);
		
		
		// Offline: show the events cached in the local database
		if (!InternetConnectionDetector.isInternetConnectionAvailable(this)) {
			try {
				// Cached events are looked up by the numeric form of the shared langid string; a
				// non-numeric id throws here and is caught below, which leads to the network
				// request.
				ArrayList<EventListDate> localEventList=dbHandler.getEvents(new Integer(dClass.langid));
			    Log.i("Size", "Is " +localEventList.size());
			    if(localEventList!=null){
				
			    if (localEventList.size() != 0) {
					for (int i = 0; i < localEventList.size(); i++) {
						Log.i("Looping", "Reading from database");
						_event_List_Date.add(localEventList.get(i));

					}
					// Passing internet=false makes each row load its image from a cached file
					// instead of a URL.
					_adapter = new EventList_Adapter(EventListActivity.this,_event_List_Date,true);
					_adapter.internet = internet = false;
					list_event.setAdapter(_adapter);
					dClass.hideLoading();
					
					return;
				}
			    }
			} catch (Exception e) {
			}
		}
		
		dClass.showLoading(getString(R.string.loading),EventListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("langid",dClass.langid);
		client.post(UserHelper._GetEventListByDate_calender(), rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject jObj = new JSONObject(response);
							// A hasError greater than 0 shows the server message; a non-numeric
							// value throws and is reported as an unreadable reply.
							if (Integer.parseInt(jObj.getJSONObject("error")
									.getString("hasError")) > 0) {
								dClass.hideLoading();
								final String errorMsg = jObj
										.getJSONObject("error").getString(
												"errorMessage");
								dClass.AlertMessage(
										getString(R.string.event), errorMsg,
										EventListActivity.this);

							} else {
								JSONObject jObjRes = jObj
										.getJSONObject("response");
								JSONArray jArr = jObjRes
										.getJSONArray("details");
								if (jArr.length() > 0) {
									// Clearing first makes the server reply replace any rows
									// already in the shared list instead of adding to them.
									_event_List_Date.clear();
									for (int i = 0; i < jArr.length(); i++) {
										_event_List_Date.add(EventListDate.loadJson(jArr.getJSONObject(i)));
									}
	                			        
									_adapter = new EventList_Adapter(EventListActivity.this,_event_List_Date,true);
									// The true flag makes rows load thumbnails by URL and is later
									// copied to CurrentEventListDate.online when a row is tapped.
									_adapter.internet = internet = true;
									list_event.setAdapter(_adapter);
									dClass.hideLoading();
								} else {
									// An empty details array only hides the loader, so whatever
									// the list showed before stays on screen.
									dClass.hideLoading();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							dClass.hideLoading();
							dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), EventListActivity.this);
						}
					}

					@Override
					public void onFailure(Throwable ex, String errorMsg) {
						// Network failures hide the loader and show a generic network alert; the
						// list is left unchanged.
						dClass.hideLoading();
						dClass.AlertMessage(
								getString(R.string.network_problem),
								getString(R.string.network_problem_text),
								EventListActivity.this);
					}
				});

	}

	
	
	
}
