/*
 * Lists all plans returned by the server. onCreate builds the custom action bar and header, wires
 * row taps to open that plan's places, then calls FeatchPlanesListInPMT, which posts the language
 * id, parses the JSON reply into _Pmt_Planes and binds it through Pmt_GetAllPlan_Adapter along
 * with a plan count. A loading indicator from Data_Class is shown before the request and hidden on
 * every reply path. onResume closes the screen once the shared pmt_plan_finish flag is set.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.Pmt_Planes;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_GetAllPlan extends Activity{
	Data_Class dClass; 
	ListView list_planes;
	private TextView tv_sub_title; 
	Pmt_GetAllPlan_Adapter adapter;
	@Override
	protected void onResume() {
		super.onResume(); 
		// While the shared flag is set, this screen closes as soon as it is resumed, as the plan
		// places list screen does.
		if(dClass.pmt_plan_finish){
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pmt__get_all_plan);
        ActionBar actionbar = this.getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(Pmt_GetAllPlan.this).inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,
		Gravity.CENTER);

		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setCustomView(mCustomView, params);

		TextView title=(TextView) findViewById(R.id.tv_title_action);
		title.setText(getString(R.string.makemyday));
		
		ImageView btn_left=(ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Pmt_GetAllPlan.this.finish();
			}
		});
		dClass=Data_Class.shared_DataClass(); 
		TextView tv_heading=(TextView) findViewById(R.id.tv_heading);
		tv_sub_title=(TextView) findViewById(R.id.tv_sub_title);
		list_planes=(ListView) findViewById(R.id.list_planes);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/BOOKOSBI.otf");
		tv_heading.setTypeface(typeFace);
		// Row positions index _Pmt_Planes directly, the same list the adapter shows; the chosen
		// Pmt_Planes object goes to the places screen as the "PlanDetails" extra.
		list_planes.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(Pmt_GetAllPlan.this,Pmt_PlanePlacesListActivity.class);
				intent.putExtra("PlanDetails", _Pmt_Planes.get(position));
				startActivity(intent);
				
			}
		});
		// The fetch runs only from onCreate, so returning to this screen does not reload the list.
		FeatchPlanesListInPMT();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Refilled by each successful reply and handed by reference to the adapter.
	 */
	public ArrayList<Pmt_Planes> _Pmt_Planes = new ArrayList<Pmt_Planes>();
	void FeatchPlanesListInPMT() {
		  dClass.showLoading(getString(R.string.loading), this);
		
		AsyncHttpClient client = new AsyncHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Timeout of 10000 ms, that is 10 seconds.
		client.setTimeout(10000);
		params.put("langid", dClass.langid);
		client.post(UserHelper._GetAllPlanInfo(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// hasError arrives as text; any value above 0 shows the server's
							// errorMessage in an alert and stops there, while a missing or
							// non-numeric value throws into the catch below.
							if ((Integer.parseInt(obj.getJSONObject("error").getString("hasError"))) > 0) {
								dClass.hideLoading();
								String errorMessage = obj.getJSONObject(
										"error").getString("errorMessage");
								dClass.AlertMessage(getString(R.string.error),errorMessage, Pmt_GetAllPlan.this);

							} else {
								JSONArray _JSONArray = obj.getJSONObject(
										"response").getJSONObject("details")
										.getJSONArray("planDetail");
								// An empty array only hides the loading indicator, leaving the
								// list, its adapter and the subtitle as they were.
								if (_JSONArray.length() > 0) {
									// Cleared first so a repeated fetch replaces the plans instead
									// of appending duplicates.
									_Pmt_Planes.clear();
									for (int i = 0; i < _JSONArray.length(); i++) {
										JSONObject object = _JSONArray.getJSONObject(i);
										_Pmt_Planes.add(Pmt_Planes.loadJson(object));
									}
									int plan_count = _Pmt_Planes.size();
									// The count is formatted with the locale named by langName so
									// its digits follow that language; for example 4 plans gives
									// "4 " followed by the plans string.
									String msg = String.format(new Locale(dClass.langName), "%d",plan_count);
									tv_sub_title.setText(msg + " "+ getString(R.string.plans));
									// A new adapter is set on each successful load rather than
									// notifying an existing one.
									adapter=new Pmt_GetAllPlan_Adapter(Pmt_GetAllPlan.this, _Pmt_Planes);
									list_planes.setAdapter(adapter);
									
									dClass.hideLoading();
								} else {
									dClass.hideLoading();
								}
							}
						} catch (Exception e) {
							// Any JSON or parse error, a missing key included, is reported as a
							// bad reply.
							e.printStackTrace();
							dClass.hideLoading();
							dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_GetAllPlan.this);
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// Transport failures get a separate network-problem alert after the
						// indicator is hidden.
						dClass.hideLoading();
						dClass.AlertMessage(getString(R.string.network_problem),getString(R.string.network_problem_text), Pmt_GetAllPlan.this);
					}
				});
	}
}
