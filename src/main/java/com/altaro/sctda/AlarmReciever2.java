/*
 * Alarm receiver that posts a title-only notification; tapping it opens
 * Pmt_Active_Plan_DetailsActivity with the received intent.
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

public class AlarmReciever2 extends BroadcastReceiver {
	Data_Class			dclass;
	SharedPreferences 	preferences;


	@Override
	public void onReceive(Context context, Intent intent) {
		dclass				= Data_Class.shared_DataClass();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, Pmt_Active_Plan_DetailsActivity.class);
		// With request code 0 and no flags, an existing matching PendingIntent is returned as is,
		// so its older extras are kept rather than replaced by this intent's.
		PendingIntent contentIntent		= PendingIntent.getActivity(context, 0, intent, 0); 
		preferences = context.getSharedPreferences("SCTDAPrefrancesForRate", Context.MODE_PRIVATE);
		Notification builder = new Notification.Builder(context)
		.setContentTitle(context.getString(R.string.app_name))
		.setSmallIcon(R.drawable.app_icon)
		.setContentIntent(contentIntent)
		.setAutoCancel(true)
		.build();

		NotificationManager manager= (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		builder.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed ID 2 means each firing replaces the previous notification from this receiver
		// instead of adding another.
		manager.notify(2, builder);


	}

}
