/*
 * Builds one radio button per entry in KM and pre-checks the stored distance. The save button
 * writes the checked button's id back to the preferences. The back button closes the screen
 * without saving.
 */
package com.altaro.sctda;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Nearby radius setting: the chosen distance is stored as a String under "km" in
 * "SCTDAPrefrances", where the nearby searches read it (default "5").
 */
public class Nearby_Seeting_Activity extends Activity {

	/**
	 * The default "5" is one of these values, so on first use a button is always checked.
	 */
	static final int[] KM = { 1, 2, 5, 10, 20, 50 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_setting);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar_frag_home, null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.tv_title_action)).setText(getString(R.string.nearby));
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final SharedPreferences prefs = getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
		final RadioGroup rg_km = (RadioGroup) findViewById(R.id.rg_km);
		// Each choice's view id is its distance in km.
		for (int km : KM) {
			RadioButton rb = new RadioButton(this);
			// Because the id equals the distance, the checked id can be saved as is; choosing 20
			// km saves "20".
			rb.setId(km);
			rb.setText(km + " km");
			rg_km.addView(rb);
		}
		// The stored text is parsed back into the id of its button; with nothing stored, the 5 km
		// button is checked.
		rg_km.check(Integer.parseInt(prefs.getString("km", "5")));

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the preference before finish, so the new radius is already there
				// when the calling screen resumes.
				prefs.edit().putString("km", String.valueOf(rg_km.getCheckedRadioButtonId())).commit();
				finish();
			}
		});
	}
}
