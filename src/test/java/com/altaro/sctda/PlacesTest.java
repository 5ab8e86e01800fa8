/*
 * Drives Home's category tiles and the screens behind them against the backend, signing in through
 * AppTestBase where bookmarks or Make my day need a user. home() marks the tours as seen and waits
 * until tile 5 has its title; tiles are found by a view id equal to their one-based position.
 * tap() clicks a tile and returns the intent it started after checking its target class, and
 * open() and controller() build that screen from the intent. install() registers an activity with
 * an intent filter in Robolectric's package manager, so launcher or browser intents resolve to it.
 * The After hook clears the Facebook and Twitter users that placeDetailsFromASearchRow sets.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The Categories tab, subcategories, a category's places, a place's details and info pages. */
public class PlacesTest extends AppTestBase {

	/**
	 * Clears the social test users set while sharing, so later tests start signed out of both.
	 */
	@After
	public void signOutOfServices() {
		com.facebook.Session.setTestUser(null, null, null);
		Backend.setTwitterUser(null, null, null);
	}

	@Test
	public void categoryTilesOpenTheirScreensAndPartnerButtonsTheAppOrItsStorePage() throws Exception {
		HomeFragmentActivity home = home();
		assertEquals("Museums", title(home, 1));
		// Tile 1 lists the places of category 3.
		assertEquals("3", tap(home, 1, InterestListActivity.class).getStringExtra("catid"));
		Intent sub = tap(home, 2, SubCategoryActivity.class);
		assertEquals("1", sub.getStringExtra("position"));
		// Tiles 2 and 3 both open SubCategoryActivity; the "cat" extra tells it to show places or
		// pages.
		assertEquals("place", sub.getStringExtra("cat"));
		assertEquals("page", tap(home, 3, SubCategoryActivity.class).getStringExtra("cat"));
		assertEquals("5", tap(home, 4, PagesListActivity.class).getStringExtra("catid"));
		tap(home, 5, EventListActivity.class);

		click(home, R.id.btn_footer);
		// With the partner app not installed, the footer opens its store page.
		assertEquals("market://details?id=com.visitsharjah.assistant", shadowOf(home).getNextStartedActivity().getDataString());
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Once an app with a launcher entry is installed, the VR button launches that app instead.
		ComponentName vr = install(home, "com.merlindigital.altaro", launcher);
		click(home, R.id.btn_vr);
		assertEquals(vr, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void subcategoryTilesAndFootersOfCategory67() throws Exception {
		SubCategoryActivity sub = open(home(), 2, SubCategoryActivity.class);
		// The wait for tile 5 ensures that every tile has been built.
		waitFor(() -> sub.findViewById(5) != null);
		assertEquals("Parks", title(sub, 1));
		assertEquals("8", tap(sub, 1, InterestListActivity.class).getStringExtra("catid"));
		assertEquals("31", tap(sub, 3, PagesListActivity.class).getStringExtra("catid"));
		PagesListDetailsActivity page = open(sub, 4, PagesListDetailsActivity.class);
		// The page body is loaded into the WebView as HTML data.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data.contains("coastal city"));

		// Tile 5 asks a guest to log in; accepting opens the login screen.
		sub.findViewById(5).performClick();
		yes();
		started(sub, WelcomeActivity.class);
		click(sub, R.id.btn_footer);
		started(sub, SharjahMapActivity.class);
		assertTrue(sub.findViewById(R.id.btn_makemyday).isShown());
		// Once signed in, Make my day opens its planner.
		signIn();
		click(sub, R.id.btn_makemyday);
		started(sub, Pmt_HomeActivity.class);
	}

	@Test
	public void category30FooterOpensItsLink() throws Exception {
		SubCategoryActivity sub = open(home(), 3, SubCategoryActivity.class);
		// The footer is added only after the subcategory reply arrives.
		waitFor(() -> sub.findViewById(R.id.btn_footer) != null);
		IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
		browser.addCategory(Intent.CATEGORY_DEFAULT);
		browser.addDataScheme("https");
		// Registers an https handler so the footer's view intent has somewhere to go.
		install(sub, "org.browser", browser);
		click(sub, R.id.btn_footer);
		assertEquals("https://courses.portal.example", shadowOf(sub).getNextStartedActivity().getDataString());
	}

	@Test
	public void infoPagesOpenByType() {
		PagesListActivity pages = open(home(), 4, PagesListActivity.class);
		ListView list = pages.findViewById(R.id.pages_list);
		// Waits for all four rows; the adapter may appear before it is full.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(null, 0, 0);
		PagesListDetailsActivity page = next(pages, PagesListDetailsActivity.class);
		assertEquals("Visa Information", ((TextView) page.findViewById(R.id.tv_pageTitle)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data.contains("visa on arrival"));
		// Rows 1 to 3 open a screen chosen by the page's type, not the details screen.
		Class<?>[] byType = {FaqActivity.class, CarRental.class, BookingAndReservation.class};
		for (int i = 1; i < 4; i++) {
			list.performItemClick(null, i, i);
			started(pages, byType[i - 1]);
		}
	}

	@Test
	public void placesOfACategoryRecommendedFilteredNearbyAndBookmarked() throws Exception {
		// Removes bookmark 102 whatever other tests left, so the bookmark step below starts from a
		// known state.
		signIn();
		mark(dClass._curUser, "Place", "102", false);
		// Enables GPS and places the device at latitude 10, longitude 20.
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(10);
		here.setLongitude(20);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		InterestListActivity il = open(home(), 1, InterestListActivity.class);
		ListView places = il.findViewById(R.id.interest_list), filters = il.findViewById(R.id.list_filterItems);
		waitFor(() -> places.getAdapter() != null && filters.getAdapter() != null);
		assertEquals(2, places.getAdapter().getCount());
		// Four filters: the all entry first, then WiFi, Parking and Cafe.
		assertEquals(4, filters.getAdapter().getCount()); // all, WiFi, Parking, Cafe

		click(il, R.id.btn_right);
		assertTrue(filters.isShown());
		filters.performItemClick(null, 3, 3); // Cafe
		// The Cafe filter leaves one place.
		assertEquals(1, places.getAdapter().getCount());
		click(il, R.id.btn_back);
		assertFalse(filters.isShown());

		// Nearby within 5 km of the device: City Museum and Art Gallery; the Cafe filter keeps the gallery
		click(il, R.id.btn_nearby);
		// Nearby results arrive from the backend asynchronously.
		waitFor(() -> il._interest_List_Place.size() == 2);
		assertEquals("Art Gallery", row(places, 0, R.id.tv_title));

		// The expanded row bookmarks its place; the bookmarks tab then lists it
		places.getAdapter().getView(0, null, places).findViewById(R.id.tab_remember).performClick();
		// The row's label changes once the backend confirms the bookmark.
		waitFor(() -> il.getString(R.string.bookmarked).equals(row(places, 0, R.id.tv_bookmark_check)));
		click(il, R.id.btn_bookmarks);
		waitFor(() -> il._interest_List_bookmark.stream().anyMatch(r -> r.Title.equals("Art Gallery")));

		// With none left in the category, the list empties
		mark(dClass._curUser, "Place", "101", false);
		// Removes both places of the category at the backend, so the app finds no bookmarks here.
		mark(dClass._curUser, "Place", "102", false);
		click(il, R.id.btn_bookmarks);
		AccountTest.alert("You have no bookmarks");
		assertEquals(0, ((ListView) il.findViewById(R.id.bookmark_list)).getAdapter().getCount());
	}

	@Test
	public void aCategoryWithNoPlacesLeavesNoLoadingDialog() {
		// Category 999 has no places at the backend.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), InterestListActivity.class).putExtra("title", "None").putExtra("catid", "999");
		InterestListActivity il = Robolectric.buildActivity(InterestListActivity.class, i).setup().get();
		ListView places = il.findViewById(R.id.interest_list);
		waitFor(() -> places.getAdapter() != null);
		assertEquals(0, places.getAdapter().getCount());
		// The loading dialog is dismissed even with an empty reply.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		dClass.user_lat = "10";
		dClass.user_long = "20";
		click(il, R.id.btn_nearby);
		// With a position known but nothing close, nearby answers with an alert.
		AccountTest.alert("No places within 5 km");
	}

	@Test
	public void placeDetailsFromASearchRow() throws Exception {
		signIn();
		// Bookmarks 101 so the details screen starts with it bookmarked.
		mark(dClass._curUser, "Place", "101", true);
		// The controller is kept so the list can be paused and resumed at the end.
		ActivityController<InterestListActivity> ilc = controller(home(), 1, InterestListActivity.class);
		InterestListActivity il = ilc.get();
		ListView found = il.findViewById(R.id.search_list);
		click(il, R.id.btn_search);
		EditText text = il.findViewById(R.id.search_text);
		text.setText("city museum");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search for "city museum" yields one row.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		DetailsPlacesActivity d = next(il, DetailsPlacesActivity.class);
		assertEquals("City Museum", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());

		click(d, R.id.tv_phone);
		// Phone and website ask for confirmation before starting their intents.
		yes();
		assertEquals("tel:+100000101", shadowOf(d).getNextStartedActivity().getDataString());
		click(d, R.id.tv_website);
		yes();
		assertEquals("http://museum.example", shadowOf(d).getNextStartedActivity().getDataString());
		click(d, R.id.tab_map);
		// The map gets the place's coordinates as string extras.
		assertEquals("10.001", started(d, MapActivity.class).getStringExtra("LocLatitude"));
		click(d, R.id.tab_comment);
		assertEquals("101", started(d, CommentActivity.class).getStringExtra("ID"));

		com.facebook.Session.setTestUser("7", "Demo", "demo@example.com");
		// Share item 0 posts to Facebook with the test user set above.
		share(d, 0);
		waitFor(() -> d.getString(R.string.postedFacebook).equals(ShadowToast.getTextOfLatestToast()));
		// Stores a Twitter token as if already signed in, so sharing goes straight to the tweet
		// dialog.
		d.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("isTwitterLogedIn", true).putString("oauth_token", "42-at").putString("oauth_token_secret", "s").commit();
		share(d, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_tweet).performClick();
		// Before Backend has a Twitter user the tweet fails with an error toast; after
		// setTwitterUser the same token posts.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(d.getString(R.string.error) + ": "));
		Backend.setTwitterUser("42", "demo", "Demo User");
		share(d, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_tweet).performClick();
		// The tweet is the place title, a newline and the share link built from share_url_place
		// and the place id.
		waitFor(() -> Backend.tweets().contains("City Museum\n" + dClass.share_url_place + "101/1"));

		click(d, R.id.tab_remember);
		yes();
		// Removing the bookmark sets the label back to remember_this.
		waitFor(() -> d.getString(R.string.remember_this).equals(((TextView) d.findViewById(R.id.tv_bookmark_check)).getText().toString()));
		assertEquals(0, dClass.bookmark_posi);
		// Pause and resume make the search list reread the bookmark it just lost.
		ilc.pause().resume();
		assertEquals("no", il._interest_List_search.get(0).Bookmark);
	}

	private HomeFragmentActivity home() {
		toursSeen("home", "place", "pages");
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// Home is ready when tile 5 exists and has its title.
		waitFor(() -> home.findViewById(5) != null && title(home, 5) != null);
		return home;
	}

	private static String title(Activity a, int tile) {
		TextView t = a.findViewById(tile).findViewById(R.id.tv_tab_title);
		// null until the tile has its title view, which lets home() poll.
		return t == null ? null : t.getText().toString();
	}

	private static String row(ListView l, int pos, int id) {
		// Builds the row from the adapter, so it can be read even when the row is not on screen.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	private static Intent tap(Activity a, int tile, Class<?> c) {
		a.findViewById(tile).performClick();
		return started(a, c);
	}

	private static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails when nothing was started, as getComponent() then runs on null.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> ActivityController<T> controller(Activity a, int tile, Class<T> c) {
		return Robolectric.buildActivity(c, tap(a, tile, c)).setup();
	}

	private static <T extends Activity> T open(Activity a, int tile, Class<T> c) {
		return controller(a, tile, c).get();
	}

	private static ComponentName install(Activity a, String pkg, IntentFilter f) throws Exception {
		// Names the activity after its package with ".Main" appended.
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
		return c;
	}

	private static void share(DetailsPlacesActivity d, int item) {
		click(d, R.id.tab_share);
		// Picks an entry of the share dialog's list: 0 for Facebook and 1 for Twitter.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}
}
