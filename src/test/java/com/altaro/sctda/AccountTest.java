/*
 * Exercises sign-up, login, password reset and Facebook and Twitter sign-in through the app's own
 * screens, reading results from dialogs, started intents and the user that Data_Class saved. Every
 * flow starts at the splash screen through welcome(), and each later screen is built from the
 * previous activity's next started intent with next(). alert() waits for the newest alert with a
 * given text and yes() taps its positive button, so the steps must follow the order in which the
 * app shows its dialogs. guestHome carries the paused guest Home from loginPrompt() to
 * backAtBookmarks(), so a test calls them in that order.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.Data_Class;
import RaldeZa.userDetail;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

public class AccountTest extends AppTestBase {

	/**
	 * Home opened as a guest by loginPrompt() and left paused under the login screen;
	 * backAtBookmarks() resumes it, so it is null unless loginPrompt() ran first in the same test.
	 */
	ActivityController<HomeFragmentActivity> guestHome;

	/**
	 * Clears the Facebook and Twitter test users after every test, so a later test's login buttons
	 * find none left over.
	 */
	@After
	public void noOutsideUsers() {
		Session.setTestUser(null, null, null);
		Backend.setTwitterUser(null, null, null);
	}

	/**
	 * A full registration: the app shows the confirmation alert first and the update_plan alert
	 * second, then opens Home with the new user saved.
	 */
	@Test
	public void signUpThenLogsInWithTheEmail() {
		WelcomeActivity w = welcome();
		click(w, R.id.btn_signup);
		type(w, R.id.et_signup_email, "new@example.com");
		type(w, R.id.et_signup_username, "Newcomer");
		type(w, R.id.et_signup_password, "pw123");
		type(w, R.id.et_signup_rePassword, "pw123");
		click(w, R.id.btn_register);
		alert("Your account has been created");
		yes();
		alert(w.getString(R.string.update_plan));
		yes();
		next(w, HomeFragmentActivity.class);
		assertNotNull(saved());
	}

	/** Each alert must be the latest dialog: a request would have shown the loading dialog after it. */
	@Test
	public void signUpRejectsBadEmailAndConfirmation() {
		WelcomeActivity w = welcome();
		click(w, R.id.btn_signup);
		click(w, R.id.btn_register);
		// With an empty form the email is checked first, before any other field.
		alert(w.getString(R.string.email_req));
		type(w, R.id.et_signup_email, "new.example.com");
		click(w, R.id.btn_register);
		// An address without an at sign is refused as badly formatted without sending a request.
		alert(w.getString(R.string.email_invaliformate));
		type(w, R.id.et_signup_email, "other@example.com");
		type(w, R.id.et_signup_username, "Other");
		type(w, R.id.et_signup_password, "pw1");
		type(w, R.id.et_signup_rePassword, "pw2");
		click(w, R.id.btn_register);
		// Mismatched password and confirmation are caught locally, after the email and username
		// pass.
		alert(w.getString(R.string.psssword_dont_match));
	}

	/**
	 * Creates an active plan for user 1 at the backend before the app logs in, so the login must
	 * fetch it, save it to file and schedule its alarms.
	 */
	@Test
	public void loginRestoresActivePlanWithAlarms() throws Exception {
		// SavePlan needs the login key that this direct login returns.
		String key = post("login/LoginUser", "uname=demo@example.com&pass=6e9bece1914809fb8493146417e722f6").getJSONObject("details").getString("LoginKey");
		// t is one day from now in Unix seconds, so every plan time lies in the future and can get
		// an alarm.
		long t = System.currentTimeMillis() / 1000 + 86400;
		// Two places with comma-separated ids and times in matching order: 101 runs from t to
		// t+3600, 102 from t+7200 to t+10800.
		String active = post("makemyday/SavePlan", "userid=1&loginkey=" + key + "&planname=Walk&placeid=101,102&place_start_time=" + t + ","
				+ (t + 7200) + "&place_end_time=" + (t + 3600) + "," + (t + 10800)).getJSONObject("details").getJSONObject("planDetail").getString("activeplanid");
		WelcomeActivity w = welcome();
		click(w, R.id.btn_login);
		logIn(w, "demo1234");
		alert(w.getString(R.string.update_plan));
		yes();
		next(w, HomeFragmentActivity.class);
		assertEquals("1", saved().userID);
		Data_Class d = new Data_Class();
		// A fresh Data_Class reads the plan from the file the app wrote, not from memory.
		d.Load_plan_from_file(w);
		assertEquals(active, d.active_plan.ActivePlanID);
		assertEquals(2, d.active_plan.place_list.size());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) w.getSystemService(Activity.ALARM_SERVICE));
		assertEquals(5, alarms.getScheduledAlarms().size());
		// The earliest alarm fires 1800 seconds before the first place starts, in milliseconds:
		// for t = 1,000,000 that is 998,200 seconds, so 998,200,000.
		assertEquals((t - 1800) * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);
		// Removes the plan at the backend so user 1 has no active plan in later tests.
		post("makemyday/RemoveActivePlan", "userid=1&planid=" + active);
	}

	@Test
	public void wrongPasswordAndUnknownEmailShowServersMessage() {
		WelcomeActivity w = welcome();
		click(w, R.id.btn_login);
		logIn(w, "nope");
		// The alert shows the server's own message, and nothing is saved for the failed login.
		alert("Invalid email or password");
		assertNull(saved());
		click(w, R.id.btn_forget_password);
		ForgotPasswordActivity f = next(w, ForgotPasswordActivity.class);
		type(f, R.id.et_email, "nobody@example.com");
		click(f, R.id.btn_submit);
		alert("No account uses this email");
		// A failed reset keeps the screen open so the email can be corrected.
		assertFalse(f.isFinishing());
	}

	@Test
	public void forgotPasswordShowsServersMessage() {
		WelcomeActivity w = welcome();
		click(w, R.id.btn_login);
		click(w, R.id.btn_forget_password);
		ForgotPasswordActivity f = next(w, ForgotPasswordActivity.class);
		type(f, R.id.et_email, "demo@example.com");
		click(f, R.id.btn_submit);
		alert("Password reset instructions have been sent to demo@example.com");
		// The loading dialog is gone by the time the server's message is shown.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		yes();
		// Accepting the success message closes the screen.
		assertTrue(f.isFinishing());
	}

	@Test
	public void guestIsAskedToLogInForBookmarksAndComesBack() {
		WelcomeActivity w = loginPrompt().get();
		// Skip is hidden on a login screen opened from the prompt, since the user has already
		// skipped once.
		assertEquals(View.GONE, w.findViewById(R.id.btn_Skip).getVisibility());
		logIn(w, "demo1234");
		// The login screen finishes itself instead of opening another Home, leaving the paused one
		// underneath.
		waitFor(w::isFinishing);
		backAtBookmarks();
	}

	@Test
	public void facebookLoginSavesUserAndOpensHome() {
		// The Facebook Session hands this account to the app instead of asking for real
		// credentials.
		Session.setTestUser("7001", "Fay", "fay@example.com");
		WelcomeActivity w = welcome();
		click(w, R.id.btn_login);
		click(w, R.id.btn_facebook);
		alert(w.getString(R.string.update_plan));
		yes();
		next(w, HomeFragmentActivity.class);
		assertNotNull(saved());
	}

	@Test
	public void twitterLoginSavesUserAndOpensHome() throws Exception {
		Backend.setTwitterUser("4242", "tess", "Tess");
		WelcomeActivity w = welcome();
		click(w, R.id.btn_login);
		// Plays the Twitter web sign-in and delivers its result to Twittter_Signin.
		Twittter_Signin s = twitter(w);
		alert(w.getString(R.string.update_plan));
		yes();
		// The new task replaces WelcomeActivity
		assertTrue((next(s, HomeFragmentActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertNotNull(saved());
	}

	@Test
	public void twitterLoginFromPromptClosesWelcome() throws Exception {
		Backend.setTwitterUser("4343", "tom", "Tom");
		// The login screen is paused, as it is while Twittter_Signin covers it.
		ActivityController<WelcomeActivity> wc = loginPrompt();
		Twittter_Signin s = twitter(wc.pause().get());
		waitFor(s::isFinishing);
		// Resuming the login screen after the Twitter result makes it finish too, returning to
		// Home.
		wc.resume();
		assertTrue(wc.get().isFinishing());
		backAtBookmarks();
	}

	/**
	 * Setting up the splash screen starts WelcomeActivity, which next() then builds from that
	 * intent.
	 */
	static WelcomeActivity welcome() {
		return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), WelcomeActivity.class);
	}

	/** A guest on Home taps the Bookmark tab and agrees to log in; Home is paused under the login screen. */
	ActivityController<WelcomeActivity> loginPrompt() {
		// Without this, Home would start its tour and that intent would come first when the test
		// looks for the login screen.
		toursSeen("home");
		WelcomeActivity w = welcome();
		click(w, R.id.btn_Skip);
		guestHome = Robolectric.buildActivity(HomeFragmentActivity.class, shadowOf(w).getNextStartedActivity()).setup();
		HomeFragmentActivity home = guestHome.get();
		// The tab bar is used only after the categories arrive from the backend.
		waitFor(() -> dClass._categoryList.size() > 0);
		((ViewGroup) home.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
		// The fourth tab, Bookmarks, asks a guest to log in first.
		alert(home.getString(R.string.loginPrompt));
		yes();
		guestHome.pause();
		// Builds the login screen from the intent that accepting the prompt started.
		return Robolectric.buildActivity(WelcomeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	void backAtBookmarks() {
		assertNotNull(saved());
		// The resumed Home must show the Bookmarks tab the guest asked for.
		guestHome.resume();
		HomeFragmentActivity home = guestHome.get();
		assertEquals(home.getString(R.string.bookmark), ((TextView) home.findViewById(R.id.tv_title_action)).getText().toString());
	}

	/** Taps Twitter and plays the user's part on the sign-in page Webview would show; Twittter_Signin gets Webview's result. */
	static Twittter_Signin twitter(WelcomeActivity w) throws Exception {
		click(w, R.id.btn_twitter);
		Twittter_Signin s = next(w, Twittter_Signin.class);
		// Twittter_Signin opens Webview for a result; the request holds the intent to build it
		// from.
		ShadowActivity.IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
		Webview v = Robolectric.buildActivity(Webview.class, req.intent).setup().get();
		WebView page = v.findViewById(R.id.twitter_login_web_view);
		// The page's URL is set on another thread, so the test polls for it.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Fetches the sign-in page without following redirects, so its Location header holds the
		// callback a browser would go to next.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		// true means the client handled the callback itself instead of letting the page load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location")));
		waitFor(v::isFinishing);
		// Hands Webview's result code and intent back to Twittter_Signin, as onActivityResult
		// would receive them.
		shadowOf(s).receiveResult(req.intent, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
		return s;
	}

	/**
	 * Always the backend's demo email; only the password varies.
	 */
	static void logIn(WelcomeActivity w, String pass) {
		type(w, R.id.et_login_username, "demo@example.com");
		type(w, R.id.et_login_password, pass);
		click(w, R.id.btn_enter);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits until the latest dialog is a shown alert with this text. */
	static AlertDialog alert(String text) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing message into "null", which fails the match instead of
			// throwing.
			return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads the user from storage with a fresh Data_Class, so it reflects what the app saved, or
	 * null when nothing was saved.
	 */
	static userDetail saved() {
		Data_Class d = new Data_Class();
		d.LoadCurUser(RuntimeEnvironment.getApplication());
		return d._curUser;
	}
}
