/*
 * Tests offline content: downloading a language's categories, subcategories, places, pages, events
 * and images into DBHandler's tables, browsing those tables with no network, and what happens when
 * nothing was downloaded. freshImageFolder clears FileUtil's static image folder by reflection
 * before each test, so images land in that test's storage. Downloads run either through
 * DownloadOfflineService, started from InternetlessDownloadActivity, or directly through
 * OfflineDownloader.downloadWithLang. offline() removes the active network, and the screens built
 * after it must work from the stored tables.
 */
package com.altaro.sctda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RaldeZa.CategoryList;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.sctda.Service.DownloadOfflineService;
import com.altaro.sctda.Service.LanguageType;
import com.altaro.sctda.Util.FileUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTestBase {

	/**
	 * The test's application, used as the Context for services, storage and preferences.
	 */
	Application app;

	/** FileUtil keeps its image folder for the process, but each test has its own external storage. */
	@Before
	public void freshImageFolder() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Nulls the private static field so that its next use works out the folder again in this
		// test's storage.
		java.lang.reflect.Field f = FileUtil.class.getDeclaredField("sCacheFile");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void downloadFillsTablesAndMarksLanguage() {
		InternetlessDownloadActivity screen = Robolectric.buildActivity(InternetlessDownloadActivity.class).setup().get();
		// Tapping a language shows a toast and asks for the download service.
		click(screen, R.id.btn_english);
		assertEquals(app.getString(R.string.download_will_start), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(app).getNextStartedService();
		// Builds the service from the started intent and delivers it as start id 1.
		ServiceController<DownloadOfflineService> service = Robolectric.buildService(DownloadOfflineService.class, started).create().startCommand(0, 1);
		// The download is running once its wake lock is held.
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
		// Kept because the second download's wake lock becomes the latest one.
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		// A second start meanwhile, for Arabic, which the backend has no categories for: it marks
		// nothing, and each download lets go of its own wake lock.
		DownloadOfflineService.start(app, LanguageType.ARABIC);
		// The second intent goes to the same service instance as start id 2.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Done when both wake locks are released and the notification reads "Download complete".
		waitFor(() -> {
			Notification n = shadowOf(nm).getNotification(OfflineDownloader.NOTIFICATION_ID);
			return !first.isHeld() && !ShadowPowerManager.getLatestWakeLock().isHeld() && n != null && "Download complete".equals(shadowOf(n).getContentText());
		});

		DBHandler db = new DBHandler(app);
		List<String> titles = new ArrayList<>();
		// Each stored English category has a thumbnail file that is not empty; the assertion
		// message is its path.
		for (CategoryList c : db.getAllCategories(1)) {
			titles.add(c.Title);
			assertTrue(c.bThumbimage, new File(c.bThumbimage).length() > 0);
		}
		// The stored categories keep the backend's order.
		assertEquals(List.of("Museums", "Explore the City", "Culture and Heritage", "Travel Info", "Events"), titles);
		assertEquals(5, db.getAllSubcategories(1, 67).size());
		assertEquals(2, db.getPlaceDetailsNotLogged(1, 3).size());
		assertEquals("Central Park", db.getPlaceDetailsLogged(1, 8).get(0).Title);
		assertEquals(4, db.getAllPagesList(1, 5).size());
		assertEquals(3, db.getEvents(1).size());

		// A new screen shows English as downloaded and no longer clickable; Arabic stays clickable
		// because its download marked nothing.
		screen = Robolectric.buildActivity(InternetlessDownloadActivity.class).setup().get();
		ImageView done = screen.findViewById(R.id.img_english);
		assertEquals(R.drawable.icon_content_downloaded, shadowOf(done.getDrawable()).getCreatedFromResId());
		assertFalse(screen.findViewById(R.id.btn_english).hasOnClickListeners());
		assertTrue(screen.findViewById(R.id.btn_arabic).hasOnClickListeners());
	}

	@Test
	public void signedInUserBrowsesDownloadedLanguageOffline() throws Exception {
		// Bookmarks place 104 at the backend before downloading, so the stored rows for the
		// signed-in user carry the bookmark.
		mark(signIn(), "Place", "104", true);
		new OfflineDownloader(app).downloadWithLang(1);
		// Everything after this reads the downloaded tables.
		offline();
		toursSeen("home", "place", "pages");

		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// Tile views use their one-based position as id; the fifth tile is ready once it has a
		// title view.
		waitFor(() -> home.findViewById(5) != null && home.findViewById(5).findViewById(R.id.tv_tab_title) != null);
		assertEquals("Events", ((TextView) home.findViewById(5).findViewById(R.id.tv_tab_title)).getText().toString());
		// The tile image is loaded from a downloaded file.
		shown(home.findViewById(1).findViewById(R.id.img_tab));

		// The second tile opens its subcategories.
		click(home, 2);
		SubCategoryActivity sub = next(home, SubCategoryActivity.class);
		waitFor(() -> sub.findViewById(1) != null && sub.findViewById(1).findViewById(R.id.tv_tab_title) != null);
		assertEquals("Parks", ((TextView) sub.findViewById(1).findViewById(R.id.tv_tab_title)).getText().toString());
		click(sub, 1);
		InterestListActivity places = next(sub, InterestListActivity.class);
		ListView list = places.findViewById(R.id.interest_list);
		// The first subcategory lists a single downloaded place.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Central Park", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(places.getString(R.string.bookmarked), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bookmark_check)).getText().toString());
		// A bookmark changed on the nearby tab makes the recommended tab read its rows again, not add them twice
		dClass.user_lat = "10";
		// The position is set straight on dClass, since no location provider is set up here.
		dClass.user_long = "20";
		click(places, R.id.btn_nearby);
		waitFor(() -> places._interest_List_Place.size() == 1);
		// Removes the bookmark from the nearby row and confirms.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tab_remember).performClick();
		yes();
		AccountTest.alert("Bookmark removed");
		click(places, R.id.btn_recom);
		// Back on the recommended tab the single row is still single.
		assertEquals(1, list.getAdapter().getCount());

		// The third subcategory opens a list of pages.
		click(sub, 3);
		PagesListActivity pages = next(sub, PagesListActivity.class);
		ListView pageList = pages.findViewById(R.id.pages_list);
		assertEquals(2, pageList.getAdapter().getCount());
		shadowOf(pageList).performItemClick(0);
		PagesListDetailsActivity page = next(pages, PagesListDetailsActivity.class);
		assertEquals("History", ((TextView) page.findViewById(R.id.tv_pageTitle)).getText().toString());
		shown(page.findViewById(R.id.img_recom));
		// The fourth subcategory opens page details directly, with its image from storage.
		click(sub, 4);
		shown(next(sub, PagesListDetailsActivity.class).findViewById(R.id.img_recom));
	}

	@Test
	public void withoutConnectionNothingDownloadsAndUndownloadedScreensSaySo() {
		offline();
		toursSeen("home");
		InternetlessDownloadActivity screen = Robolectric.buildActivity(InternetlessDownloadActivity.class).setup().get();
		// Without a connection the tap only shows a toast and starts no service.
		click(screen, R.id.btn_english);
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		// Two toasts in all: the one above and one from Home with nothing downloaded.
		assertEquals(2, ShadowToast.shownToastCount());
		Intent museums = new Intent(app, InterestListActivity.class).putExtra("title", "Museums").putExtra("catid", "3");
		// A place list with no downloaded content closes at once.
		assertTrue(Robolectric.buildActivity(InterestListActivity.class, museums).setup().get().isFinishing());
		// The loading dialog is dismissed as the screen closes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private void offline() {
		// A null active network is how the app sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Picasso hands decoded images over in batches, after a delay on the paused clock. */
	private static void shown(ImageView v) {
		waitFor(() -> {
			// Each poll moves the paused clock 250 ms, so the delayed batch gets delivered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return v.getDrawable() != null;
		});
	}
}
