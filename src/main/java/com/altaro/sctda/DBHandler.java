/*
 * Local SQLite cache of categories, subcategories, page lists, place details and events, each kept
 * in tables whose names are built from a language id and, for most, a further numeric id. The
 * seven category tables are made once when the database file is created. The other tables are
 * created by their first insert and dropped, not emptied, by the matching clear method, so a
 * refresh runs clear and then inserts. Each insert and clear opens the writable database and
 * closes it again, while the read methods map rows back into model objects by column position.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.EventListDate;
import RaldeZa.PagesList;
import RaldeZa.PlaceDetails;
import RaldeZa.SubCategoryList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which alters no tables.
	 */
	private static final int DBVERSION = 2;
	private static final String DBNAME = "sharjah.db";

	public DBHandler(Context context) {
		super(context, DBNAME, null, DBVERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates category_1 through category_7, one per language id; insertIntoCategories does
		// not create its table, so a langId outside 1 to 7 has no table to write to and its insert
		// fails.
		for (int i = 1; i <= 7; i++)
			createCategoryTable(db, i);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createCategoryTable(SQLiteDatabase db, int langId) {
		Log.i("Creating", "Table");
		// Example: langId 3 gives table category_3. The image columns are text, so images are
		// stored and read back as strings.
		db.execSQL("CREATE TABLE "
				+ ("category_" + langId)
				+ "(CategoryID varchar(50),Title varchar(30),image text,thumbimage text,thumbimage2 text,thumbimage3 text,type varchar(20),subcategories varchar(3))");
	}

	public void insertIntoCategories(int langId, CategoryList e) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("CategoryID", e.CategoryID);
		values.put("Title", e.Title);
		values.put("type", e.Type);
		values.put("subcategories", e.SubCategories);

		// Image columns are set only when the model holds a value; otherwise they stay NULL, and
		// the getters then leave the model's field untouched.
		if (e.bImage != null)
			values.put("image", e.bImage);
		if (e.bThumbimage != null)
			values.put("thumbimage", e.bThumbimage);
		if (e.bthumbimage2 != null)
			values.put("thumbimage2", e.bthumbimage2);
		if (e.bthumbimage3 != null)
			values.put("thumbimage3", e.bthumbimage3);

		// SQLiteDatabase.insert returns -1 rather than throwing when the row cannot be written,
		// and that result is ignored here.
		db.insert(("category_" + langId), null, values);
		db.close();
	}

	public void clearCategoriesTable(int langId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Rows are deleted instead of dropping the table, because category tables are only created
		// in onCreate and a dropped one would not be recreated.
		db.execSQL("DELETE FROM " + ("category_" + langId));
		db.close();
	}

	public void clearSubCategoryTable(int langId, int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Example: langId 2 and resultValue 15 drop subcategory_2_15; the next
		// insertIntoSubCategory with the same ids recreates it.
		db.execSQL("DROP TABLE IF exists " + ("subcategory_" + langId + "_"
				+ resultValue));
		db.close();
	}

	public void clearPagesListTable(int langId, int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Drops pageslist_{langId}_{resultValue}; insertIntoPagesList recreates it on its next
		// call.
		db.execSQL("DROP TABLE IF exists " + ("pageslist_" + langId + "_"
				+ resultValue));
		db.close();
	}

	public void insertIntoSubCategory(SubCategoryList e, int langId,
			int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Created lazily on every insert; the schema matches the category table except that a
		// details column replaces subcategories.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ("subcategory_" + langId + "_" + resultValue)
				+ "(CategoryID varchar(50),Title varchar(30),image text,thumbimage text,thumbimage2 text,thumbimage3 text,type varchar(20),details varchar(50))");

		ContentValues values = new ContentValues();
		values.put("CategoryID", e.CategoryID);
		values.put("Title", e.Title);
		values.put("type", e.Type);
		values.put("details", e.Details);
		if (e.bImage != null)
			values.put("image", e.bImage);
		if (e.bThumbimage != null)
			values.put("thumbimage", e.bThumbimage);
		if (e.bthumbimage2 != null)
			values.put("thumbimage2", e.bthumbimage2);
		if (e.bthumbimage3 != null)
			values.put("thumbimage3", e.bthumbimage3);

		db.insert(("subcategory_" + langId + "_" + resultValue), null, values);
		db.close();
	}

	public void insertIntoPlaceDetailsNotLogged(PlaceDetails e, int langId,
			int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The _0 suffix keeps this table apart from the _1 table written by
		// insertIntoPlaceDetailsLogged, for example placedetails_1_4_0 and placedetails_1_4_1,
		// which share one schema.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ("placedetails_" + langId + "_" + resultValue + "_0")
				+ "(PlaceID varchar(50),Title varchar(30),Description varchar(250),Privilege varchar(50),Features varchar(50),Recommended varchar(50),Address varchar(50),Website varchar(50),CabPhone varchar(50),Latitude varchar(50),Longitude varchar(50),LatLonAddress varchar(50),Image text,Thumbimage text,Bookmark varchar(20))");
		ContentValues values = new ContentValues();
		values.put("PlaceID", e.PlaceID);
		values.put("Title", e.Title);
		values.put("Description", e.Description);
		values.put("Privilege", e.Privilege);
		values.put("Features", e.Features);
		values.put("Recommended", e.Recommended);
		values.put("Address", e.Address);
		values.put("Website", e.Website);
		values.put("CabPhone", e.CabPhone);
		values.put("Latitude", e.Latitude);
		values.put("Latitude", e.Latitude);
		values.put("Longitude", e.Longitude);
		values.put("LatLonAddress", e.LatLonAddress);
		// Only the image columns are conditional; every text field is written even when null.
		values.put("Bookmark", e.Bookmark);

		if (e.bImage != null) {
			values.put("Image", e.bImage);
		}

		if (e.bThumbimage != null) {
			values.put("Thumbimage", e.bThumbimage);
		}
		// i is the new row id, or -1 if the insert failed; it is only logged.
		long i = db.insert(("placedetails_" + langId + "_" + resultValue + "_0"), null,
				values);
		Log.d("Values of I = ", "******************* " + i + " ***************");
		db.close();
	}

	public void insertIntoPlaceDetailsLogged(PlaceDetails e, int langId,
			int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Same schema and mapping as the _0 table; only the table name differs.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ("placedetails_" + langId + "_" + resultValue + "_1")
				+ "(PlaceID varchar(50),Title varchar(30),Description varchar(250),Privilege varchar(50),Features varchar(50),Recommended varchar(50),Address varchar(50),Website varchar(50),CabPhone varchar(50),Latitude varchar(50),Longitude varchar(50),LatLonAddress varchar(50),Image text,Thumbimage text,Bookmark varchar(20))");
		ContentValues values = new ContentValues();
		values.put("PlaceID", e.PlaceID);
		values.put("Title", e.Title);
		values.put("Description", e.Description);
		values.put("Privilege", e.Privilege);
		values.put("Features", e.Features);
		values.put("Recommended", e.Recommended);
		values.put("Address", e.Address);
		values.put("Website", e.Website);
		values.put("CabPhone", e.CabPhone);
		values.put("Latitude", e.Latitude);
		values.put("Latitude", e.Latitude);
		values.put("Longitude", e.Longitude);
		values.put("LatLonAddress", e.LatLonAddress);
		values.put("Bookmark", e.Bookmark);

		if (e.bImage != null) {
			values.put("Image", e.bImage);
		}

		if (e.bThumbimage != null) {
			values.put("Thumbimage", e.bThumbimage);
		}
		long i = db.insert(("placedetails_" + langId + "_" + resultValue + "_1"), null,
				values);
		Log.d("Values of I = ", "******************* " + i + " ***************");
		db.close();
	}

	public void clearPlaceDetailsTableNotLogged(int langId, int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Drops placedetails_{langId}_{resultValue}_0, which insertIntoPlaceDetailsNotLogged
		// recreates.
		db.execSQL("DROP TABLE IF exists " + ("placedetails_" + langId + "_"
				+ resultValue + "_0"));
		db.close();
	}
	
	public void clearEventsTable(int langId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Drops events_{langId}; insertIntoEventsTable recreates it on its next call.
		db.execSQL("DROP TABLE IF exists " + ("events_" + langId));
		db.close();
	}

	public void clearPlaceDetailsTableLogged(int langId, int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF exists " + ("placedetails_" + langId + "_"
				+ resultValue + "_1"));
		db.close();
	}

	public ArrayList<PlaceDetails> getPlaceDetailsLogged(int langID,
			int resultValue) throws RuntimeException {
		ArrayList<PlaceDetails> MyArray = new ArrayList<PlaceDetails>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The select list gives the Image column the alias text, but rows are read by position, so
		// index 12 is still the image.
		Cursor rs = db
				.rawQuery(
						"SELECT PlaceID,Title,Description,Privilege ,Features ,Recommended ,Address ,Website ,CabPhone ,Latitude ,Longitude ,LatLonAddress ,Image text,Thumbimage ,Bookmark  FROM "
								+ ("placedetails_" + langID + "_" + resultValue + "_1"),
						null);
		while (rs.moveToNext()) {
			PlaceDetails e = new PlaceDetails();
			e.PlaceID = rs.getString(0);
			e.Title = rs.getString(1);
			e.Description = rs.getString(2);
			e.Privilege = rs.getString(3);
			e.Features = rs.getString(4);
			e.Recommended = rs.getString(5);
			e.Address = rs.getString(6);
			e.Website = rs.getString(7);
			e.CabPhone = rs.getString(8);
			e.Latitude = rs.getString(9);
			e.Longitude = rs.getString(10);
			e.LatLonAddress = rs.getString(11);

			// A NULL image leaves the model's field untouched rather than overwriting it.
			String imgString = rs.getString(12);
			if (imgString != null) {
				e.bImage = imgString;
			}

			String timgString = rs.getString(13);
			if (timgString != null) {
				e.bThumbimage = timgString;
			}

			e.Bookmark = rs.getString(14);
			MyArray.add(e);
		}
		rs.close();
		return MyArray;
	}
	
	public ArrayList<EventListDate> getEvents(int langID) throws RuntimeException {
		ArrayList<EventListDate> MyArray = new ArrayList<EventListDate>();
		// Any failure, such as querying events_{langID} before its first insert, is printed and
		// yields an empty or partly filled list instead of an exception.
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor rs = db
					.rawQuery(
							"SELECT EventID,Website,Latitude,Longitude,LatLonAddress,contactNumber,eventStartDate ,eventEndDate ,bImage ,bThumbImage ,Title,Desc FROM "
									+ ("events_" + langID),
							null);
			while (rs.moveToNext()) {
				EventListDate e = new EventListDate();
				e.EventID = rs.getString(0);
				e.Website = rs.getString(1);
				e.Latitude = rs.getString(2);
				e.Longitude = rs.getString(3);
				e.LatLonAddress = rs.getString(4);
				e.contactNumber = rs.getString(5);
				e.eventStartDate = rs.getString(6);
				e.eventEndDate = rs.getString(7);
				// Title and Desc are at indices 10 and 11, after the two image columns, so the
				// read order differs from the field assignment order.
				e.Title = rs.getString(10);
				e.Desc = rs.getString(11);

				String imgString = rs.getString(8);
				if (imgString != null) {
					e.bImage = imgString;
				}
	
				String timgString = rs.getString(9);
				if (timgString != null) {
					e.bThumbImage = timgString;
				}
	
				MyArray.add(e);
			}
			rs.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return MyArray;
	}
	
	public void insertIntoEventsTable(int langId, EventListDate e) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Created lazily on each insert; clearEventsTable drops the whole table, so it is rebuilt
		// here after every clear.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ ("events_" + langId)
						+ "(EventID varchar(50),Website varchar(250),Latitude varchar(50),Longitude varchar(50),LatLonAddress varchar(50),contactNumber varchar(50)," +
								"eventStartDate varchar(50),eventEndDate varchar(50),bImage text,bThumbImage text,Title varchar(50),Desc text)");
		ContentValues values = new ContentValues();
		values.put("EventID", e.EventID);
		values.put("Website", e.Website);
		values.put("Latitude", e.Latitude);
		values.put("Longitude", e.Longitude);
		values.put("LatLonAddress", e.LatLonAddress);
		values.put("contactNumber", e.contactNumber);
		values.put("eventStartDate", e.eventStartDate);
		values.put("eventEndDate", e.eventEndDate);
		values.put("Title", e.Title);
		values.put("Desc", e.Desc);

		if (e.bImage != null) {
			values.put("bImage", e.bImage);
		}

		if (e.bThumbImage != null) {
			values.put("bThumbImage", e.bThumbImage);
		}
		// The row id or -1 is only logged.
		long i = db.insert(("events_" + langId), null, values);
		Log.d("Values of I = ", "******************* " + i + " ***************");
		db.close();
	}

	public ArrayList<PlaceDetails> getPlaceDetailsNotLogged(int langID,
			int resultValue) throws RuntimeException {
		ArrayList<PlaceDetails> MyArray = new ArrayList<PlaceDetails>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Reads the _0 table with the same column positions as getPlaceDetailsLogged; a missing
		// table throws to the caller.
		Cursor rs = db
				.rawQuery(
						"SELECT PlaceID,Title,Description,Privilege ,Features ,Recommended ,Address ,Website ,CabPhone ,Latitude ,Longitude ,LatLonAddress ,Image text,Thumbimage ,Bookmark  FROM "
								+ ("placedetails_" + langID + "_" + resultValue + "_0"),
						null);
		while (rs.moveToNext()) {
			PlaceDetails e = new PlaceDetails();
			e.PlaceID = rs.getString(0);
			e.Title = rs.getString(1);
			e.Description = rs.getString(2);
			e.Privilege = rs.getString(3);
			e.Features = rs.getString(4);
			e.Recommended = rs.getString(5);
			e.Address = rs.getString(6);
			e.Website = rs.getString(7);
			e.CabPhone = rs.getString(8);
			e.Latitude = rs.getString(9);
			e.Longitude = rs.getString(10);
			e.LatLonAddress = rs.getString(11);

			String imgString = rs.getString(12);
			if (imgString != null) {
				e.bImage = imgString;
			}

			String timgString = rs.getString(13);
			if (timgString != null) {
				e.bThumbimage = timgString;
			}

			e.Bookmark = rs.getString(14);
			MyArray.add(e);
		}
		rs.close();
		return MyArray;
	}

	public void insertIntoPagesList(PagesList e, int langId, int resultValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Page list tables keep only the third thumbnail, unlike the four image columns of
		// category and subcategory tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ("pageslist_" + langId + "_" + resultValue)
				+ "(ContentID varchar(50),Title varchar(30),SubTitle varchar(50),thumbimage3 text,type varchar(20),details varchar(50))");

		ContentValues values = new ContentValues();
		values.put("ContentID", e.ContentID);
		values.put("Title", e.Title);
		values.put("SubTitle", e.SubTitle);
		values.put("type", e.type);
		values.put("details", e.Details);
		if (e.bthumbimage3 != null)
			values.put("thumbimage3", e.bthumbimage3);
		long i = db.insert(("pageslist_" + langId + "_" + resultValue), null,
				values);
		Log.d("Values of I = ", "******************* " + i + " ***************");
		db.close();
	}

	// get all Subcategories
	public ArrayList<SubCategoryList> getAllSubcategories(int langID,
			int resultValue) throws RuntimeException {
		ArrayList<SubCategoryList> MyArray = new ArrayList<SubCategoryList>();
		SQLiteDatabase db = this.getReadableDatabase();
		// A missing subcategory table, such as one dropped by clearSubCategoryTable and not yet
		// refilled, makes rawQuery throw.
		Cursor rs = db
				.rawQuery(
						"SELECT CategoryID,Title,image,thumbimage,thumbimage2,thumbimage3,type,details FROM "
								+ ("subcategory_" + langID + "_" + resultValue),
						null);
		while (rs.moveToNext()) {
			SubCategoryList e = new SubCategoryList();
			e.CategoryID = rs.getString(0);
			e.Title = rs.getString(1);

			String imgString = rs.getString(2);
			if (imgString != null) {
				e.bImage = imgString;
			}

			String timgString = rs.getString(3);
			if (timgString != null) {
				e.bThumbimage = timgString;
			}

			String timgString2 = rs.getString(4);
			if (timgString2 != null) {
				e.bthumbimage2 = timgString2;
			}

			String timgString3 = rs.getString(5);
			if (timgString3 != null) {
				e.bthumbimage3 = timgString3;
			}

			e.Type = rs.getString(6);
			e.Details = rs.getString(7);
			MyArray.add(e);
		}
		rs.close();
		return MyArray;
	}

	// get all Pages List
	public ArrayList<PagesList> getAllPagesList(int langID, int resultValue)
			throws RuntimeException {
		ArrayList<PagesList> MyArray = new ArrayList<PagesList>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Details is selected at index 3 and thumbimage3 at index 4, unlike the table's column
		// order, so the getString indices follow this select list.
		Cursor rs = db
				.rawQuery(
						"SELECT ContentID,Title,SubTitle,Details,thumbimage3,type  FROM "
								+ ("pageslist_" + langID + "_" + resultValue),
						null);
		while (rs.moveToNext()) {
			PagesList e = new PagesList();
			e.ContentID = rs.getString(0);
			e.Title = rs.getString(1);
			e.SubTitle = rs.getString(2);
			e.Details = rs.getString(3);
			e.type = rs.getString(5);
			String timgString3 = rs.getString(4);
			if (timgString3 != null) {
				e.bthumbimage3 = timgString3;
			}
			MyArray.add(e);
		}
		rs.close();

		return MyArray;

	}

	/**
	 * Category tables exist from onCreate onward, so for langID 1 to 7 a query on an empty table
	 * returns an empty list rather than failing.
	 */
	public ArrayList<CategoryList> getAllCategories(int langID) {
		ArrayList<CategoryList> MyArray = new ArrayList<CategoryList>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor rs = db
				.rawQuery(
						"SELECT CategoryID,Title,image,thumbimage,thumbimage2,thumbimage3,type,subcategories FROM "
								+ ("category_" + langID),
						null);
		while (rs.moveToNext()) {
			CategoryList e = new CategoryList();
			e.CategoryID = rs.getString(0);
			e.Title = rs.getString(1);

			String imgString = rs.getString(2);
			if (imgString != null) {
				e.bImage = imgString;
			}

			String timgString = rs.getString(3);
			if (timgString != null) {
				e.bThumbimage = timgString;
			}

			String timgString2 = rs.getString(4);
			if (timgString2 != null) {
				e.bthumbimage2 = timgString2;
			}

			String timgString3 = rs.getString(5);
			if (timgString3 != null) {
				e.bthumbimage3 = timgString3;
			}

			e.Type = rs.getString(6);
			// SubCategories is read as a string, matching its varchar column.
			e.SubCategories = rs.getString(7);
			MyArray.add(e);
		}
		rs.close();

		return MyArray;

	}

	/**
	 * Runs any SQL text and returns two cursors: slot 0 holds the result positioned on its first
	 * row, or null when there are no rows, and slot 1 is a one-column cursor whose row is Success
	 * or the exception message. The caller must close any cursor it receives.
	 */
	public ArrayList<Cursor> getData(String Query) {
		// get writable database
		SQLiteDatabase sqlDB = this.getWritableDatabase();
		String[] columns = new String[] { "mesage" };
		// an array list of cursor to save two cursors one has results from the
		// query
		// other cursor stores error message if any errors are triggered
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		// Both slots start as null so that set(0) and set(1) below are valid indices.
		alc.add(null);
		alc.add(null);

		try {
			// execute the query results will be save in Cursor c
			Cursor c = sqlDB.rawQuery(Query, null);

			// add value to cursor2
			Cursor2.addRow(new Object[] { "Success" });

			alc.set(1, Cursor2);
			// An empty result is closed here and slot 0 stays null, so callers must check it
			// before reading.
			if (null != c && c.getCount() > 0) {

				alc.set(0, c);
				c.moveToFirst();

				return alc;
			}
			if (null != c) {
				c.close();
			}
			return alc;
		} catch (SQLException sqlEx) {
			Log.d("printing exception", sqlEx.getMessage());
			// if any exceptions are triggered save the error message to
			// cursor an return the arraylist of cursors
			Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		} catch (Exception ex) {
			Log.d("printing exception", ex.getMessage());

			// if any exceptions are triggered save the error message to
			// cursor an return the arraylist of cursors
			Cursor2.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		}
	}

	/**
	 * Recycles a bitmap only when it is non-null and not yet recycled, printing rather than
	 * throwing any failure.
	 */
	private void recycle(Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
