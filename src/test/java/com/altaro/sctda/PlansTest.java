/*
 * Drives the plan flows end to end through Robolectric activities: building a new plan place by
 * place, reusing a saved plan for tomorrow, working and then ending an active plan, firing its
 * reminders, and the plan home screen's tiles and first-run tour. Each test signs in, moves from
 * screen to screen with next(), and checks results in three shared stores: the plan file read back
 * by saved(), the shadow AlarmManager read by alarmTimes(), and the "SCTDAPrefrances" preferences.
 * Expected times come from at(), which is always tomorrow, and pickDate() selects that same day,
 * so the plan's times and the expected alarm times agree.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Make my day: new plan, saved plan reused, active plan, reminders, plan home screen. */
public class PlansTest extends AppTestBase {

	@Test
	public void newPlanIsTimedCheckedMappedAndSavedWithAlarms() throws Exception {
		signIn();
		var home = home();
		click(home, R.id.btn_createPlane);
		var name = next(home, Pmt_getPlaneName_Activity.class);
		// The plan date is set to tomorrow here so that the at() values in the alarm check below
		// match the times picked later.
		pickDate(name);
		name.et_plan_name.setText("My Day");
		click(name, R.id.btn_next);
		var plan = next(name, Pmt_Create_Plan_places_list_Activity.class);
		// Explore the City, Parks, Central Park, from 08:00 (the default)
		var cats = next(plan, Pmt_CategoriesListActivity.class);
		tapRow(cats, R.id.list_categories, 1);
		var sub = next(cats, Pmt_SubCategoriesListActivity.class);
		tapRow(sub, R.id.list_Subcategories, 0);
		var places = next(sub, Pmt_PlacesListActivity.class);
		tapRow(places, R.id.list_places, 0);
		// An end time of 07:00 falls before the 08:00 default start, so it is refused with
		// first_grat_two_error; the 10:00 pick that follows is accepted.
		pick(places.tv_time_to, 7, 0);
		alerted(R.string.first_grat_two_error);
		pick(places.tv_time_to, 10, 0);
		click(places, R.id.btn_next);
		// Starting the next screen does not put this one through its lifecycle, so it is resumed
		// by hand to pick up the place just added.
		plan.onResume();
		// Museums (no subcategories), City Museum, from 10:30 (the default)
		click(plan, R.id.btn_add_more);
		cats = next(plan, Pmt_CategoriesListActivity.class);
		tapRow(cats, R.id.list_categories, 0);
		places = next(cats, Pmt_PlacesListActivity.class);
		tapRow(places, R.id.list_places, 0);
		// A 09:00 start falls inside Central Park's 08:00-10:00 slot, so it is refused with
		// timeerror3 and the 10:30 default start stays.
		pick(places.tv_time_from, 9, 0);
		alerted(R.string.timeerror3);
		pick(places.tv_time_to, 12, 0);
		click(places, R.id.btn_next);
		plan.onResume();
		click(plan, R.id.btn_map);
		// The map intent's data joins each place's latitude,longitude with "+to:".
		assertEquals("http://maps.google.com/maps?daddr=10.005,19.995+to:10.001,20.001", mapUrl(plan));
		click(plan, R.id.btn_finish);
		var booking = next(plan, Pmt_BookingAndReservationActivity.class);
		// rad1_2 opens the hotel booking web screen and rad2_2 opens the car rental one; only with
		// both first options chosen does the next tap save the plan.
		click(booking, R.id.rad1_2);
		click(booking, R.id.btn_next);
		started(BookingAndReservationWebview.class);
		click(booking, R.id.rad1_1);
		click(booking, R.id.rad2_2);
		click(booking, R.id.btn_next);
		started(CarRentalWebview.class);
		click(booking, R.id.rad2_1);
		click(booking, R.id.btn_next);
		// Saving replies later, so the test waits for the confirmation alert before dismissing it.
		waitFor(() -> alert().equals("Your plan has been saved"));
		yes();
		plan.onResume();
		assertTrue(booking.isFinishing() && plan.isFinishing());
		assertEquals("My Day", saved().PlanName);
		// Worked example: Central Park 08:00-10:00 and City Museum 10:30-12:00 give alarms 30
		// minutes before each start and at it (07:30, 08:00, 10:00, 10:30), plus one an hour after
		// the last end (13:00).
		assertEquals(List.of(at(7, 30), at(8, 0), at(10, 0), at(10, 30), at(13, 0)), alarmTimes());
	}

	@Test
	public void savedPlanIsReusedOnANewDay() throws Exception {
		reuse(false);
		var saved = saved();
		// A reused plan keeps its server ID and is not flagged as new.
		assertEquals("301", saved.PlanID);
		assertFalse(saved.is_new);
		// The second place's end stays at 12:00 after its refused 09:30 start was set back to
		// 11:00.
		assertEquals(at(12, 0), saved.place_list.get(1).placeUnixTime_to);
		// Same rule as the new plan: starts 09:00 and 11:00 give 08:30, 09:00, 10:30, 11:00, and
		// the 12:00 end gives 13:00.
		assertEquals(List.of(at(8, 30), at(9, 0), at(10, 30), at(11, 0), at(13, 0)), alarmTimes());
	}

	@Test
	public void activePlanIsMarkedMappedCompletedAndRatedThenReviewedAndCancelled() throws Exception {
		reuse(false);
		var active = active(2);
		click(active, R.id.btn_car);
		assertTrue(loaded(next(active, CarRental.class)).startsWith("https://"));
		// Completing with no place marked is refused until a row's select button marks it, which
		// is written to the saved plan file at once.
		click(active, R.id.btn_complete);
		alerted(R.string.please_mark);
		row(active.list_planes, 0, R.id.btn_select).performClick();
		assertTrue(saved().place_list.get(0).checked);
		click(active, R.id.btnMap);
		assertEquals("http://maps.google.com/maps?daddr=10.001,20.001+to:10.02,20.015", mapUrl(active));
		// Confirmed completion clears the in-memory plan, the plan file and every alarm, then
		// opens the rating screen.
		click(active, R.id.btn_complete);
		yes();
		waitFor(() -> dClass.active_plan == null);
		assertNull(saved());
		assertTrue(alarmTimes().isEmpty());
		var rate = next(active, Pmt_RateTheDayActivity.class);
		click(rate, R.id.star_4);
		rate.et_rate_comment.setText("Great day");
		click(rate, R.id.btn_submit);
		waitFor(() -> alert().equals("Thank you for rating this plan"));
		yes();
		assertTrue(rate.isFinishing());

		reuse(false);
		var again = active(2);
		click(again, R.id.btnRate);
		var reviews = next(again, Pmt_PlainReviewsActivity.class);
		waitFor(() -> reviews.listplanes_reviews.getAdapter() != null);
		// The review just submitted is expected as the last row of the reviews list.
		var last = row(reviews.listplanes_reviews, reviews._PlainReviewsList.size() - 1, R.id.tv_comment);
		assertEquals("Great day", ((TextView) last).getText().toString());
		// Cancelling clears the plan, the file and the alarms just as completion does, and the
		// home screen then shows successPromptExistPlan.
		click(again, R.id.btn_cancel);
		yes();
		waitFor(() -> dClass.active_plan == null);
		assertNull(saved());
		assertTrue(alarmTimes().isEmpty());
		home();
		alerted(R.string.successPromptExistPlan);
	}

	@Test
	public void remindersNotifyAndOpenTheActivePlan() throws Exception {
		// Logging in restores an active plan of three other places with its alarms; it is then
		// replaced by a plan of two places, from the hotel booking screen
		String key = post("login/LoginUser", "uname=demo@example.com&pass=6e9bece1914809fb8493146417e722f6").getJSONObject("details").getString("LoginKey");
		// The server is given an active plan of places 104, 105 and 106 at 08-09, 10-11 and 12-13
		// tomorrow, so the login below finds it and offers it with the update_plan prompt.
		post("makemyday/SetUserExisitingPlan", "userid=1&loginkey=" + key + "&planid=301&placeid=104,105,106&place_start_time=" + at(8, 0) + ","
				+ at(10, 0) + "," + at(12, 0) + "&place_end_time=" + at(9, 0) + "," + at(11, 0) + "," + at(13, 0));
		WelcomeActivity w = AccountTest.welcome();
		click(w, R.id.btn_login);
		AccountTest.logIn(w, "demo1234");
		AccountTest.alert(w.getString(R.string.update_plan));
		yes();
		reuse(true);
		// Each scheduled alarm is fired, and the looper is idled so the receivers' posted work
		// runs before the notifications are counted.
		alarms().getScheduledAlarms().forEach(alarms()::fireAlarm);
		ShadowLooper.idleMainLooper();
		var notes = shadowOf(getApplication().getSystemService(NotificationManager.class));
		assertEquals(3, notes.size());
		Notification place = notes.getNotification(102), day = notes.getNotification(1001);
		assertEquals("Your visit starts soon: Art Gallery", place.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Please rate your day: Museum Day", day.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		place.contentIntent.send();
		started(Pmt_Active_Plan_DetailsActivity.class);
		// the title-only reminder opens it too
		new AlarmReciever2().onReceive(getApplication(), new Intent(getApplication(), AlarmReciever2.class));
		notes.getNotification(2).contentIntent.send();
		started(Pmt_Active_Plan_DetailsActivity.class);
		// opened alone from a notification, it shows the plan and goes back to the app's start
		day.contentIntent.send();
		var active = active(1);
		assertEquals("Museum Day", ((TextView) active.findViewById(R.id.tv_plan_name)).getText().toString());
		click(active, R.id.btn_left);
		next(active, SplashActivity.class);
	}

	@Test
	public void homeTilesComeFromTheServerAndTheTourOpensOnFirstRunOnly() {
		// No tour flag is set here, so the first run opens the guide with "_from" = "mmd" and
		// stores the tile image URLs from the server.
		var home = Robolectric.buildActivity(Pmt_HomeActivity.class).setup().get();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("mmd", next(home, UserGuideActivity.class).getIntent().getStringExtra("_from"));
		assertEquals(UserHelper.ServerUrl + "img/mmd3xhdpi.jpg", prefs().getString("image3", null));
		waitFor(() -> home.img1.getDrawable() != null);

		// A stale stored image URL is replaced from the server on the next launch, while the tour,
		// already opened once, is not started again.
		prefs().edit().putString("image1", UserHelper.ServerUrl + "img/old.jpg").commit();
		var again = Robolectric.buildActivity(Pmt_HomeActivity.class).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> prefs().getString("image1", "").endsWith("mmd1xhdpi.jpg"));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * Reuses "Museum Day" for tomorrow, 09:00-10:00 and 11:00-12:00, saved from the booking screen or
	 * the hotel booking one; its checks refuse two times.
	 */
	private void reuse(boolean hotel) throws Exception {
		// A plan already saved makes choosing a plan ask before replacing it, answered with yes.
		signIn();
		var home = home();
		click(home, R.id.btn_chousePlane);
		if (saved() != null) {
			yes();
		}
		var all = next(home, Pmt_GetAllPlan.class);
		tapRow(all, R.id.list_planes, 0);
		var s = next(all, Pmt_PlanePlacesListActivity.class);
		// A time picked before the date is refused with timeerror1.
		time(s, 0, true, 0, 0);
		alerted(R.string.timeerror1);
		pickDate(s);
		time(s, 0, true, 9, 0);
		time(s, 0, false, 10, 0);
		time(s, 1, true, 11, 0);
		time(s, 1, false, 12, 0);
		// Worked case: a 09:30 start for the second place falls inside the first place's
		// 09:00-10:00, so timeerror3 shows and the row's is_error flag is set until a valid time
		// is picked.
		time(s, 1, true, 9, 30);
		alerted(R.string.timeerror3);
		assertTrue(s.places.get(1).is_error);
		time(s, 1, true, 11, 0);
		click(s, R.id.btn_next);
		var booking = next(s, Pmt_BookingAndReservationActivity.class);
		if (hotel) {
			click(booking, R.id.rad1_2);
		}
		click(booking, R.id.btn_next);
		if (hotel) {
			var web = next(booking, BookingAndReservationWebview.class);
			assertTrue(loaded(web).startsWith("https://"));
			click(web, R.id.btn_next);
		}
		// Either path ends in the same "Your plan has been set" alert, after which the places
		// screen is resumed by hand and finishes.
		waitFor(() -> alert().equals("Your plan has been set"));
		yes();
		s.onResume();
		assertTrue(s.isFinishing());
	}

	/** The plan home screen after its first run (tour seen, tile images stored). */
	private static Pmt_HomeActivity home() {
		// The tour flag and preset tile images keep the first-run guide and image download out of
		// tests that only need the screen.
		toursSeen("mmd");
		String img = UserHelper.ServerUrl + "img/mmd.jpg";
		prefs().edit().putString("image1", img).putString("image2", img).putString("image3", img).commit();
		return Robolectric.buildActivity(Pmt_HomeActivity.class).setup().get();
	}

	/** The active plan screen from the plan home screen, or alone in its task (from a notification). */
	private static Pmt_Active_Plan_DetailsActivity active(int inTask) {
		// The active plan screen reads the running task; a count of 1 makes it act as opened
		// alone, which is why the intent then comes from the last started activity, such as a
		// notification's.
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = new ComponentName(getApplication(), Pmt_Active_Plan_DetailsActivity.class);
		t.numActivities = inTask;
		shadowOf(getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(t));
		if (inTask == 1) {
			return Robolectric.buildActivity(Pmt_Active_Plan_DetailsActivity.class, shadowOf(getApplication()).getNextStartedActivity()).setup().get();
		}
		var home = home();
		click(home, R.id.btn_ratePlace);
		return next(home, Pmt_Active_Plan_DetailsActivity.class);
	}

	private static SharedPreferences prefs() {
		return getApplication().getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE);
	}

	private static CreatePlanDetails saved() {
		// A fresh Data_Class reads the plan file, so the result is null once the file no longer
		// holds an active plan.
		Data_Class d = new Data_Class();
		d.Load_plan_from_file(getApplication());
		return d.active_plan;
	}

	/** Unix seconds of tomorrow at h:m. */
	private static int at(int h, int m) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow's date is kept and only the time is set; milliseconds are not reset, but
		// integer division by 1000 drops them. Example: at(9, 30) is tomorrow 09:30:00 in seconds.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), h, m, 0);
		return (int) (c.getTimeInMillis() / 1000);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf(getApplication().getSystemService(AlarmManager.class));
	}

	private static List<Integer> alarmTimes() {
		// Trigger times are sorted in seconds so the assertions do not depend on scheduling order.
		return alarms().getScheduledAlarms().stream().map(a -> (int) (a.triggerAtTime / 1000)).sorted().collect(Collectors.toList());
	}

	private static void started(Class<?> c) {
		assertEquals(c.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static String loaded(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.description)).getLastLoadedUrl();
	}

	private static String mapUrl(Activity from) {
		return shadowOf(next(from, MapPlanPlacesActivity.class)).getNextStartedActivity().getDataString();
	}

	private static void pickDate(Activity a) {
		Calendar c = Calendar.getInstance();
		// at(0, 0) is turned back into calendar fields so the dialog receives tomorrow's year,
		// month and day.
		c.setTimeInMillis(at(0, 0) * 1000L);
		click(a, R.id.tv_plan_date);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a time button and picks h:m. */
	private static void pick(View button, int h, int m) {
		button.performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work the dialog's listener posted, so the alert or updated
		// view can be checked right after.
		ShadowLooper.idleMainLooper();
	}

	private static void time(Pmt_PlanePlacesListActivity s, int pos, boolean from, int h, int m) {
		// from selects the row's start button, otherwise its end button.
		pick(row(s.list_places, pos, from ? R.id.btn_time_from : R.id.btn_time_to), h, m);
	}

	private static void tapRow(Activity a, int list, int pos) {
		ListView l = a.findViewById(list);
		// Lists fill after a server reply, so the adapter is waited for before the click.
		waitFor(() -> l.getAdapter() != null);
		l.performItemClick(null, pos, 0);
		ShadowLooper.idleMainLooper();
	}

	private static View row(ListView l, int pos, int id) {
		// A new row view is built from the adapter, so its buttons carry the listeners the adapter
		// sets, whether or not that row is on screen.
		return l.getAdapter().getView(pos, null, l).findViewById(id);
	}

	private static String alert() {
		// String.valueOf turns a missing message into "null", so comparisons fail instead of
		// throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static void alerted(int message) {
		assertEquals(getApplication().getString(message), alert());
	}
}
