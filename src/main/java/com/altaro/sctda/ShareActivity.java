/*
 * Shares one item, held in Title, Description, Image and urlShare, to Facebook or Twitter. For
 * Facebook, postWall picks the native share dialog or falls back to the web feed dialog, which may
 * first open a session and then resume through statusCallback. For Twitter, ShowSettingDailog
 * opens an editor, a missing login goes through Webview under request 99, and onActivityResult
 * stores the tokens and reopens the editor. updateTwitterStatus then posts the text with the
 * downloaded image. Every lifecycle call is forwarded to uiHelper, which onCreate creates first.
 */
package com.altaro.sctda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altaro.sctda.Util.FileUtil;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Facebook and Twitter sharing of one item (Title, Description, Image, urlShare), as
 * InterestListActivity shares its places: the home screen's nearby places and the details screens.
 */
public class ShareActivity extends FragmentActivity {

	/**
	 * Image is a URL: it is the Facebook picture and is downloaded to a file for the tweet.
	 */
	String Title, Description, Image;
	String urlShare = "";
	private UiLifecycleHelper uiHelper;
	/**
	 * True only while a login started by publishFeedDialog is pending, so statusCallback shares
	 * once and later session changes do not share again.
	 */
	private boolean sessionstatusPostFb = false;
	/**
	 * Filled from the editor when tweet is pressed and read later by updateTwitterStatus on its
	 * background thread.
	 */
	private String twitterString = "";
	/**
	 * Boolean in "MyPref" set by onActivityResult after a Webview login and read by
	 * isTwitterLoggedInAlready.
	 */
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	/**
	 * Kept in a field so the dialog's own Cancel and tweet listeners can dismiss it.
	 */
	AlertDialog alert = null;

	/**
	 * After a Facebook login asked for by a share, the share goes ahead.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened() && sessionstatusPostFb) {
				sessionstatusPostFb = false;
				postWall();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the forwarded lifecycle and result calls, which use it without a null
		// check.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
	}

	/**
	 * The native share dialog is used when the Facebook app can show it. Otherwise the web feed
	 * dialog, which needs an open session.
	 */
	void postWall() {
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(ShareActivity.this)
					.setName(Title)
					.setPicture(Image)
					.setDescription(Description)
					.setLink(urlShare)
					.build();
			// Tracking the pending call lets onActivityResult's Facebook callback report how this
			// dialog ended.
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			publishFeedDialog();
		}
	}

	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", Title);
		params.putString("description", Description);
		params.putString("link", urlShare);
		params.putString("picture", Image);
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(ShareActivity.this, session, params))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {
						@Override
						public void onComplete(Bundle values, FacebookException error) {
							if (error == null) {
								// A post id means the story was posted
								if (values.getString("post_id") != null) {
									showToast(getString(R.string.postedFacebook));
								} else {
									showToast(getString(R.string.publishCancelFacebook));
								}
							} else if (error instanceof FacebookOperationCanceledException) {
								showToast(getString(R.string.publishCancelFacebook));
							} else {
								showToast(getString(R.string.errorPostfacebook));
							}
						}
					})
					.build();
			feedDialog.show();
		} else {
			// statusCallback shares once the session opens
			sessionstatusPostFb = true;
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	// Twitter Code
	void ShowSettingDailog() {
		// Not cancelable, so the editor closes only through Cancel or the tweet button.
		AlertDialog.Builder builder_dia = new AlertDialog.Builder(ShareActivity.this);
		final View view = getLayoutInflater().inflate(R.layout.twitter_dialog, null);
		builder_dia.setCancelable(false);

		final EditText edit_message = (EditText) view.findViewById(R.id.edit_message);
		final TextView btn_twit = (TextView) view.findViewById(R.id.btn_tweet);
		final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		// Without a saved login the tweet waits for the Webview login, whose result reopens this
		// editor, so the typed text is kept in twitterString first.
		final View.OnClickListener tweet = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				twitterString = edit_message.getText().toString();
				if (!isTwitterLoggedInAlready()) {
					Intent in = new Intent(ShareActivity.this, Webview.class);
					in.putExtra("Navigate", true);
					startActivityForResult(in, 99);
				} else {
					new updateTwitterStatus().execute("");
				}
			}
		};
		edit_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Over 110 characters the tweet button is dimmed and does nothing; the counter
				// shows the characters left, negative when over.
				int count_text = s.length();
				if (count_text > 110) {
					btn_twit.setBackgroundColor(Color.parseColor("#99CDF5"));
					btn_twit.setOnClickListener(null);
					tv_count.setTextColor(Color.parseColor("#DD2F45"));
				} else {
					btn_twit.setBackgroundColor(Color.parseColor("#55ACEE"));
					btn_twit.setOnClickListener(tweet);
					tv_count.setTextColor(Color.parseColor("#999999"));
				}
				// With 100 characters typed the counter reads 10; with 115 it reads -5 and the
				// button has no listener.
				tv_count.setText("" + (110 - count_text));
			}
		});
		// setText fires afterTextChanged, which attaches the first tweet listener. A 50-character
		// title becomes its first 43 characters plus "..", 45 in all, then a newline and the link.
		edit_message.setText((Title.length() > 45 ? Title.substring(0, 43) + ".." : Title) + "\n" + urlShare);

		builder_dia.setView(view);
		alert = builder_dia.create();
		alert.show();
	}

	private boolean isTwitterLoggedInAlready() {
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		return pref.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * Posts the edited tweet with the place image, kept where the offline images are.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user stays on this screen until onPostExecute dismisses it.
			pDialog = new ProgressDialog(ShareActivity.this);
			pDialog.setMessage(getString(R.string.updatingTwitter));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(Constants_values.TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(Constants_values.TWITTER_CONSUMER_SECRET);
			// Uses the token pair saved by onActivityResult, with empty strings when none was
			// saved.
			AccessToken accessToken = new AccessToken(pref.getString("oauth_token", ""), pref.getString("oauth_token_secret", ""));
			Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
			try {
				// StatusUpdate.setMedia takes a local file, so the image is first saved at its
				// offline-image path.
				String path = FileUtil.getImagePathFile(ShareActivity.this, Image);
				FileUtil.downloadSaveImage(Image, path);
				StatusUpdate status = new StatusUpdate(twitterString);
				status.setMedia(new File(path));
				twitter.updateStatus(status);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from the download or from Twitter, becomes text for onPostExecute;
				// null stands for success.
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(ShareActivity.this, getString(R.string.tweetSuccess), Toast.LENGTH_SHORT).show();
			} else {
				showToast(String.format(getString(R.string.error) + ": %s", result));
			}
		}
	}

	private void showToast(String toast) {
		Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 99 is the Twitter login in Webview: the token is kept in "MyPref" and the tweet
		// editor opens again. Every other result goes to the Facebook helper.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			if (data != null) {
				String auth_token = (String) data.getCharSequenceExtra("twit_access_token");
				String auth_secret = (String) data.getCharSequenceExtra("twit_access_token_secret");
				// Both tokens are needed; if either is missing nothing is saved and the editor
				// does not reopen.
				if (auth_token != null && auth_secret != null) {
					SharedPreferences.Editor edit = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
					edit.putString("oauth_token", auth_token);
					edit.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
					edit.putString("oauth_token_secret", auth_secret);
					// commit writes at once, so the tokens are stored before the reopened editor
					// can start a tweet that reads them.
					edit.commit();
					ShowSettingDailog();
				}
			}
		} else {
			uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
				@Override
				public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
					showToast(String.format(getString(R.string.error) + ": %s", error.toString()));
				}

				@Override
				public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
					// The gesture is "cancel" when the user backed out; any other value, or none,
					// counts as posted.
					if (!"cancel".equals(data.getString("com.facebook.platform.extra.COMPLETION_GESTURE"))) {
						showToast(getString(R.string.postedFacebook));
					}
				}
			});
		}
	}

	/**
	 * The helper is told of each lifecycle step so it can keep the session and any pending share
	 * dialog in step with this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
}
