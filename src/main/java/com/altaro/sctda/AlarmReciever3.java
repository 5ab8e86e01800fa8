/*
 * Alarm receiver that posts a notification naming the plan from the PlanName extra; tapping it
 * opens Pmt_Active_Plan_DetailsActivity with the received intent.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciever3 extends BroadcastReceiver{

	Data_Class			dclass;

	@Override
	public void onReceive(Context context, Intent intent) {
		String PlanName = intent.getStringExtra("PlanName");


		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, Pmt_Active_Plan_DetailsActivity.class);
		// The fixed code 1001 is both request code and notification ID, so only one such
		// notification exists at a time. FLAG_UPDATE_CURRENT makes a tap carry the latest alarm's
		// extras.
		int requestCode = 1001;
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification builder = new Notification.Builder(context)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(context.getString(R.string.NotificationMessage3)+" "+ PlanName)
		.setSmallIcon(R.drawable.app_icon)
		.setContentIntent(contentIntent)
		.setAutoCancel(true)
		.build();

		NotificationManager manager=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		builder.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(requestCode, builder);

	}

}
