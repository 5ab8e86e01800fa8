/*
 * One app-wide instance, reached through shared_DataClass, keeps state shared between screens: the
 * current user, the plan being built, the active plan, cached lists and flags. It also shows a
 * loading dialog and alerts, and it persists the user and the active plan with Java object
 * serialization into two private app files. It cancels alarms left by an earlier plan. hideLoading
 * depends on showLoading having created the dialog first.
 */
package RaldeZa;

import ae.altaro.sctda.R;
import com.altaro.sctda.AlarmReciever;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Data_Class {

	/**
	 * Created lazily by shared_DataClass; it is public, so it can also be read or replaced
	 * directly.
	 */
	public static Data_Class sctda_dClass;

	private ProgressDialog dialog;

	private static final String kSavedUserDetail = "kSavedUserDetail";
	private static final String active_plan_file = "activeplan";

	/**
	 * Filled by Load_plan_from_file; cancelOldAlarms compares its place count with create_plan's.
	 */
	public CreatePlanDetails active_plan;

	private AlertDialog alertbx;
	public int bookmark_posi = -1;
	public boolean bookmark_add = false;
	public boolean bookmark_remove = false;
	public boolean showAlertPlanCancel = false;
	public String image1;
	public String image2;
	public String image3;
	public String user_lat;
	public String user_long;

	public CreatePlanDetails create_plan;
	public String SearchText = "";
	public String SearchList;

	public String langid="1";
	public String langName="en";
	public boolean isRedirect=false;
	public boolean isTwitterRedirect=false;
	public String callFrom="";
	public String share_url_place="http://mobile.cityguide.example/info/index.php/places/view/";
	public String share_url_event="http://mobile.cityguide.example/info/index.php/events/view/";
	public boolean pmt_addmore = false;
	public int resolution = 0;

	public boolean pmt_plan_finish;

	public boolean isSelected=false;

	public ArrayList<PagesList> _about_day = new ArrayList<>();
	public ArrayList<CategoryList> _filterItemsList = new ArrayList<>();
	public ArrayList<CategoryList> _categoryList = new ArrayList<>();
	public ArrayList<GalleryList> _gallery_List = new ArrayList<>();
	public ArrayList<PlaceDetails> _nearBy_List = new ArrayList<>();
	public userDetail _curUser = null;

	/**
	 * Synchronized so that two threads calling at once cannot each create a separate instance.
	 */
	public static synchronized Data_Class shared_DataClass() {
		if (sctda_dClass == null) {
			sctda_dClass = new Data_Class();
		}
		return sctda_dClass;
	}

	/**
	 * Each call replaces the dialog field, so hideLoading dismisses only the most recent dialog. A
	 * BadTokenException, thrown when the context's window is no longer valid, is swallowed. The
	 * layout is set after show() so the dialog's own creation step does not replace it.
	 */
	public void showLoading(String message, Context ctx) {
		dialog = new ProgressDialog(ctx);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom);
	}

	/**
	 * Precondition: showLoading must have run at least once, because dialog starts null.
	 */
	public void hideLoading() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void AlertMessage(String title, String message, Context ctx) {
		// A fresh alert is built on every call; alertbx keeps only the latest one.
		alertbx = new AlertDialog.Builder(ctx).create();

		alertbx.setTitle(title);
		alertbx.setMessage(message);

		// The OK button dismisses its own alert, not the latest one held in the field.
		alertbx.setButton(AlertDialog.BUTTON_NEUTRAL, ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertbx.show();
	}

	/**
	 * Reads the serialized userDetail back into _curUser. If the file is missing, an IO error
	 * occurs or the class is unknown, _curUser keeps its current value. After DeleteCurUser the
	 * file holds null, so _curUser becomes null.
	 */
	public void LoadCurUser(Context ctx) {
		try {
			FileInputStream fis = ctx.openFileInput(kSavedUserDetail);
			ObjectInputStream ois = new ObjectInputStream(fis);
			try {
				_curUser = (userDetail) ois.readObject();
			} catch (ClassNotFoundException e) {}
			ois.close();
		} catch (IOException e) {}
	}

	/**
	 * MODE_PRIVATE overwrites the file; IO failures are silently ignored.
	 */
	public void SaveCurUser(Context ctx) {
		try {
			FileOutputStream fos = ctx.openFileOutput(kSavedUserDetail, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(_curUser);
			oos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Writes a serialized null instead of removing the file, so a later LoadCurUser sets _curUser
	 * to null.
	 */
	public void DeleteCurUser(Context ctx) {
		try {
			FileOutputStream fos = ctx.openFileOutput(kSavedUserDetail, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(null);
			oos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Overwrites the private plan file with active_pl, and IO failures are ignored. The
	 * active_plan field is not changed here.
	 */
	public void Save_plan_in_file(Context ctx, CreatePlanDetails active_pl) {
		try {
			FileOutputStream fos = ctx.openFileOutput(active_plan_file, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(active_pl);
			oos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Uses the same read pattern as LoadCurUser, filling active_plan. A file holding null from
	 * Delete_plan_from_file sets it to null.
	 */
	public void Load_plan_from_file(Context ctx) {
		try {
			FileInputStream fis = ctx.openFileInput(active_plan_file);
			ObjectInputStream ois = new ObjectInputStream(fis);
			try {
				active_plan = (CreatePlanDetails) ois.readObject();
			} catch (ClassNotFoundException e) {}
			ois.close();
		} catch (IOException e) {}
	}

	/**
	 * Mirrors DeleteCurUser for the plan file: it stores a null object rather than deleting the
	 * file.
	 */
	public void Delete_plan_from_file(Context ctx) {
		try {
			FileOutputStream fos = ctx.openFileOutput(active_plan_file, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(null);
			oos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Cancels the place alarms (request codes i and i + 100) that the earlier active plan has at
	 * indices create_plan has no place for; scheduling create_plan replaces the others.
	 */
	public void cancelOldAlarms(Context ctx) {
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, AlarmReciever.class);
		// Starts at create_plan's size, so create_plan must not be null. For example, 3 new places
		// and 5 old ones cancel request codes 3, 4, 103 and 104. Without an active_plan the loop
		// does not run. Android cancels an alarm only when its request code and intent match those
		// it was set with.
		for (int i = create_plan.place_list.size(); active_plan != null && i < active_plan.place_list.size(); i++) {
			alarmManager.cancel(PendingIntent.getBroadcast(ctx, i, intent, 0));
			alarmManager.cancel(PendingIntent.getBroadcast(ctx, i + 100, intent, 0));
		}
	}

}
