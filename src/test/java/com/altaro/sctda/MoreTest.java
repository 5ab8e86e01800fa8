/*
 * Tests the More tab's screens, namely FAQs, gallery, nearby radius, languages and user guide,
 * plus the first-run tours that show once. Most tests begin with more(), which marks the Home tour
 * as seen, builds Home, waits for its first fragment and taps the fifth tab. Each screen is then
 * built from Home's next started intent. prefs opens the same preferences file that the app and
 * toursSeen write, so the tests can read back the saved radius and language. row() has
 * ShadowListView create the list's child views before a row is read, and answer() and text() read
 * from those rows.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.UserHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MoreTest extends AppTestBase {

	/**
	 * Same file as the app's settings, reopened before each test by prefs().
	 */
	SharedPreferences prefs;

	@Before
	public void prefs() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE);
	}

	@Test
	public void faqOpensOneAnswerAtATime() {
		HomeFragmentActivity home = more();
		click(home, R.id.layout_faqs);
		ListView list = next(home, FaqActivity.class).findViewById(R.id.list_faq);
		waitFor(() -> list.getAdapter() != null);
		// The loading dialog is dismissed once the FAQ list gets its adapter.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Is there free WiFi?", text(row(list, 1), R.id.tv_faq_Qs));
		assertEquals(View.GONE, answer(list, 1));
		// Tapping a question expands its answer.
		row(list, 1).findViewById(R.id.layout_qus).performClick();
		assertEquals("Yes, in museums and malls.", text(row(list, 1), R.id.tv_faq_As));
		assertEquals(View.VISIBLE, answer(list, 1));
		// Opening a second answer closes the first, so at most one is visible.
		row(list, 2).findViewById(R.id.layout_qus).performClick();
		assertEquals(View.GONE, answer(list, 1));
		assertEquals(View.VISIBLE, answer(list, 2));
		// Tapping an open question closes it again.
		row(list, 2).findViewById(R.id.layout_qus).performClick();
		assertEquals(View.GONE, answer(list, 2));

		// With the server out of reach, the loading dialog gives way to a message
		UserHelper.ServerUrl = "http://127.0.0.1:1/";
		click(home, R.id.layout_faqs);
		next(home, FaqActivity.class);
		AccountTest.alert(home.getString(R.string.network_problem_text));
		// The loading dialog is also gone when the request fails.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void galleryOpensTheTappedImageFullScreen() {
		HomeFragmentActivity home = more();
		click(home, R.id.layout_gallery);
		GalleryActivity gallery = next(home, GalleryActivity.class);
		GridView grid = gallery.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third image.
		grid.performItemClick(null, 2, 0);
		FullScreenViewActivity full = next(gallery, FullScreenViewActivity.class);
		ViewPager pager = full.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager opens at the tapped position, not at the first image.
		assertEquals(2, pager.getCurrentItem());
		// Lets the pager lay out its pages before they are measured.
		ShadowLooper.idleMainLooper();
		View shown = null;
		// The page on screen is the child whose left edge equals the pager's scroll offset; the
		// loop keeps that child.
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown;
		}
		assertEquals("Central Park", text(shown, R.id.tv_title));
	}

	@Test
	public void nearbyTabSendsTheSavedRadius() {
		// No position known: the tab says so instead of asking
		HomeFragmentActivity unknown = more();
		// The second tab is Nearby.
		unknown.tab_bar.getChildAt(1).performClick();
		AccountTest.alert(unknown.getString(R.string.network_problem_text));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));

		// Grants location and sets the device at latitude 10, longitude 20.03 for the screens
		// built after this.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(10);
		here.setLongitude(20.03);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		HomeFragmentActivity home = more();
		click(home, R.id.layout_setting);
		Nearby_Seeting_Activity settings = next(home, Nearby_Seeting_Activity.class);
		// The radio buttons' ids are their radius in km, as the clicks on ids 10 and 1 show; 5 km
		// is checked by default.
		assertEquals(5, ((RadioGroup) settings.findViewById(R.id.rg_km)).getCheckedRadioButtonId());
		// Picks the 10 km button.
		settings.findViewById(10).performClick();
		click(settings, R.id.btn_save);
		assertTrue(settings.isFinishing());
		// The radius is stored as a string.
		assertEquals("10", prefs.getString("km", ""));
		home.tab_bar.getChildAt(1).performClick();
		ListView list = home.findViewById(R.id.list_nearBy);
		waitFor(() -> list.getAdapter() != null);
		// Lake Park, ~7 km away, is only within a 10 km radius
		assertEquals(6, list.getAdapter().getCount());

		// Nothing is within 1 km: the tab shows no rows
		home.tab_bar.getChildAt(4).performClick();
		// The settings screen is opened again from the More tab.
		click(home, R.id.layout_setting);
		settings = next(home, Nearby_Seeting_Activity.class);
		// Picks the 1 km button.
		settings.findViewById(1).performClick();
		click(settings, R.id.btn_save);
		home.tab_bar.getChildAt(1).performClick();
		ListView again = home.findViewById(R.id.list_nearBy);
		// The list already has the 10 km adapter, so the wait is for a different one.
		waitFor(() -> again.getAdapter() != list.getAdapter());
		assertEquals(0, again.getAdapter().getCount());
	}

	@Test
	public void languageChosenFromMoreRebuildsHome() {
		HomeFragmentActivity home = more();
		click(home, R.id.layout_language);
		LanguagesActivity languages = next(home, LanguagesActivity.class);
		// Keeps the latest dialog so the test can check that choosing English shows no new one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(languages, R.id.btn_english);
		assertSame(before, ShadowDialog.getLatestDialog());
		// Choosing English changes nothing here: no dialog and no new screen.
		assertNull(shadowOf(languages).getNextStartedActivity());
		click(languages, R.id.btn_arabic);
		// Arabic asks for confirmation; accepting saves it and restarts Home.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ar", prefs.getString("language", ""));
		// The language code and its id are saved separately, "ar" and "2".
		assertEquals("2", prefs.getString("langID", ""));
		assertEquals("ar", Locale.getDefault().getLanguage());
		Intent intent = shadowOf(languages).peekNextStartedActivity();
		// CLEAR_TOP brings back Home with the screens above it closed, rather than stacking a
		// second Home on top.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		HomeFragmentActivity rebuilt = next(languages, HomeFragmentActivity.class);
		waitFor(() -> rebuilt.fragments[0] != null);
		// The rebuilt Home reads the new language id into dClass.
		assertEquals("2", dClass.langid);
		// its More tab now uses the Arabic layout
		rebuilt.tab_bar.getChildAt(4).performClick();
		// The FAQs row's first child, its label, is right-aligned in the Arabic layout.
		TextView faqs = (TextView) ((ViewGroup) rebuilt.findViewById(R.id.layout_faqs)).getChildAt(0);
		assertEquals(Gravity.RIGHT, faqs.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void welcomeLanguageBarSavesAndMarksTheChoice() {
		// Built directly, with no splash screen before it.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// German is saved as "de" with id "7", and the default locale switches at once.
		click(welcome, R.id.btn_ger);
		assertEquals("7", dClass.langid);
		assertEquals("de", prefs.getString("language", ""));
		assertEquals("7", prefs.getString("langID", ""));
		assertEquals(Locale.GERMAN.getLanguage(), Locale.getDefault().getLanguage());
		// The chosen button is marked by its colour and the others are greyed.
		assertEquals(Color.parseColor("#6f6524"), ((TextView) welcome.findViewById(R.id.btn_ger)).getCurrentTextColor());
		assertEquals(Color.parseColor("#aaaaaa"), ((TextView) welcome.findViewById(R.id.btn_eng)).getCurrentTextColor());
		click(welcome, R.id.btn_Skip);
		HomeFragmentActivity home = next(welcome, HomeFragmentActivity.class);
		waitFor(() -> home.fragments[0] != null);
		// Going on to Home keeps the chosen language id instead of resetting it.
		assertEquals("7", dClass.langid);
	}

	@Test
	public void userGuideCountsItsPages() {
		HomeFragmentActivity home = more();
		click(home, R.id.layout_userguide);
		UserGuideActivity guide = next(home, UserGuideActivity.class);
		// The counter reads position over total, starting at 1 of 17 pages.
		assertEquals("1 / 17", guide.tv_pages.getText().toString());
		assertEquals(guide.getString(R.string.home), guide.tv_intro_title.getText().toString());
		// Index 16 is the last of the 17 pages.
		guide.mViewPager.setCurrentItem(16);
		assertEquals("17 / 17", guide.tv_pages.getText().toString());
		assertEquals(guide.getString(R.string.mmd5), guide.tv_intro_desc.getText().toString());
		// Skip closes the guide.
		click(guide, R.id.btn_skip);
		assertTrue(guide.isFinishing());
		// Arabic pages run backwards: the first one to read is the last
		dClass.langid = "2";
		click(home, R.id.layout_userguide);
		guide = next(home, UserGuideActivity.class);
		// In Arabic the guide opens at index 16, and the counter counts in reading order, 17 minus
		// the index: index 16 shows 1 / 17, and index 0 shows 17 / 17.
		assertEquals(16, guide.mViewPager.getCurrentItem());
		assertEquals("1 / 17", guide.tv_pages.getText().toString());
		assertEquals(guide.getString(R.string.home), guide.tv_intro_title.getText().toString());
		guide.mViewPager.setCurrentItem(0);
		assertEquals("17 / 17", guide.tv_pages.getText().toString());
		assertEquals(guide.getString(R.string.mmd5), guide.tv_intro_desc.getText().toString());
	}

	@Test
	public void eachFirstRunTourShowsOnce() {
		// The Home tour has 7 pages; Home has replied once its first fragment exists.
		tourOnce(new Intent(), HomeFragmentActivity.class, "home", 7, a -> ((HomeFragmentActivity) a).fragments[0] != null);
		Intent list = new Intent().putExtra("title", "Museums").putExtra("catid", "3");
		// A category's place list, here Museums with category 3, has a 4-page "place" tour.
		tourOnce(list, InterestListActivity.class, "place", 4, a -> ((InterestListActivity) a).list_filterItems.getAdapter() != null);
		Intent pages = new Intent().putExtra("title", "Travel Info").putExtra("catid", "5");
		// A page list, category 5, has a 2-page "pages" tour.
		tourOnce(pages, PagesListActivity.class, "pages", 2, a -> ((ListView) a.findViewById(R.id.pages_list)).getAdapter() != null);
	}

	/** The screen opens its tour after its first reply, and not when opened again. */
	private void tourOnce(Intent intent, Class<? extends Activity> screen, String tour, int pages, Predicate<Activity> replied) {
		// setClass changes the intent itself, so the second build below reuses it with its
		// component set.
		Activity first = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// The tour starts only after the first reply, so the test waits for a started activity.
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		UserGuideActivity guide = next(first, UserGuideActivity.class);
		// The guide is told which tour to show through its "_from" extra.
		assertEquals(tour, guide.getIntent().getStringExtra("_from"));
		assertEquals("1 / " + pages, guide.tv_pages.getText().toString());
		Activity again = Robolectric.buildActivity(screen, intent).setup().get();
		// Waits for the second screen's reply, the point at which its tour would start.
		waitFor(() -> replied.test(again));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Home with the More tab shown. */
	private HomeFragmentActivity more() {
		// Stops the Home tour from opening on top of Home.
		toursSeen("home");
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// The tabs can be used only once Home has made its first fragment.
		waitFor(() -> home.fragments[0] != null);
		home.tab_bar.getChildAt(4).performClick();
		return home;
	}

	private static View row(ListView list, int i) {
		// Creates the list's child views so that rows can be read by position.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	private static int answer(ListView list, int i) {
		return row(list, i).findViewById(R.id.layout_ans).getVisibility();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
