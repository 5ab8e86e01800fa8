package com.altaro.sctda;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.Pmt_Planes;
import RaldeZa.UserHelper;
import RaldeZa.userDetail;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in. Webview runs the OAuth step and hands back the tokens; the Twitter user is then
 * sent to the server and the reply is handled as WelcomeActivity handles a Facebook login.
 */
public class Twittter_Signin extends Activity {

	Data_Class dClass = Data_Class.shared_DataClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		// A recreated screen is still waiting for the Webview it started.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, Webview.class);
			intent.putExtra("Navigate", true);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * A cancelled or failed OAuth step just closes this screen. verifyCredentials is network work,
	 * so it runs on its own thread and comes back through runOnUiThread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		final ConfigurationBuilder cb = new ConfigurationBuilder()
				.setOAuthConsumerKey(Constants_values.TWITTER_CONSUMER_KEY)
				.setOAuthConsumerSecret(Constants_values.TWITTER_CONSUMER_SECRET)
				.setOAuthAccessToken(data.getStringExtra("twit_access_token"))
				.setOAuthAccessTokenSecret(data.getStringExtra("twit_access_token_secret"));
		dClass.showLoading(getString(R.string.logging), this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final User user = new TwitterFactory(cb.build()).getInstance().verifyCredentials();
					runOnUiThread(new Runnable() {
						public void run() {
							LogIn_user_By_Twitter(user);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							dClass.hideLoading();
							showDailog(getString(R.string.network_problem), getString(R.string.network_problem_text), false);
						}
					});
				}
			}
		}).start();
	}

	void LogIn_user_By_Twitter(User user) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		RequestParams params = new RequestParams();
		params.put("twid", String.valueOf(user.getId()));
		params.put("fname", user.getName());
		params.put("type", "Twitter");
		params.put("langid", dClass.langid);
		params.put("image", user.getProfileImageURL());
		params.put("thumbimage", user.getProfileImageURL());

		client.post(UserHelper._LoginUserByTwitter(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				dClass.hideLoading();
				try {
					parse_data(responseString);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}

			@Override
			public void onFailure(Throwable e, String responseString) {
				dClass.hideLoading();
				showDailog(getString(R.string.network_problem), getString(R.string.network_problem_text), false);
			}
		});
	}

	/**
	 * As WelcomeActivity.parse_data / parse_data_withActive: the user is saved, and the first active
	 * plan, if any, replaces the stored plan and gets its alarms; without one the stored plan is
	 * deleted. Inside the app's login prompt (isRedirect) WelcomeActivity is closed through
	 * isTwitterRedirect; otherwise the home screen replaces the whole task, WelcomeActivity with it.
	 */
	void parse_data(String responseString) throws Exception {
		JSONObject responseObject = new JSONObject(responseString).getJSONObject("response");
		dClass.create_plan = null;
		dClass.Load_plan_from_file(this);
		JSONArray activeplan = responseObject.getJSONArray("activeplan");
		dClass._curUser = userDetail.loadJson(responseObject.getJSONObject("details"));
		dClass.SaveCurUser(getApplicationContext());

		if (activeplan.length() > 0) {
			Pmt_Planes temp = Pmt_Planes.loadJson(activeplan.getJSONObject(0));
			CreatePlanDetails plan = dClass.create_plan = new CreatePlanDetails();
			plan.PlanName = temp.PlanName;
			plan.PlanID = temp.PlanId;
			plan.ActivePlanID = temp.ActivelanId;
			plan.Username = temp.username;
			plan.date_show = temp.PlanDate_text;
			plan.place_list.addAll(temp._loadPlanplaces);
			dClass.Save_plan_in_file(getApplicationContext(), plan);

			// The same alarms as WelcomeActivity.scheduleAlarm and setAlarm_AfterOne
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			for (int j = 0; j < plan.place_list.size(); j++) {
				PlaceDetails place = plan.place_list.get(j);
				Intent intent = new Intent(this, AlarmReciever.class);
				intent.putExtra("placeID", place.PlaceID);
				intent.putExtra("placeName", place.Title);
				long unix_time = place.placeUnixTime_from * 1000L;
				alarmManager.set(AlarmManager.RTC_WAKEUP, unix_time, PendingIntent.getBroadcast(this, j, intent, 0));
				alarmManager.set(AlarmManager.RTC_WAKEUP, unix_time - 1800000L, PendingIntent.getBroadcast(this, j + 100, intent, 0));
			}
			Intent intent = new Intent(this, AlarmReciever3.class);
			intent.putExtra("PlanID", plan.PlanID);
			intent.putExtra("PlanName", plan.PlanName);
			long end_time = plan.place_list.get(plan.place_list.size() - 1).placeUnixTime_to * 1000L;
			alarmManager.set(AlarmManager.RTC_WAKEUP, end_time + 3600000L, PendingIntent.getBroadcast(this, 1001, intent, 0));
		} else {
			dClass.Delete_plan_from_file(this);
		}

		if (dClass.isRedirect) {
			dClass.isTwitterRedirect = true;
			finish();
		} else {
			showDailog(getString(R.string.my_active_plan), getString(R.string.update_plan), true);
		}
	}

	/**
	 * A dialog whose only button closes this screen, after opening the home screen when home is
	 * true (WelcomeActivity.showDailog).
	 */
	void showDailog(String title, String message, final boolean home) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage("" + message);
		builder.setPositiveButton(getString(home ? R.string.Logout_yes : R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (home) {
							Intent intent = new Intent(Twittter_Signin.this, HomeFragmentActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
						finish();
					}
				});
		builder.create().show();
	}
}
