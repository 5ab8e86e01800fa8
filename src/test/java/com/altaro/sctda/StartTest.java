/*
 * Checks where the splash screen leads: a new user reaches the welcome screen, and a signed-in
 * user who has seen the home tour reaches the home screen with the language ID and French category
 * titles taken from saved preferences.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void newUserReachesWelcome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		next(splash, WelcomeActivity.class);
	}

	@Test
	public void savedUserReachesHomeInSavedLanguage() throws Exception {
		toursSeen("home");
		signIn();
		RuntimeEnvironment.getApplication().getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE).edit()
				.putString("language", "fr").putString("langID", "4").commit();
		// The shared Data_Class instance is rebuilt so the splash screen reads the language from
		// the preferences just written.
		Data_ClassReset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeFragmentActivity home = next(splash, HomeFragmentActivity.class);
		assertEquals("4", dClass.langid);
		waitFor(() -> dClass._categoryList.size() > 0);
		assertEquals("Musées", dClass._categoryList.get(0).Title);
	}

	private void Data_ClassReset() {
		// Clearing the static instance makes shared_DataClass() create a new one, which is stored
		// back into the base class's dClass.
		RaldeZa.Data_Class.sctda_dClass = null;
		dClass = RaldeZa.Data_Class.shared_DataClass();
	}
}
