/*
 * Lets the user pick one place from a category's list plus a from/to time slot, then appends that
 * place to the plan held in the shared Data_Class and closes. onCreate chooses the layout by
 * language, sets up the action bar, fills the two time fields, then posts a request for the places
 * of the category id passed in the intent. Tapping a row records the selection; tapping a time
 * field opens a picker that checks the picked time against slots already in the plan; the next
 * button re-checks the whole slot before adding. onResume reacts to flags on the shared object,
 * either closing the screen or updating one row's bookmark.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_PlacesListActivity extends Activity implements
		View.OnClickListener {

	Data_Class dClass;
	private String _Catid;
	ListView list_places;
	Pmt_PlacesList_Adapter _adapter;
	/**
	 * Backing list for the adapter, handed over by reference, so in-place edits here show after
	 * notifyDataSetChanged; indexes match list rows.
	 */
	ArrayList<PlaceDetails> _place_ListPMT = new ArrayList<>();
	TextView tv_time_from, tv_time_to;
	/**
	 * Stays null until a row is tapped; the next button refuses to continue while it is null.
	 */
	PlaceDetails place;
	/**
	 * Reference time on the plan day, computed once in onCreate before the time fields are filled.
	 */
	int currentTimeStamp = 0;
	/**
	 * The slot currently chosen, as Unix seconds; both fields hold it in int, so whole seconds
	 * only.
	 */
	private int timestemp_unex_from = 0, timestemp_unex_to = 0;
	TextView btn_next;
	/**
	 * Armed when a picker opens and cleared by its first onTimeSet, so each dialog's result is
	 * processed at most once.
	 */
	private boolean done;

	@Override
	protected void onResume() {

		super.onResume();
		// pmt_addmore is also set by this screen's own next button just before it finishes.
		if (dClass.pmt_addmore) {
			this.finish();
		} else if (dClass.pmt_plan_finish) {
			this.finish();
		}

		else if (dClass.bookmark_posi != -1 && dClass.bookmark_remove) {
			// bookmark_posi is a row index into _place_ListPMT; the flags are reset afterwards so
			// the change is applied only once.
			_place_ListPMT.get(dClass.bookmark_posi).Bookmark = "no";
			_adapter.notifyDataSetChanged();
			dClass.bookmark_posi = -1;
			dClass.bookmark_remove = false;
			dClass.bookmark_add = false;
		} else if (dClass.bookmark_posi != -1 && dClass.bookmark_add) {
			_place_ListPMT.get(dClass.bookmark_posi).Bookmark = "yes";
			_adapter.notifyDataSetChanged();
			dClass.bookmark_posi = -1;
			dClass.bookmark_remove = false;
			dClass.bookmark_add = false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Places", "Yes places");
		super.onCreate(savedInstanceState);
		dClass = Data_Class.shared_DataClass();
		// Language id "2" selects the Arabic layout; the adapter makes the same check for rows.
		if (dClass.langid.equalsIgnoreCase("2")) {
			setContentView(R.layout.activity_pmt__places_list_arabic);
		} else {
			setContentView(R.layout.activity_pmt__places_list);
		}

		// Sent to the server as catid when fetching the list.
		_Catid = this.getIntent().getStringExtra("id");

		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(Pmt_PlacesListActivity.this);

		View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home,
				null);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, layout);

		TextView tv_title = (TextView) findViewById(R.id.tv_title_action);
		tv_title.setText(getString(R.string.makemyday));

		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		dClass = Data_Class.shared_DataClass();
		final TextView tv_heading = (TextView) findViewById(R.id.tv_heading);
		tv_time_from = (TextView) findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) findViewById(R.id.tv_time_to);
		tv_time_to.setOnClickListener(this);
		tv_time_from.setOnClickListener(this);
		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		// Must run before get_timestemp_first, which reads currentTimeStamp when the plan is for
		// today.
		currentTimeStamp = GetCurrentTimeToTimestamp();

		// With places already planned, the new slot starts 30 minutes after the last one ends:
		// last end 10:00 gives from 10:30 and to 11:00.
		if (dClass.create_plan.place_list.size() > 0) {
			int last_Timestamp = dClass.create_plan.place_list.get(dClass.create_plan.place_list.size() - 1).placeUnixTime_to;
			get_timestemp_from(last_Timestamp);
		} else {
			get_timestemp_first();
		}
		tv_heading.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/BOOKOSBI.otf"));
		list_places = (ListView) findViewById(R.id.list_places);
		list_places.setSelected(false);
		list_places.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only records the choice; nothing is added until the next button passes its
				// checks.
				place = _place_ListPMT.get(position);

			}
		});
		FeatchPlacesListInPMT();

	}

	@Override
	public void onClick(View v) {
		if (v == tv_time_from) {
			int periodDay = 0;

			String _time = tv_time_from.getText().toString();
			final String[] time = _time.split(":");
			final String[] time_unit = time[1].split(" ");
			done = true;
			// Turns the field's "hh:mm AM" text back into a 24-hour value to open the picker at:
			// "03:30 PM" gives 15:30.
			int hours = Integer.parseInt(time[0]);
			int minutes = Integer.parseInt(time_unit[0]);
			if (time_unit[1].equalsIgnoreCase("PM")) {
				periodDay = 12;
			}
			// 12 AM / 12 PM map to hour 0 / 12 of the day
			if (hours == 12) {
				hours = 0;
			}
			hours = hours + periodDay;

			// The false argument makes the picker show a 12-hour clock.
			TimePickerDialog mTimePicker = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int hours,
											  int minutes) {
							if (done) {
								done = false;
								boolean isfind = false;
								Calendar _calendar = Calendar.getInstance();

								// The picked hour and minute are placed on the plan's date in the
								// device time zone, so the result is that moment in Unix seconds.
								_calendar.set(Calendar.YEAR,
										dClass.create_plan.year);
								_calendar.set(Calendar.MONTH,
										dClass.create_plan.month);

								_calendar.set(Calendar.DAY_OF_MONTH,
										dClass.create_plan.day);
								_calendar.set(Calendar.HOUR_OF_DAY, hours);
								_calendar.set(Calendar.MINUTE, minutes);
								_calendar.set(Calendar.SECOND, 0);
								_calendar.set(Calendar.MILLISECOND, 0);
								int secondUnixTimestamp = (int) (_calendar
										.getTimeInMillis() / 1000);

								// The start may not fall inside any planned slot, ends included:
								// with 10:00–11:00 planned, 11:00 is refused but 11:01 is
								// accepted.
								if (dClass.create_plan.place_list.size() > 0) {
									for (int i = 0; i < dClass.create_plan.place_list
											.size(); i++) {
										if (secondUnixTimestamp >= dClass.create_plan.place_list
												.get(i).placeUnixTime_from
												&& secondUnixTimestamp <= dClass.create_plan.place_list
												.get(i).placeUnixTime_to) {
											isfind = true;
											break;
										}
									}
									if (isfind) {
										dClass.AlertMessage(
												getString(R.string.makemyday),
												getString(R.string.timeerror3),
												Pmt_PlacesListActivity.this);
									} else {

										timestemp_unex_from = secondUnixTimestamp;
										tv_time_from
												.setText(timestemp_to_time(timestemp_unex_from));
									}
								} else {
									// With no places planned, a start on today's plan must be
									// later than the reference time; on other days any time is
									// accepted.
									if (dClass.create_plan.today) {

										if (currentTimeStamp >= secondUnixTimestamp) {
											dClass.AlertMessage(
													getString(R.string.makemyday),
													getString(R.string.timeerror1),
													Pmt_PlacesListActivity.this);

										} else {
											timestemp_unex_from = secondUnixTimestamp;
											tv_time_from
													.setText(timestemp_to_time(timestemp_unex_from));
										}
									} else {
										timestemp_unex_from = secondUnixTimestamp;
										tv_time_from
												.setText(timestemp_to_time(timestemp_unex_from));
									}

								}
							}
						}
					}, hours, minutes, false);
			mTimePicker.setTitle(getString(R.string.selecttime));
			mTimePicker.show();

		} else if (v == tv_time_to) {
			int periodDay = 0;
			String _time = tv_time_to.getText().toString();
			String[] time = _time.split(":");
			final String[] time_unit = time[1].split(" ");
			int hours = Integer.parseInt(time[0]);
			int minutes = Integer.parseInt(time_unit[0]);
			done = true;
			if (time_unit[1].equalsIgnoreCase("PM")) {
				periodDay = 12;
			}
			// 12 AM / 12 PM map to hour 0 / 12 of the day
			if (hours == 12) {
				hours = 0;
			}
			hours = hours + periodDay;

			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int hours,
											  int minutes) {
							if (done) {
								done = false;
								boolean isfind = false;
								Calendar _calendar = Calendar.getInstance();

								_calendar.set(Calendar.YEAR,
										dClass.create_plan.year);
								_calendar.set(Calendar.MONTH,
										dClass.create_plan.month);

								_calendar.set(Calendar.DAY_OF_MONTH,
										dClass.create_plan.day);
								_calendar.set(Calendar.HOUR_OF_DAY, hours);
								_calendar.set(Calendar.MINUTE, minutes);
								_calendar.set(Calendar.SECOND, 0);
								_calendar.set(Calendar.MILLISECOND, 0);
								int secondUnixTimestamp = (int) (_calendar
										.getTimeInMillis() / 1000);
								// The end must be strictly later than the current start; an equal
								// time is refused.
								if (timestemp_unex_from >= secondUnixTimestamp) {

									dClass.AlertMessage(
											getString(R.string.makemyday),
											getString(R.string.first_grat_two_error),
											Pmt_PlacesListActivity.this);
								} else {
									// The end may not fall inside any planned slot, ends included.
									if (dClass.create_plan.place_list.size() > 0) {
										for (int i = 0; i < dClass.create_plan.place_list
												.size(); i++) {
											if (secondUnixTimestamp >= dClass.create_plan.place_list
													.get(i).placeUnixTime_from
													&& secondUnixTimestamp <= dClass.create_plan.place_list
													.get(i).placeUnixTime_to) {
												isfind = true;
												break;
											}
										}

										if (isfind) {
											dClass.AlertMessage(
													getString(R.string.makemyday),
													getString(R.string.timeerror3),
													Pmt_PlacesListActivity.this);
										} else {

											timestemp_unex_to = secondUnixTimestamp;
											tv_time_to.setText(timestemp_to_time(timestemp_unex_to));
										}

									} else {
										timestemp_unex_to = secondUnixTimestamp;
										tv_time_to.setText(timestemp_to_time(timestemp_unex_to));

									}
								}
							}
						}
					}, hours, minutes, false);
			mTimePicker.setTitle(getString(R.string.selecttime));
			mTimePicker.show();
		} else if (v == btn_next) {

			// Checks run in order: a place is selected, start is before end, the place is not
			// already planned (PlaceID compared ignoring case), then three overlap tests against
			// planned slots.
			if (place == null) {
				dClass.AlertMessage(getString(R.string.makemyday),
						getString(R.string.choseplacereq),
						Pmt_PlacesListActivity.this);
			} else if (timestemp_unex_from < timestemp_unex_to) {
				boolean alredy = false;

				for (int i = 0; i < dClass.create_plan.place_list.size(); i++) {

					if (dClass.create_plan.place_list.get(i).PlaceID
							.equalsIgnoreCase(place.PlaceID)) {
						alredy = true;
						break;

					}
				}
				if (alredy) {

					dClass.AlertMessage(
							getString(R.string.makemyday),
							getString(R.string.place_already),
							Pmt_PlacesListActivity.this);

				} else {

					if (dClass.create_plan.place_list.size() > 0) {
						boolean isfind = false;

						for (int i = 0; i < dClass.create_plan.place_list
								.size(); i++) {
							// First overlap test: the new start falls inside a planned slot.
							if (timestemp_unex_from >= dClass.create_plan.place_list
									.get(i).placeUnixTime_from
									&& timestemp_unex_from <= dClass.create_plan.place_list
									.get(i).placeUnixTime_to) {
								isfind = true;
								break;
							}
						}

						if (isfind) {
							dClass.AlertMessage(
									getString(R.string.makemyday),
									getString(R.string.timeerror3),
									Pmt_PlacesListActivity.this);
						} else {
							for (int i = 0; i < dClass.create_plan.place_list
									.size(); i++) {
								// Second overlap test: the new end falls inside a planned slot.
								if (timestemp_unex_to >= dClass.create_plan.place_list
										.get(i).placeUnixTime_from
										&& timestemp_unex_to <= dClass.create_plan.place_list
										.get(i).placeUnixTime_to) {
									isfind = true;
									break;

								}
							}
							if (isfind) {
								dClass.AlertMessage(
										getString(R.string.makemyday),
										getString(R.string.timeerror3),
										Pmt_PlacesListActivity.this);
							} else {

								isfind = false;
								for (int i = 0; i < dClass.create_plan.place_list
										.size(); i++) {
									// Third test catches a new slot that encloses a planned one:
									// with 10:00–11:00 planned, 09:30–11:30 passes both endpoint
									// tests but is refused here.
									if (timestemp_unex_from <= dClass.create_plan.place_list
											.get(i).placeUnixTime_from
											&& timestemp_unex_to >= dClass.create_plan.place_list
											.get(i).placeUnixTime_to) {
										isfind = true;
										break;

									}
								}

								if (isfind) {
									dClass.AlertMessage(
											getString(R.string.makemyday),
											getString(R.string.timeerror3),
											Pmt_PlacesListActivity.this);
								} else {

									// place is the same object held in _place_ListPMT, so the
									// times written here also change that row's entry.
									place.placeUnixTime_from = timestemp_unex_from;
									place.placeUnixTime_text_from = tv_time_from
											.getText().toString();
									place.placeUnixTime_to = timestemp_unex_to;
									place.placeUnixTime_text_to = tv_time_to
											.getText().toString();
									dClass.create_plan.place_list.add(place);
									// Sets the flag that onResume checks before finish.
									dClass.pmt_addmore = true;
									finish();
								}
							}
						}
					} else {
						place.placeUnixTime_from = timestemp_unex_from;
						place.placeUnixTime_text_from = tv_time_from.getText()
								.toString();
						place.placeUnixTime_to = timestemp_unex_to;
						place.placeUnixTime_text_to = tv_time_to.getText()
								.toString();
						dClass.create_plan.place_list.add(place);
						dClass.pmt_addmore = true;
						finish();
					}

				}

			} else {
				dClass.AlertMessage(getString(R.string.makemyday),
						getString(R.string.first_grat_two_error),
						Pmt_PlacesListActivity.this);

			}
		}
	}

	/**
	 * Builds Unix seconds for the given hour and minute on the device's current date, not the plan
	 * date; setting the date fields to their own values leaves them unchanged.
	 */
	int componentTimeToTimestamp(int hour, int minute) {

		Calendar _calendar = Calendar.getInstance();

		_calendar.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
		_calendar.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));

		_calendar.set(Calendar.DAY_OF_MONTH,
				_calendar.get(Calendar.DAY_OF_MONTH));
		_calendar.set(Calendar.HOUR_OF_DAY, hour);
		_calendar.set(Calendar.MINUTE, minute);
		_calendar.set(Calendar.SECOND, 0);
		_calendar.set(Calendar.MILLISECOND, 0);
		return (int) (_calendar.getTimeInMillis() / 1000);

	}

	/**
	 * Featch all places of the selected category
	 */

	void FeatchPlacesListInPMT() {

		// Posts langid, user id, login key and category id with a 10-second timeout; every path
		// below hides the loading indicator.
		dClass.showLoading(getString(R.string.loading),
				Pmt_PlacesListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);

		RequestParams param = new RequestParams();
		param.put("langid", dClass.langid);
		param.put("userid", dClass._curUser.userID);
		param.put("loginkey", dClass._curUser.userLoginKey);
		param.put("catid", _Catid);
		client.post(UserHelper._GetPlaceListForPMTByCAtId(), param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// A hasError above 0 shows the server's errorMessage and leaves the
							// list as it was.
							if (Integer.parseInt(jsonObject.getJSONObject("error")
									.getString("hasError")) > 0) {
								dClass.hideLoading();
								String errorMessageInfo = jsonObject
										.getJSONObject("error").getString(
												"errorMessage");
								dClass.AlertMessage(
										Pmt_PlacesListActivity.this
												.getString(R.string.error),
										errorMessageInfo,
										Pmt_PlacesListActivity.this);

							} else {
								JSONArray jArray = jsonObject.getJSONObject(
										"response").getJSONArray("details");
								// An empty details array keeps any earlier list and adapter
								// untouched.
								if (jArray.length() > 0) {
									// Cleared before refilling so a repeated fetch does not
									// duplicate rows.
									_place_ListPMT.clear();
									for (int i = 0; i < jArray.length(); i++) {
										_place_ListPMT.add(PlaceDetails
												.loadJson(jArray
														.getJSONObject(i)));

									}
									_adapter = new Pmt_PlacesList_Adapter(
											Pmt_PlacesListActivity.this,
											_place_ListPMT);
									list_places.setAdapter(_adapter);
									dClass.hideLoading();

								} else {
									dClass.hideLoading();

								}

							}
						} catch (Exception e) {

							// Any parse failure, such as a missing key or non-numeric hasError,
							// ends here with the bad-reply alert.
							e.printStackTrace();
							dClass.hideLoading();
							dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_PlacesListActivity.this);
						}

					}

					// When error occured
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						dClass.hideLoading();
						dClass.AlertMessage(Pmt_PlacesListActivity.this
								.getString(R.string.network_problem),
								Pmt_PlacesListActivity.this
										.getString(R.string.network_problem_text),
								Pmt_PlacesListActivity.this);
					}

				});

	}

	/**
	 * Returns the plan date with today's clock time, or 8:00 when the plan is not for today, with
	 * seconds and milliseconds zeroed: a plan for today at 14:37:52 gives 14:37:00 on that date.
	 */
	int GetCurrentTimeToTimestamp() {
		int TimeStamp = 0;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, dClass.create_plan.year);
		cal.set(Calendar.MONTH, dClass.create_plan.month);
		cal.set(Calendar.DAY_OF_MONTH, dClass.create_plan.day);
		if (dClass.create_plan.today) {
			cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));

		} else {
			cal.set(Calendar.HOUR_OF_DAY, 8);
			cal.set(Calendar.MINUTE, 0);

		}
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		TimeStamp = (int) (cal.getTimeInMillis() / 1000);
		return TimeStamp;
	}

	/**
	 * Formats Unix seconds as "hh:mm AM", the form onClick parses back. Calendar.HOUR runs 0–11,
	 * so 0 is shown as 12 and 1–9 get a leading zero: 13:05 gives "01:05 PM" and 00:20 gives
	 * "12:20 AM".
	 */
	String timestemp_to_time(int timestemp) {
		String calVal = "";
		String meridian_txt = "";
		String _hour = "";
		String _min = "";
		Long timestamp = (long) timestemp;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp * 1000);

		int hour = cal.get(Calendar.HOUR);
		int min = cal.get(Calendar.MINUTE);

		if (hour < 10)
			_hour = (hour == 0 ? "12" : "0" + hour);
		else
			_hour = "" + hour;

		if (min < 10)
			_min = "0" + min;
		else
			_min = "" + min;

		meridian_txt += (cal.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM");
		calVal = _hour + ":" + _min + " " + meridian_txt;

		return calVal;
	}

	/**
	 * Fills the fields when the plan has no places yet. Today starts 30 minutes after the
	 * reference time (14:37 gives 15:07 to 15:37); other days start at 8:00 exactly, ending at
	 * 8:30.
	 */
	void get_timestemp_first() {

		if (dClass.create_plan.today) {
			get_timestemp_from(currentTimeStamp);
		} else {
			Calendar _calendar = Calendar.getInstance();

			_calendar.set(Calendar.YEAR, dClass.create_plan.year);
			_calendar.set(Calendar.MONTH, dClass.create_plan.month);
			_calendar.set(Calendar.DAY_OF_MONTH, dClass.create_plan.day);
			_calendar.set(Calendar.HOUR_OF_DAY, 8);
			_calendar.set(Calendar.MINUTE, 0);
			_calendar.set(Calendar.SECOND, 0);
			_calendar.set(Calendar.MILLISECOND, 0);

			timestemp_unex_from = (int) (_calendar.getTimeInMillis() / 1000);
			tv_time_from.setText(timestemp_to_time(timestemp_unex_from));
			get_timestemp_to(timestemp_unex_from);
		}

	}

	void get_timestemp_from(int previous_to) {
		// Sets the start and, through get_timestemp_to, an end 30 minutes after it.
		timestemp_unex_from = timestemp_plus_30(previous_to);
		tv_time_from.setText(timestemp_to_time(timestemp_unex_from));
		get_timestemp_to(timestemp_unex_from);
	}

	void get_timestemp_to(int from) {
		timestemp_unex_to = timestemp_plus_30(from);
		tv_time_to.setText(timestemp_to_time(timestemp_unex_to));
	}

	int timestemp_plus_30(int timestemp) {
		// 1800 seconds is 30 minutes.
		return timestemp + 1800;

	}

}
