/*
 * Shows the information pages of one category, whose id and title come from the launching Intent.
 * With a connection it posts langid and catid to the pages endpoint and fills the list from the
 * reply; without one it reads the same pages from the DBHandler table that the offline download
 * fills, and closes if none are stored. The online flag records which source was used and is
 * handed to the adapter and the details screen. Tapping a row opens a screen chosen by the page's
 * type.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PagesList;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagesListActivity extends Activity {

	private View btn_left;
	private String _catId, _title;
	private Bundle bundle;
	private TextView tv_title_action;
	private ListView pages_list;

	/**
	 * Backs the adapter and is indexed by list position on click, so rows are added in display
	 * order.
	 */
	ArrayList<PagesList> _PagesList = new ArrayList<PagesList>();

	Data_Class dClass;
	PagesList_Adapter _adapter;

	/**
	 * true when the rows came from the server, false when they came from the database.
	 */
	private boolean online;

	private SharedPreferences sharedpreferences;
	
	private DBHandler dbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pages_list);

		dClass = Data_Class.shared_DataClass();

		bundle = getIntent().getExtras();
		// Both extras are read as strings; catid is sent as-is online and parsed as an integer
		// offline.
		_title = bundle.getString("title");
		_catId = bundle.getString("catid");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(v, params);

		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(_title);

		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PagesListActivity.this.finish();
			}
		});

		pages_list = (ListView) findViewById(R.id.pages_list);
		// Every exit path of FeatchPagesList hides this loading indicator again.
		dClass.showLoading(getString(R.string.loading), PagesListActivity.this);
		FeatchPagesList();

		pages_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Rows route on type, ignoring case: Car and Hotel screens get the row title, faq
				// opens the FAQ screen with no extras, and any other type hands the row and the
				// online flag to PagesListDetailsActivity through the static CurrentPageList
				// fields instead of Intent extras.
				if (_PagesList.get(position).type.equalsIgnoreCase("Car")) {
					Intent car_rental = new Intent(PagesListActivity.this,
							CarRental.class);
					car_rental.putExtra("title", ""
							+ _PagesList.get(position).Title);
					startActivity(car_rental);
				} else if (_PagesList.get(position).type
						.equalsIgnoreCase("faq")) {
					Intent car_rental = new Intent(PagesListActivity.this,
							FaqActivity.class);
					startActivity(car_rental);
				} else if (_PagesList.get(position).type
						.equalsIgnoreCase("Hotel")) {
					Intent car_rental = new Intent(PagesListActivity.this,
							BookingAndReservation.class);
					car_rental.putExtra("title", ""
							+ _PagesList.get(position).Title);
					startActivity(car_rental);
				} else {
					Intent details = new Intent(PagesListActivity.this,
							PagesListDetailsActivity.class);
					details.putExtra("PageDetails", "");
					CurrentPageList.currentPageList = _PagesList.get(position);
					CurrentPageList.online = online;
					startActivity(details);
				}
			}
		});

	}

	void FeatchPagesList() {
		// The online branch returns at once and fills the list from the async callbacks; the
		// offline branch fills it before returning.
		dbHandler = new DBHandler(this);
		if (InternetConnectionDetector
				.isInternetConnectionAvailable(PagesListActivity.this)) {

			Log.i("Not", "Reachable");

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			RequestParams params = new RequestParams();
			params.put("langid", dClass.langid);
			params.put("catid", _catId);

			client.post(UserHelper._GetInformationPagesByCategoryId(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try {
								sharedpreferences = getSharedPreferences(
										"SCTDAPrefrances", Context.MODE_PRIVATE);
								// The guide check runs only on a successful reply, so it never
								// shows while offline.
								check_and_set_splash();
								JSONObject obj = new JSONObject(response);
								Log.i("Response", "Response " + response);

								// hasError is parsed as an integer; any value above 0 shows the
								// server's errorMessage and leaves the list empty.
								if (Integer.parseInt(obj.getJSONObject("error")
										.getString("hasError")) > 0) {
									dClass.hideLoading();
									String errorMsg = obj.getJSONObject(
											"error").getString("errorMessage");
									dClass.AlertMessage(
											getString(R.string.infor),
											errorMsg, PagesListActivity.this);
								} else {
									JSONArray details = obj.getJSONObject(
											"response").getJSONArray("details");
									if (details.length() > 0) {
										// Both branches load every row the same way; for category
										// 31 the rows are also appended to the shared
										// dClass._about_day list, which grows again each time this
										// screen loads that category.
										if (_catId.equalsIgnoreCase("31")) {
											for (int i = 0; i < details
													.length(); i++) {
												_PagesList
														.add(PagesList
																.loadJson(details
																		.getJSONObject(i)));
											}
											dClass._about_day.addAll(_PagesList);
										} else {
											for (int i = 0; i < details
													.length(); i++) {
												_PagesList
														.add(PagesList
																.loadJson(details
																		.getJSONObject(i)));
											}
										}

										online = true;
										_adapter = new PagesList_Adapter(
												PagesListActivity.this,
												_PagesList);
										_adapter.online = true;
										pages_list.setAdapter(_adapter);
										dClass.hideLoading();
									} else {
										dClass.hideLoading();
									}
								}
							} catch (Exception e) {
								// Any parse failure, including a non-numeric hasError, ends here
								// with the bad-reply alert.
								e.printStackTrace();
								dClass.hideLoading();
								dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), PagesListActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							dClass.hideLoading();
							dClass.AlertMessage(
									getString(R.string.network_problem),
									getString(R.string.network_problem_text),
									PagesListActivity.this);
						}
					});

		} else {
			online = false;
			ArrayList<PagesList> newsList = null;
			try {
				// A non-numeric catid throws here and is handled like having no stored pages: a
				// toast, then finish.
				newsList = dbHandler.getAllPagesList(new Integer(dClass.langid),
						new Integer(_catId));
				Log.i("Size", "Size is " + newsList.size());
			} catch (Exception e) {
				dClass.hideLoading();
				Toast.makeText(this, getString(R.string.no_internet),
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Stored rows are used only when at least one exists; otherwise the screen closes with
			// the no-internet toast.
			if (newsList != null && newsList.size() != 0) {
				for (int i = 0; i < newsList.size(); i++) {
					_PagesList.add(newsList
							.get(i));
				}
				// Category 31 feeds dClass._about_day offline as well.
				if (_catId.equalsIgnoreCase("31")) {
					dClass._about_day.addAll(_PagesList);
				}
				_adapter = new PagesList_Adapter(PagesListActivity.this,
						_PagesList);
				_adapter.online = false;
				pages_list.setAdapter(_adapter);

				dClass.hideLoading();
				Log.i("Yes", "Reachable");
			} else {
				dClass.hideLoading();
				Toast.makeText(PagesListActivity.this,
						getString(R.string.no_internet), Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
	}

	/**
	 * 
	 * show the user guide for first timers
	 * 
	 */
	public void check_and_set_splash() {
		// sharedpreferences is assigned only in onSuccess, so this runs only after a successful
		// reply. The pages key is written before the guide launches, so the guide opens only the
		// first time; commit writes synchronously.
		if (!sharedpreferences.contains("pages")) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("pages", "done");
			editor.commit();

			Intent intro = new Intent(PagesListActivity.this,
					UserGuideActivity.class);
			intro.putExtra("_from", "pages");
			// The no-animation flag together with overridePendingTransition(0, 0) makes the guide
			// appear without a transition.
			intro.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intro);
			overridePendingTransition(0, 0);
		}
	}
}
