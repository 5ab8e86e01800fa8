package com.altaro.sctda;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * First step of a new plan: its name and day go into Data_Class.create_plan, then the plan's place
 * list opens. Pmt_PlanePlacesListActivity builds on this screen for a saved plan on a new day.
 */
public class Pmt_getPlaneName_Activity extends Activity implements View.OnClickListener {

	Data_Class dClass;
	EditText et_plan_name;
	TextView tv_plan_date, btn_next;
	ListView list_places;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dClass = Data_Class.shared_DataClass();
		setContentView(R.layout.activity_pmt_plan_name_date);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar_frag_home, null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.tv_title_action)).setText(getString(R.string.makemyday));
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_plan_name = (EditText) findViewById(R.id.et_plan_name);
		tv_plan_date = (TextView) findViewById(R.id.tv_plan_date);
		btn_next = (TextView) findViewById(R.id.btn_next);
		list_places = (ListView) findViewById(R.id.list_places);
		tv_plan_date.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		// The plan starts on today's date.
		Calendar cal = Calendar.getInstance();
		// Subclasses override set_plan_day, so it runs only after every view above is bound (it
		// writes tv_plan_date).
		set_plan_day(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v == tv_plan_date) {
			// The picker opens on the plan's current day.
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					set_plan_day(year, month, day);
				}
			}, dClass.create_plan.year, dClass.create_plan.month, dClass.create_plan.day);
			// No day before today
			dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			dialog.show();
		} else if (v == btn_next) {
			next();
		}
	}

	/**
	 * Sets the plan's day, month (0-based, as Calendar), year and today, and date_show formatted as
	 * Pmt_Planes.PlanDate_text ("MMM dd, yyyy").
	 */
	void set_plan_day(int year, int month, int day) {
		CreatePlanDetails plan = dClass.create_plan;
		Calendar cal = Calendar.getInstance();
		// today decides whether the place screens require every start to be after the current
		// time.
		plan.today = cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month
				&& cal.get(Calendar.DAY_OF_MONTH) == day;
		plan.year = year;
		plan.month = month;
		plan.day = day;
		// Only the date fields change. The time of day stays as now, and the pattern does not show
		// it.
		cal.set(year, month, day);
		// Uses the default locale, so the month name follows the language set at launch.
		plan.date_show = new SimpleDateFormat("MMM dd, yyyy").format(cal.getTime());
		tv_plan_date.setText(plan.date_show);
	}

	/**
	 * An empty name is refused. This screen closes as the place list opens, so the back key from
	 * there returns to Pmt_HomeActivity.
	 */
	void next() {
		// trim makes a name of only spaces count as empty, and the trimmed name is what gets
		// stored.
		String name = et_plan_name.getText().toString().trim();
		if (name.length() < 1) {
			dClass.AlertMessage(getString(R.string.makemyday), getString(R.string.plan_name_req), this);
			et_plan_name.requestFocus();
		} else {
			dClass.create_plan.PlanName = name;
			startActivity(new Intent(this, Pmt_Create_Plan_places_list_Activity.class));
			finish();
		}
	}
}
