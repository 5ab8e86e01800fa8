package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.Pmt_Planes;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * A saved plan (extra "PlanDetails", a Pmt_Planes) reused on a new day: the name/day screen of
 * Pmt_getPlaneName_Activity with the plan's name fixed, plus its places, whose times the user can
 * change. Data_Class.create_plan gets PlanID, PlanName, the day and the re-timed places, and
 * Pmt_BookingAndReservationActivity saves it (isSelected was set by Pmt_HomeActivity).
 */
public class Pmt_PlanePlacesListActivity extends Pmt_getPlaneName_Activity {

	/**
	 * Orders places by start time, earliest first. Collections.sort is stable, so places with
	 * equal starts keep their saved order.
	 */
	static final Comparator<PlaceDetails> BY_START = new Comparator<PlaceDetails>() {
		@Override
		public int compare(PlaceDetails o1, PlaceDetails o2) {
			return Integer.compare(o1.placeUnixTime_from, o2.placeUnixTime_from);
		}
	};
	Pmt_PlanPlacesAdapter _adapter;
	ArrayList<PlaceDetails> places;
	private boolean done;

	@Override
	protected void onResume() {
		super.onResume();
		// A finished save closes this screen too. Otherwise, a bookmark changed on a details
		// screen is copied onto its place, and the shared flags are reset so it is applied once.
		if (dClass.pmt_plan_finish) {
			finish();
		} else if (dClass.bookmark_posi != -1) {
			places.get(dClass.bookmark_posi).Bookmark = dClass.bookmark_add ? "yes" : "no";
			dClass.bookmark_posi = -1;
			dClass.bookmark_remove = false;
			dClass.bookmark_add = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Pmt_Planes plan = (Pmt_Planes) getIntent().getSerializableExtra("PlanDetails");
		// Filled before super.onCreate, whose set_plan_day moves the places to today.
		places = Data_Class.shared_DataClass().create_plan.place_list;
		// places is the same list as create_plan.place_list, so the adapter and the next screens
		// see every change made here.
		places.clear();
		places.addAll(plan._loadPlanplaces);
		Collections.sort(places, BY_START);
		super.onCreate(savedInstanceState);
		// Set after super.onCreate. The name comes from the saved plan and is shown, but it cannot
		// be edited.
		dClass.create_plan.PlanID = plan.PlanId;
		dClass.create_plan.PlanName = plan.PlanName;
		et_plan_name.setText(plan.PlanName);
		et_plan_name.setEnabled(false);
		_adapter = new Pmt_PlanPlacesAdapter(this, places);
		list_places.setAdapter(_adapter);
	}

	/**
	 * A new day keeps each place's times of day and checks them again.
	 */
	@Override
	void set_plan_day(int year, int month, int day) {
		// super sets year, month, day and today first, and plan_time reads them. Each place keeps
		// its hour and minute: 14:30 on the old day becomes 14:30 on the new day.
		super.set_plan_day(year, month, day);
		Calendar cal = Calendar.getInstance();
		for (PlaceDetails place : places) {
			cal.setTimeInMillis(place.placeUnixTime_from * 1000L);
			set_time(place, true, plan_time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
			cal.setTimeInMillis(place.placeUnixTime_to * 1000L);
			set_time(place, false, plan_time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
		}
		// This also runs from super.onCreate, before _adapter exists, and check_all skips the
		// refresh then.
		check_all();
	}

	/**
	 * Called by Pmt_PlanPlacesAdapter's time buttons. The picked time is kept; a place failing the
	 * checks turns red (is_error) and the reason is shown.
	 */
	public void set_and_check_timeStemp(final int position, final boolean isFrom) {
		final PlaceDetails place = places.get(position);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis((isFrom ? place.placeUnixTime_from : place.placeUnixTime_to) * 1000L);
		// Handles one confirmation per opened picker, as Pmt_PlacesListActivity does.
		done = true;
		TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
				if (done) {
					done = false;
					set_time(place, isFrom, plan_time(hours, minutes));
					// All places are checked again, because moving one can create or clear an
					// overlap with another. The alert reports only the edited place's problem.
					check_all();
					int error = check(position);
					if (error != 0) {
						dClass.AlertMessage(getString(R.string.makemyday), getString(error), Pmt_PlanePlacesListActivity.this);
					}
				}
			}
		}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
		mTimePicker.setTitle(getString(R.string.selecttime));
		mTimePicker.show();
	}

	/**
	 * Pmt_PlacesListActivity's checks for one place: it ends after it starts, a plan for today does
	 * not start at or before now, and it shares no moment with another place (ends included).
	 * Returns the message of the first failed check, or 0.
	 */
	int check(int position) {
		PlaceDetails place = places.get(position);
		if (place.placeUnixTime_from >= place.placeUnixTime_to) {
			return R.string.first_grat_two_error;
		}
		if (dClass.create_plan.today && place.placeUnixTime_from <= System.currentTimeMillis() / 1000) {
			return R.string.timeerror1;
		}
		for (int i = 0; i < places.size(); i++) {
			PlaceDetails other = places.get(i);
			// Touching ends count as an overlap. A place ending at 10:00 and the next one starting
			// at 10:00 both fail.
			if (i != position && place.placeUnixTime_from <= other.placeUnixTime_to
					&& place.placeUnixTime_to >= other.placeUnixTime_from) {
				return R.string.timeerror3;
			}
		}
		return 0;
	}

	/**
	 * Marks every place's is_error and returns the first place's error message, or 0.
	 */
	int check_all() {
		int first = 0;
		// Walks from last to first, so first ends up holding the error of the lowest failing
		// index.
		for (int i = places.size() - 1; i >= 0; i--) {
			int error = check(i);
			places.get(i).is_error = error != 0;
			if (error != 0) {
				first = error;
			}
		}
		if (_adapter != null) {
			_adapter.notifyDataSetChanged();
		}
		return first;
	}

	/**
	 * Unix seconds of hours:minutes on the plan's day, as Pmt_PlacesListActivity builds them.
	 */
	int plan_time(int hours, int minutes) {
		Calendar cal = Calendar.getInstance();
		// month is 0-based, as Calendar expects. Seconds and milliseconds are zeroed, so picking
		// the same time twice gives equal values.
		cal.set(dClass.create_plan.year, dClass.create_plan.month, dClass.create_plan.day, hours, minutes, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return (int) (cal.getTimeInMillis() / 1000);
	}

	/**
	 * Sets a start or end time with its "hh:mm AM" text (Pmt_PlacesListActivity.timestemp_to_time).
	 */
	void set_time(PlaceDetails place, boolean isFrom, int time) {
		// Locale.US keeps AM/PM in English whatever the app language is.
		String text = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(time * 1000L));
		if (isFrom) {
			place.placeUnixTime_from = time;
			place.placeUnixTime_text_from = text;
		} else {
			place.placeUnixTime_to = time;
			place.placeUnixTime_text_to = text;
		}
	}

	/**
	 * With every place valid, the places go in start order and the plan is saved through
	 * Pmt_BookingAndReservationActivity; this screen stays until pmt_plan_finish.
	 */
	@Override
	void next() {
		int error = check_all();
		if (error != 0) {
			dClass.AlertMessage(getString(R.string.makemyday), getString(error), this);
		} else {
			// Sorted again because the edited times may have changed the order. The plan is saved
			// with its places in start order.
			Collections.sort(places, BY_START);
			_adapter.notifyDataSetChanged();
			startActivity(new Intent(this, Pmt_BookingAndReservationActivity.class));
		}
	}
}
