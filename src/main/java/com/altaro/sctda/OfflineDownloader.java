/*
 * Downloads one language's content for offline use and stores it through DBHandler, showing a
 * two-stage progress notification. downloadWithLang fetches the category list and, for each
 * category, its sub-categories, recommended places, information pages or event list, writing each
 * list into its table. Images are not fetched during that stage; getImageFilePath records each
 * local path and its URL in mHashMap. Once the lists are done, downloadImages walks that map and
 * fetches every image, so the image stage depends on the list stage running first. Every request
 * goes through getJsonResponse, and all progress updates share the builder and manager fields.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.Data_Class;
import RaldeZa.EventListDate;
import RaldeZa.PagesList;
import RaldeZa.PlaceDetails;
import RaldeZa.SubCategoryList;
import RaldeZa.UserHelper;
import RaldeZa.userDetail;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.altaro.sctda.Util.FileUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineDownloader {

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Every post uses this id, so each update replaces the same notification entry instead of
	 * adding another.
	 */
	public static final int NOTIFICATION_ID = 1;

	private Context context;
	/**
	 * Maps each local image path to the URL it is fetched from. It is filled during the list stage
	 * and read by downloadImages; a path recorded twice keeps only its last URL and is fetched
	 * once.
	 */
	private HashMap<String, String> mHashMap;

	public OfflineDownloader(Context context) {
		this.context = context;
		mHashMap = new HashMap<String, String>();
		initNotification();
	}

	/**
	 * Sets the first stage's text; startNotification only adds the empty progress bar and posts
	 * it.
	 */
	private void initNotification() {
		mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setOngoing(true)
				.setContentTitle("Download")
				.setContentText("Download in progress 1/2")
				.setSmallIcon(android.R.drawable.stat_sys_download);
	}

	/**
	 * Replaces the builder for the image stage; its content text stays unset until the first
	 * notifyNotification call in downloadImages.
	 */
	private void initNotificationForImage() {
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setOngoing(true).setContentTitle("Download")
				.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setProgress(100, 0, false);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void startNotification() {
		mBuilder.setProgress(100, 0, false);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void notifyNotification(int status, int total, String message) {
		// Integer percentage rounded down: status 3 of total 8 gives 300 / 8 = 37. total must be
		// non-zero; both callers call this only inside loops over non-empty collections.
		int percentage = (status * 100 / total);
		mBuilder.setContentText(message + " (" + String.valueOf(percentage)
				+ "%)");
		mBuilder.setProgress(100, percentage, false);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * Turns the progress notification into a finished, dismissable one that opens
	 * HomeFragmentActivity when tapped. downloadWithLang never calls it, so the notification stays
	 * ongoing until this runs.
	 */
	public void removeNotification() {
		Intent notificationIntent = new Intent(context,
				HomeFragmentActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		// Set the info for the views that show in the notification panel.
		mBuilder.setOngoing(false).setContentText("Download complete")
				.setSmallIcon(R.drawable.ic_cloud_done)
				.setContentIntent(contentIntent);
		// A maximum of 0 with a determinate bar removes the progress bar from the notification.
		mBuilder.setProgress(0, 0, false);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

	}

	/**
	 * Runs the full download for one language: lists first, then images, then records success
	 * under SAVED followed by the id, e.g. SAVED2 for langID 2.
	 */
	public void downloadWithLang(int langID) {
		startNotification();
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"SCTDAPrefrances", Context.MODE_PRIVATE);
		boolean saved = downloadAndSaveCategories(langID);
		// Images are fetched even when the category stage failed, covering whatever paths the
		// earlier steps recorded.
		downloadImages();
		// The flag is set only when the categories were saved; the other download steps catch and
		// log their own exceptions, so a failure in one of them still counts as saved.
		if (saved) {
			sharedpreferences.edit().putBoolean("SAVED" + langID, true).apply();
		}
		sharedpreferences.edit().apply();
	}

	private void downloadImages() {
		initNotificationForImage();
		int count = 1;
		// Progress is posted before each fetch as count of map size, so the first image shows 1 of
		// size and the last shows 100%.
		for (Map.Entry<String, String> eachImage : mHashMap.entrySet()) {
			notifyNotification(count, mHashMap.size(),
					"Download in progress 2/2");
			FileUtil.downloadSaveImage(eachImage.getValue(),
					eachImage.getKey());
			count++;
		}
	}

	/**
	 * Each category is routed by Type and SubCategories: places or pages with sub-categories
	 * recurse into them, places without go to the recommended-places list, pages without go to the
	 * pages list, and anything else reloads the whole event list. Returns whether the categories
	 * were saved.
	 */
	private boolean downloadAndSaveCategories(int langid) {
		Log.i("Downloading", "With lang " + langid);
		try {
			String requestParams1 = "langid=" + langid;
			// getJsonResponse throws on an empty list, so having no categories returns false and
			// leaves the stored categories as they were.
			JSONArray response = getJsonResponse(
					UserHelper._GetCategoryList(), requestParams1);
			ArrayList<CategoryList> mCategoriesList = new ArrayList<CategoryList>();
			// Each category's own lists are saved before the next category starts. The sub-steps
			// catch their own errors, but a null Type or SubCategories, or a CategoryID that is
			// not an integer, throws here and aborts the whole stage.
			for (int i = 0; i < response.length(); i++) {
				notifyNotification(i + 1, response.length(),
						"Download in progress 1/2");

				Log.i("Looping", "Yes I'm looping");
				CategoryList newCategory = CategoryList.loadJson(response
						.getJSONObject(i));
				mCategoriesList.add(newCategory);

				// If the type is places list
				if (newCategory.Type.equalsIgnoreCase("Places")
						&& newCategory.SubCategories.equalsIgnoreCase("yes")) {
					downloadAndSaveSubCategories(langid, newCategory);
				} else if (newCategory.Type.equalsIgnoreCase("Places")
						&& newCategory.SubCategories.equalsIgnoreCase("no")) {
					downloadAndSaveInterestList(langid,
							Integer.valueOf(newCategory.CategoryID));
				} else if (newCategory.Type.equalsIgnoreCase("Pages")
						&& newCategory.SubCategories.equalsIgnoreCase("no")) {
					downloadAndSavePagesList(langid,
							Integer.valueOf(newCategory.CategoryID));
				} else if (newCategory.Type.equalsIgnoreCase("Pages")
						&& newCategory.SubCategories.equalsIgnoreCase("yes")) {
					downloadAndSaveSubCategories(langid, newCategory);
				} else {
					// Every category that falls through here refetches and rewrites the whole
					// event table, so two such categories fetch it twice.
					downloadAndSaveEvents(langid);
				}
			}
			// The category table is replaced only after every category parsed and its child lists
			// were handled.
			saveCategoriesToDbTask(mCategoriesList, langid);
			return true;
		} catch (Exception e) {
			Log.i("Exception", "An exception has happened here");
			return false;
		}
	}

	private void downloadAndSaveEvents(int langid) {
		Log.i("Downloading", "With lang " + langid);
		try {
			String requestParams1 = "langid=" + langid;
			JSONArray response = getJsonResponse(
					UserHelper._GetEventListByDate_calender(), requestParams1);
			ArrayList<EventListDate> mEventsList = new ArrayList<EventListDate>();
			for (int i = 0; i < response.length(); i++) {
				Log.i("Looping", "Yes I'm Downloading events");
				EventListDate newEvent = EventListDate.loadJson(response
						.getJSONObject(i));
				mEventsList.add(newEvent);
			}
			// A failed or empty fetch jumps to the catch before this call, so the stored events
			// for the language stay untouched.
			saveEventsToDbTask(mEventsList, langid);
		} catch (Exception e) {
			Log.i("Exception", "An exception has happened here");
		}
	}

	private void saveEventsToDbTask(ArrayList<EventListDate> mEventsList,
			int langid) {
		// Map to get the offline images
		for (int i = 0; i < mEventsList.size(); i++) {
			EventListDate event = mEventsList.get(i);
			event.bImage = getImageFilePath(event.Image);
			event.bThumbImage = getImageFilePath(event.ThumbImage);
		}

		// The language's event rows are cleared only after the new list was fetched and parsed,
		// then refilled in the order received.
		DBHandler db = new DBHandler(context);
		db.clearEventsTable(langid);
		for (int i = 0; i < mEventsList.size(); i++) {
			EventListDate event = mEventsList.get(i);
			Log.i("Inserting", "Events insert");
			db.insertIntoEventsTable(langid, event);
		}
	}

	private void downloadAndSaveInterestList(int langid, int catID) {
		Log.i("Downloading", "With lang " + langid);
		try {
			// The guest's rows fill both tables, unless a user is saved: that user's own rows,
			// with their bookmarks, then fill the signed-in table.
			userDetail user = Data_Class.shared_DataClass()._curUser;
			ArrayList<PlaceDetails> mPlacesList = getInterestList(langid, catID, "-1", "-1");
			ArrayList<PlaceDetails> loggedList = mPlacesList;
			if (user != null) {
				// Both lists are fetched before anything is written, so a failure in the signed-in
				// fetch leaves both tables as they were.
				loggedList = getInterestList(langid, catID, user.userID, user.userLoginKey);
			}
			saveRecommendationToDb(mPlacesList, loggedList, langid, catID);
		} catch (Exception e) {
			Log.i("Exception", "An exception has happened here");
		}
	}

	private ArrayList<PlaceDetails> getInterestList(int langid, int catID,
			String userid, String loginkey) throws Exception {
		// The catid value goes straight into the body, so it must be a plain integer.
		String requestParams1 = "langid=" + langid + "&catid=" + catID
				+ "&userid=" + userid + "&loginkey=" + loginkey;
		JSONArray response = getJsonResponse(
				UserHelper._GetRecommendedPlacesByCategoryId(),
				requestParams1);
		ArrayList<PlaceDetails> mPlacesList = new ArrayList<PlaceDetails>();
		for (int i = 0; i < response.length(); i++) {
			Log.i("Looping2", "Yes I'm looping");
			PlaceDetails placeDetails = PlaceDetails.loadJson(response
					.getJSONObject(i));
			// Paths are recorded here rather than in the save step, so a list that is fetched but
			// not saved still queues its images.
			placeDetails.bImage = getImageFilePath(placeDetails.Image);
			placeDetails.bThumbimage = getImageFilePath(placeDetails.Thumbimage);
			mPlacesList.add(placeDetails);
		}
		return mPlacesList;
	}

	private void saveRecommendationToDb(
			ArrayList<PlaceDetails> mPlacesList,
			ArrayList<PlaceDetails> loggedList, int langid, int catID) {
		DBHandler db = new DBHandler(context);
		// Both tables for this language and category are cleared before either is refilled.
		db.clearPlaceDetailsTableNotLogged(langid, catID);
		db.clearPlaceDetailsTableLogged(langid, catID);
		for (int i = 0; i < mPlacesList.size(); i++) {
			PlaceDetails place = mPlacesList.get(i);
			db.insertIntoPlaceDetailsNotLogged(place, langid, catID);
		}
		for (int i = 0; i < loggedList.size(); i++) {
			db.insertIntoPlaceDetailsLogged(loggedList.get(i), langid, catID);
		}
	}

	private void downloadAndSaveSubCategories(int langid,
			CategoryList parentCategory) {
		Log.i("Downloading", "With lang " + langid);
		try {
			String requestParams1 = "langid=" + langid + "&catid="
					+ parentCategory.CategoryID;
			JSONArray response = getJsonResponse(
					UserHelper._GetSubCategoryList(), requestParams1);
			ArrayList<SubCategoryList> mSubCategoriesList = new ArrayList<SubCategoryList>();
			for (int i = 0; i < response.length(); i++) {
				Log.i("Looping2", "Yes I'm looping");
				SubCategoryList subCategory = SubCategoryList.loadJson(response
						.getJSONObject(i));
				mSubCategoriesList.add(subCategory);
				// Unlike the top-level routing, this match is case-sensitive, and a sub-category
				// of any other Type gets no list of its own.
				if (subCategory.Type.equals("Pages")) {
					downloadAndSavePagesList(langid,
							Integer.valueOf(subCategory.CategoryID));
				} else if (subCategory.Type.equals("Places")) {
					downloadAndSaveInterestList(langid,
							Integer.valueOf(subCategory.CategoryID));
				}
			}
			// Sub-category rows are saved only after every child list, under the parent's
			// CategoryID, which must parse as an integer.
			saveSubCategoriesToDbTask(mSubCategoriesList, langid,
					Integer.valueOf(parentCategory.CategoryID));
		} catch (Exception e) {
			Log.i("Exception", "An exception has happened here");
		}
	}

	private void saveCategoriesToDbTask(
			ArrayList<CategoryList> mCategoriesList, int langid) {
		// Map to get the offline images
		for (int i = 0; i < mCategoriesList.size(); i++) {
			CategoryList category = mCategoriesList.get(i);
			category.bImage = getImageFilePath(category.Image);
			category.bThumbimage = getImageFilePath(category.Thumbimage);
			category.bthumbimage2 = getImageFilePath(category.thumbimage2);
			category.bthumbimage3 = getImageFilePath(category.thumbimage3);
		}

		DBHandler db = new DBHandler(context);
		db.clearCategoriesTable(langid);
		for (int i = 0; i < mCategoriesList.size(); i++) {
			CategoryList category = mCategoriesList.get(i);
			Log.i("Inserting", "Categories " + category.Title + " "
					+ category.CategoryID + " " + category.Type + " "
					+ category.SubCategories);
			db.insertIntoCategories(langid, category);
		}
	}

	private void saveSubCategoriesToDbTask(
			ArrayList<SubCategoryList> mCategoriesList, int langid, int catID) {
		// Map to get the offline images
		for (int i = 0; i < mCategoriesList.size(); i++) {
			SubCategoryList category = mCategoriesList.get(i);
			category.bImage = getImageFilePath(category.Image);
			category.bThumbimage = getImageFilePath(category.Thumbimage);
			category.bthumbimage2 = getImageFilePath(category.thumbimage2);
			category.bthumbimage3 = getImageFilePath(category.thumbimage3);
		}
		DBHandler db = new DBHandler(context);
		db.clearSubCategoryTable(langid, catID);
		for (int i = 0; i < mCategoriesList.size(); i++) {
			SubCategoryList category = mCategoriesList.get(i);
			Log.i("Inserting", "Sub categories" + category.Title + " "
					+ category.CategoryID + " " + category.Type);
			db.insertIntoSubCategory(category, langid, catID);
		}
	}

	private void downloadAndSavePagesList(int langid, int catID) {
		Log.i("Downloading", "With lang " + langid);
		try {
			String requestParams1 = "langid=" + langid + "&catid=" + catID;
			JSONArray response = getJsonResponse(
					UserHelper._GetInformationPagesByCategoryId(),
					requestParams1);
			ArrayList<PagesList> mPagesList = new ArrayList<PagesList>();
			for (int i = 0; i < response.length(); i++) {
				Log.i("Looping3", "Yes I'm looping");
				PagesList pageList = PagesList.loadJson(response
						.getJSONObject(i));
				mPagesList.add(pageList);
			}
			savePagesListToDbTask(mPagesList, langid, catID);
		} catch (Exception e) {
			Log.i("Exception", "An exception has happened here");
		}
	}

	private void savePagesListToDbTask(ArrayList<PagesList> response,
			int langid, int catID) {
		for (int i = 0; i < response.size(); i++) {
			PagesList pageList = response.get(i);
			// Only thumbimage3 is given a local path for pages.
			pageList.bthumbimage3 = getImageFilePath(pageList.thumbimage3);
		}
		DBHandler db = new DBHandler(context);
		// A failed or empty fetch never reaches here, so the stored pages for that category are
		// kept in that case.
		db.clearPagesListTable(langid, catID);
		for (int i = 0; i < response.size(); i++) {
			PagesList pageList = response.get(i);
			Log.i("Inserting", "Pages List");
			db.insertIntoPagesList(pageList, langid, catID);
		}
	}

	/**
	 * POSTs requestParams as the raw body and returns response.details from the JSON reply. An
	 * error status makes getInputStream throw, missing keys make the JSON getters throw, and an
	 * empty details array is thrown as an Exception, so callers only receive a non-empty array.
	 */
	private JSONArray getJsonResponse(String website, String requestParams)
			throws Exception {
		URL url = new URL(website);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10000 /* milliseconds */);
		conn.setConnectTimeout(15000 /* milliseconds */);
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// getBytes uses the platform default charset.
		byte[] postData = requestParams.getBytes();
		// Send request
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.write(postData);
		wr.close();
		// Get Response
		BufferedReader rd = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		String line = "";
		String response = "";
		// readLine drops the line breaks, so the lines are joined with nothing between them before
		// parsing.
		while ((line = rd.readLine()) != null) {
			response += line;
		}
		rd.close();
		conn.disconnect();
		Log.i("Result", "Is " + response);

		JSONObject jObj = new JSONObject(response);
		JSONObject responseJson = jObj.getJSONObject("response");
		JSONArray responseDetails = responseJson.getJSONArray("details");

		if (responseDetails == null || responseDetails.length() == 0) {
			Log.i("Unable", "Not able to download categories");
			throw new Exception("Empty response");
		} else {
			return responseDetails;
		}
	}

	/**
	 * The path returned by FileUtil.getImagePathFile is stored on the model and queued in
	 * mHashMap, and downloadImages later passes the same URL and path to
	 * FileUtil.downloadSaveImage.
	 */
	private String getImageFilePath(String url) {
		String fileName = FileUtil.getImagePathFile(context, url);
		mHashMap.put(fileName, url);
		Log.i("FileUtil", fileName);
		return fileName;
	}
}
