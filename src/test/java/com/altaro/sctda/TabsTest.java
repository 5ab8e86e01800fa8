/*
 * Exercises the home screen's tabs and the detail and comment screens they open: nearby rows with
 * bookmarking and sharing, search over ticked filters and events, the bookmarks list, request
 * failures after rotation, event details, and posting comments. Tests set up state through
 * signIn(), mark() and preferences, build HomeFragmentActivity with a fixed GPS location, then
 * wait for server replies, because lists fill when an adapter is set. row() reads a row from the
 * list on screen, while titles() builds every row through the adapter, so titles include rows that
 * are not visible.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.userDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class TabsTest extends AppTestBase {

	/** The home screen with the device at 10.0, 20.0, once its categories are in. */
	HomeFragmentActivity home() {
		toursSeen("home");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(10.0);
		l.setLongitude(20.0);
		// The last known GPS location is set before the screen is built so nearby distances are
		// measured from 10.0, 20.0.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		waitFor(() -> dClass._categoryList.size() > 0);
		return home;
	}

	static void tab(HomeFragmentActivity home, int i) {
		// performClick returns true only when the tab has a click listener, so a tab that ignores
		// clicks fails here.
		assertTrue(home.tab_bar.getChildAt(i).performClick());
	}

	static View row(ListView l, int pos) {
		ShadowLooper.idleMainLooper();
		// Children are indexed from the first visible row, so the adapter position is shifted;
		// idling first lets layout finish.
		return l.getChildAt(pos - l.getFirstVisiblePosition());
	}

	static void tap(View row, int id) {
		assertTrue(row.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	static void pick(ListView l, int pos) {
		l.performItemClick(row(l, pos), pos, 0);
	}

	static List<String> titles(ListView l, int id) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built from the adapter instead of read from the screen, so every item is
			// counted.
			t.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString());
		}
		return t;
	}

	/** Waits for a new adapter on the list, as each reply sets one. */
	static void newRows(ListView l, ListAdapter old) {
		// Comparing by reference means even a reply with the same rows counts once its adapter is
		// set.
		waitFor(() -> l.getAdapter() != old);
	}

	static void rows(ListView l) {
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		// Concatenation gives "null" for a dialog without a message instead of throwing.
		return "" + shadowOf(d).getMessage();
	}

	@Test
	public void nearbyRowsExpandBookmarkAndShare() throws Exception {
		mark(signIn(), "Place", "104", false);
		// With km set to "1", the nearby list is expected to hold exactly these three places.
		RuntimeEnvironment.getApplication().getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE).edit().putString("km", "1").commit();
		HomeFragmentActivity home = home();
		tab(home, 1);
		ListView list = home.findViewById(R.id.list_nearBy);
		rows(list);
		assertEquals(Arrays.asList("City Museum", "Central Park", "Old Souk"), titles(list, R.id.tv_title));

		// Tapping a row's layout expands it to show its details panel.
		tap(row(list, 1), R.id.layout_row);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_details).getVisibility());
		// The first tap adds a bookmark; the second asks for confirmation, answered with yes,
		// before removing it, and the row's label follows each change.
		tap(row(list, 1), R.id.tab_remember);
		waitFor(() -> "Bookmark added".equals(message(alert())));
		assertEquals(home.getString(R.string.bookmarked), ((TextView) row(list, 1).findViewById(R.id.tv_bookmark_check)).getText());
		tap(row(list, 1), R.id.tab_remember);
		yes();
		waitFor(() -> "Bookmark removed".equals(message(alert())));
		assertEquals(home.getString(R.string.remember_this), ((TextView) row(list, 1).findViewById(R.id.tv_bookmark_check)).getText());

		tap(row(list, 1), R.id.tab_share);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_share).getVisibility());
		click(home, R.id.btn_share_twitter);
		// The message is the place title, a newline, then the place share URL with the place ID.
		assertEquals("Central Park\n" + dClass.share_url_place + "104/1", ((EditText) alert().findViewById(R.id.edit_message)).getText().toString());
	}

	@Test
	public void searchFindsPlacesInTickedCategoriesAndEvents() {
		HomeFragmentActivity home = home();
		tab(home, 2);
		click(home, R.id.btn_right);
		ListView filters = home.findViewById(R.id.list_filterItems);
		// Filter rows 0 and 2 are ticked, so searching "u" returns places only from those
		// categories.
		pick(filters, 0);
		pick(filters, 2);
		ListView results = home.findViewById(R.id.list_searchResult);
		EditText search = home.findViewById(R.id.search_text);
		search.setText("u");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(results);
		assertEquals(Arrays.asList("City Museum", "Maritime Museum", "Old Souk"), titles(results, R.id.tv_bookmarkTitle));
		pick(results, 2);
		assertEquals("Old Souk", text(next(home, DetailsPlacesActivity.class), R.id.tv_title));

		// The old adapter is kept so the wait below can tell when the event results replace it.
		ListAdapter before = results.getAdapter();
		click(home, R.id.btn_event);
		newRows(results, before);
		assertEquals(Arrays.asList("Summer Music Festival"), titles(results, R.id.tv_bookmarkTitle));
		pick(results, 0);
		assertEquals("Summer Music Festival", text(next(home, DetailsEventsActivity.class), R.id.tv_title));
	}

	@Test
	public void bookmarksListRemoveAndNone() throws Exception {
		userDetail u = signIn();
		// Places 101 to 107 are marked with place 101 alone given true; the list then shows City
		// Museum only.
		for (int p = 101; p <= 107; p++) {
			mark(u, "Place", "" + p, p == 101);
		}
		mark(u, "Event", "501", true);
		HomeFragmentActivity home = home();
		tab(home, 3);
		ListView list = home.findViewById(R.id.list_bookmark);
		rows(list);
		assertEquals(Arrays.asList("City Museum"), titles(list, R.id.tv_bookmarkTitle));
		click(home, R.id.btn_event);
		rows(list);
		assertEquals(Arrays.asList("Night Market"), titles(list, R.id.tv_bookmarkTitle));
		click(home, R.id.btn_places);

		try {
			tap(row(list, 0), R.id.img_removeBookmark);
			yes();
			waitFor(() -> "Bookmark removed".equals(message(alert())));
			assertEquals(0, list.getAdapter().getCount());
			// Switching tabs away and back reloads the places, and with none left an alert reports
			// it.
			click(home, R.id.btn_event);
			click(home, R.id.btn_places);
			waitFor(() -> "You have no bookmarks".equals(message(alert())));
		} finally {
			// Place 101 is marked again even if a step fails, matching how the loop marked it.
			mark(u, "Place", "101", true);
		}
	}

	/** A tab's request that fails after a rotation is dropped by the tab's old fragment. */
	@Test
	public void failuresAfterRotationAreDropped() throws Exception {
		signIn();
		toursSeen("home");
		ActivityController<HomeFragmentActivity> c = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		waitFor(() -> dClass._categoryList.size() > 0);
		// Coordinates are set directly because this test builds the screen without a location.
		dClass.user_lat = "10.0";
		dClass.user_long = "20.0";
		// Port 1 on the local host refuses connections, so every request from here on fails.
		RaldeZa.UserHelper.ServerUrl = "http://127.0.0.1:1/";
		for (int t : new int[] {1, 3}) {
			AlertDialog before = alert();
			tab(c.get(), t);
			// Recreating right after switching leaves the tab's request tied to the old fragment;
			// only the new screen's category failure is expected to show an alert.
			c.recreate();
			// The recreated home screen's own category request fails after the tab's one
			waitFor(() -> alert() != before && alert().isShowing());
			assertEquals(c.get().getString(R.string.network_problem_text), message(alert()));
		}
	}

	@Test
	public void eventDetailsShowMapShareAndComments() throws Exception {
		userDetail u = signIn();
		mark(u, "Place", "101", true);
		mark(u, "Event", "501", true);
		HomeFragmentActivity home = home();
		tab(home, 3);
		ListView list = home.findViewById(R.id.list_bookmark);
		rows(list);
		click(home, R.id.btn_event);
		rows(list);
		pick(list, 0);
		DetailsEventsActivity d = next(home, DetailsEventsActivity.class);
		assertEquals("Night Market", text(d, R.id.tv_title));
		assertEquals("Market Square", text(d, R.id.tv_address));
		assertEquals("Street food and crafts every evening.", text(d, R.id.tv_descriptions));
		assertEquals("+100000501", text(d, R.id.tv_phone));
		assertEquals("http://market.example", text(d, R.id.tv_website));
		// The first child of the details layout holds the event's start and end dates joined with
		// " - ".
		assertEquals("2024-02-07 - 2024-02-17", ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.layout_details)).getChildAt(0)).getText());
		// The remember tab is hidden on event details.
		assertEquals(View.GONE, d.findViewById(R.id.tab_remember).getVisibility());

		click(d, R.id.tab_map);
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("10.003", map.getStringExtra("LocLatitude"));
		assertEquals("20.003", map.getStringExtra("LocLongitude"));

		click(d, R.id.tab_share);
		// Choosing the second share option opens the message dialog with the event title and event
		// share URL.
		shadowOf(alert()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Night Market\n" + dClass.share_url_event + "501/1", ((EditText) alert().findViewById(R.id.edit_message)).getText().toString());

		click(d, R.id.tab_comment);
		CommentActivity comments = next(d, CommentActivity.class);
		assertEquals("501", comments.getIntent().getStringExtra("ID"));
		assertEquals("event", comments.getIntent().getStringExtra("type"));
	}

	@Test
	public void postedCommentsAppearAndEmptyIsRefused() throws Exception {
		signIn();
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is restored in finally even when a comment check
		// fails.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
		try {
			comment("place", "105", "Lovely lake");
			comment("event", "503", "Great food");
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void comment(String type, String id, String text) {
		ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("ID", id).putExtra("type", type)).setup();
		CommentActivity list = c.get();
		// A new item shows the no-comments view first, which marks its empty list as loaded.
		waitFor(() -> list.findViewById(R.id.Nocomments).getVisibility() == View.VISIBLE);
		click(list, R.id.btn_right);
		AddCommentActivity add = next(list, AddCommentActivity.class);
		Date posted = new Date();

		// Posting an empty comment is refused with comment_req before any request.
		click(add, R.id.btn_postComment);
		assertEquals(add.getString(R.string.comment_req), message(alert()));
		((EditText) add.findViewById(R.id.comment)).setText(text);
		click(add, R.id.btn_postComment);
		waitFor(() -> "Your comment has been posted".equals(message(alert())));
		yes();
		assertTrue(add.isFinishing());

		// Pausing and resuming the list screen makes it fetch comments again, now including the
		// one just posted.
		c.pause().resume();
		ListView comments = list.findViewById(R.id.listComment);
		rows(comments);
		assertEquals(Arrays.asList(text), titles(comments, R.id.tv_comment));
		// Shown in the device's zone, as posted (allowing for a minute's turn)
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
		String shown = titles(comments, R.id.tv_comment_datetime).get(0);
		assertTrue(shown, shown.equals(local.format(posted)) || shown.equals(local.format(new Date())));
	}

	@Test
	public void eventsScreenAsksForItsPage() {
		HomeFragmentActivity home = home();
		click(home, 5);
		EventListActivity events = next(home, EventListActivity.class);
		assertEquals("Events", text(events, R.id.tv_title_action));
		assertEquals("https://cityevents.example/en/", shadowOf((WebView) events.findViewById(R.id.webview)).getLastLoadedUrl());
		// Its event list fills from the server
		events.FeatchEventListByDate();
		ListView list = events.findViewById(R.id.list_event);
		rows(list);
		assertEquals(3, list.getAdapter().getCount());
	}
}
