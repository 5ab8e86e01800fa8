package com.altaro.sctda;

import RaldeZa.UserHelper;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in over the welcome screen. Webview runs the OAuth step and hands back the tokens;
 * the Twitter user is then sent to the server and the reply is handled by WelcomeActivity's own
 * code, as a Facebook login is. Inside the app's login prompt (isRedirect) the WelcomeActivity
 * below this one closes itself through isTwitterRedirect.
 */
public class Twittter_Signin extends WelcomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen is still waiting for the Webview it started.
		if (savedInstanceState == null) {
			// requestCode is not checked below, so any result arriving there is treated as this
			// OAuth reply.
			Intent intent = new Intent(this, Webview.class);
			intent.putExtra("Navigate", true);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * A cancelled OAuth step just closes this screen. verifyCredentials is network work, so it
	 * runs on its own thread and comes back through runOnUiThread.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		final ConfigurationBuilder cb = new ConfigurationBuilder()
				.setOAuthConsumerKey(Constants_values.TWITTER_CONSUMER_KEY)
				.setOAuthConsumerSecret(Constants_values.TWITTER_CONSUMER_SECRET)
				.setOAuthAccessToken(data.getStringExtra("twit_access_token"))
				.setOAuthAccessTokenSecret(data.getStringExtra("twit_access_token_secret"));
		// The loading dialog is hidden on every path: the error here, or the success or failure of
		// the server call.
		dClass.showLoading(getString(R.string.logging), this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Checks the tokens and fetches the Twitter user.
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
							dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Twittter_Signin.this);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * As WelcomeActivity.LogIn_user_By_FB, with the Twitter user.
	 */
	void LogIn_user_By_Twitter(User user) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		RequestParams params = new RequestParams();
		// The numeric Twitter id is sent as text. The profile image URL serves as both the image
		// and the thumbnail.
		params.put("twid", String.valueOf(user.getId()));
		params.put("fname", user.getName());
		params.put("type", "Twitter");
		params.put("langid", dClass.langid);
		params.put("image", user.getProfileImageURL());
		params.put("thumbimage", user.getProfileImageURL());

		client.post(UserHelper._LoginUserByTwitter(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				try {
					dClass.hideLoading();
					// Order matters: create_plan is cleared before Load_plan_from_file runs, and
					// isTwitterRedirect is set before parsing.
					dClass.create_plan = null;
					dClass.Load_plan_from_file(Twittter_Signin.this);
					// parse_data closes this screen when the login was asked for by another screen
					dClass.isTwitterRedirect = dClass.isRedirect;
					// A non-empty "activeplan" array under "response" chooses
					// parse_data_withActive. A missing key throws and shows the bad-reply alert.
					if (new JSONObject(responseString).getJSONObject("response").getJSONArray("activeplan").length() > 0) {
						parse_data_withActive(responseString);
					} else {
						parse_data(responseString);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Twittter_Signin.this);
				}
			}

			@Override
			public void onFailure(Throwable e, String responseString) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Twittter_Signin.this);
			}
		});
	}
}
