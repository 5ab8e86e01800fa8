/*
 * Alarm receiver that posts a notification for a place; tapping it opens
 * Pmt_Active_Plan_DetailsActivity with the received intent and its extras. The placeID extra,
 * parsed as an integer, serves as both the PendingIntent request code and the notification ID.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmReciever extends BroadcastReceiver {
	SharedPreferences 	preferences;
	Data_Class			dclass;

	@Override
	public void onReceive(Context context, Intent intent) {


		String reqCodeStr 	= intent.getStringExtra("placeID");
		String Title 		= intent.getStringExtra("placeName");

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, Pmt_Active_Plan_DetailsActivity.class);

		// placeID must be a decimal integer string; a missing or non-numeric value throws
		// NumberFormatException, and no notification is posted.
		int requestCode = Integer.parseInt(reqCodeStr);
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


		Notification builder = new Notification.Builder(context)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(context.getString(R.string.NotificationMessage1)+" "+Title)
		.setSmallIcon(R.drawable.app_icon)
		.setContentIntent(contentIntent)
		.setAutoCancel(true)
		.build();

		NotificationManager manager=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		builder.flags |= Notification.FLAG_AUTO_CANCEL;
		// Because the place ID is the notification ID, a second alarm for place 42 replaces that
		// place's earlier notification, while other places' notifications stay beside it.
		manager.notify(Integer.parseInt(reqCodeStr), builder);


	}

}
