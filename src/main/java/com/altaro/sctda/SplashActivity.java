package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

/**
 * Launcher: restores the saved language and user of a new process, then opens the home screen
 * for a saved user and the welcome screen for anyone else.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Data_Class dClass = Data_Class.shared_DataClass();

		SharedPreferences sharedpreferences = getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
		// The defaults "en" and "1" apply until a language has been saved.
		dClass.langName = sharedpreferences.getString("language", "en");
		dClass.langid = sharedpreferences.getString("langID", "1");
		Locale locale = new Locale(dClass.langName);
		// Both the default locale and the resources are set, because formatters and getString read
		// them separately.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		// Must run before the check. A null user goes to the welcome screen.
		dClass.LoadCurUser(this);
		if (dClass._curUser != null) {
			startActivity(new Intent(SplashActivity.this, HomeFragmentActivity.class));
		} else {
			startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
		}
		// Finishing keeps the splash out of the back stack.
		finish();
	}
}
