package com.altaro.sctda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.Data_Class;
import RaldeZa.UserHelper;
import RaldeZa.userDetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Every test talks to the backend replacement (stubs/server) on 127.0.0.1 through the app's own
 * code, starting from a fresh Data_Class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	Data_Class dClass;

	@Before
	public void pointAppAtBackend() {
		// The app's requests go wherever ServerUrl points, so this must run before any activity is
		// built.
		UserHelper.ServerUrl = Backend.start();
		// Clearing the singleton makes shared_DataClass() build a new one, so no state carries
		// over from an earlier test.
		Data_Class.sctda_dClass = null;
		dClass = Data_Class.shared_DataClass();
	}

	/** Runs the main looper until the condition holds: replies arrive on other threads. */
	static void waitFor(BooleanSupplier condition) {
		// Fails the test after 60 s rather than hanging on a reply that never comes.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Replies posted from other threads only run when the main looper is idled. The short
			// sleep gives those threads time to post.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs what the step that satisfied the condition posted, so callers see its follow-up
		// too.
		ShadowLooper.idleMainLooper();
	}

	/** Starts the activity that {@code from} asked for, with its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener, so a dead button fails
		// here.
		assertTrue(v.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** The first-run tours are taken as seen, unless a test is about them. */
	static void toursSeen(String... keys) {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE).edit();
		for (String k : keys) {
			e.putString(k, "done");
		}
		// commit writes synchronously, so an activity built right after reads the flags.
		e.commit();
	}

	/** Taps the positive button of the latest alert. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Calls a backend route straight, for a test's setup; returns its "response". */
	static JSONObject post(String route, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(UserHelper.ServerUrl + UserHelper.Path + route).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes());
		// Every route wraps its payload in "response"; callers read "details" from it.
		return new JSONObject(new String(c.getInputStream().readAllBytes())).getJSONObject("response");
	}

	/** Sets a bookmark of the user straight at the backend, whatever other tests left. */
	static void mark(userDetail u, String type, String id, boolean on) throws Exception {
		// The id goes in both pid and eid, so the same call covers places and events.
		post(on ? "places/SetBookmark" : "bookmarks/RemoveBookmark", "userid=" + u.userID + "&loginkey=" + u.userLoginKey + "&type=" + type + "&pid=" + id + "&eid=" + id);
	}

	/** Signs in as the backend's demo user through its login route, as a saved session. */
	userDetail signIn() throws Exception {
		userDetail u = userDetail.loadJson(post("login/LoginUser/", "uname=demo@example.com&pass=6e9bece1914809fb8493146417e722f6&langid=1").getJSONObject("details"));
		dClass._curUser = u;
		dClass.SaveCurUser(RuntimeEnvironment.getApplication());
		return u;
	}
}
