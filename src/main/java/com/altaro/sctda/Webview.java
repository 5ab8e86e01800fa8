/*
 * Runs the twitter4j OAuth sign-in inside a WebView. askOAuth fetches a request token on a
 * background thread and loads its authentication page; the WebView client catches the callback
 * redirect and passes it to saveAccessTokenAndFinish, which trades the verifier for an access
 * token on another thread. The static twitter and requestToken fields carry state between those
 * threads, so the exchange needs a request token first. With Navigate true the tokens go back to
 * the caller in the result intent; otherwise a client authorised with them replaces twitter. A
 * failure in either step shows the error in a toast and closes the activity.
 */
package com.altaro.sctda;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class Webview extends Activity {
    /**
     * Callers end up with RESULT_OK and the token extras, since the later setResult call in the
     * same branch replaces this code.
     */
    public static final int TWITTER_LOGIN_RESULT_CODE_SUCCESS = 1;
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    /**
     * Static so the client and request token set by askOAuth are still there when
     * saveAccessTokenAndFinish runs on its own thread.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    Button btnLogin;
    /**
     * Read from the "Navigate" extra, default false; true makes the activity return the tokens to
     * its caller and finish.
     */
    boolean Navigate = true;
    private ProgressDialog mProgressDialog;
    private ActionBar action;
    private WebView twitterLoginWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        action = getActionBar();
        action.hide();
        // Not cancelable by the user; the WebView client shows it on each page start and dismisses
        // it on each page finish.
        mProgressDialog = new ProgressDialog(Webview.this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        Navigate = getIntent().getBooleanExtra("Navigate", false);
        mProgressDialog.show();
        // The load this starts is posted back with runOnUiThread, so it runs after onCreate
        // returns and twitterLoginWebView below is already assigned.
        askOAuth();
        twitterLoginWebView = (WebView) findViewById(R.id.twitter_login_web_view);
        twitterLoginWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Intercept the OAuth callback instead of loading it
                if (url.contains("oauth://t4jsample")) {
                    Uri uri = Uri.parse(url);
                    saveAccessTokenAndFinish(uri);

                    return true;
                }

                // Any other URL, such as the sign-in pages, loads in the WebView as usual.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Builds a client from the consumer key and secret, requests a token tied to the callback URL,
     * then loads the authentication URL on the UI thread; network calls stay off the UI thread.
     */
    private void askOAuth() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
                configurationBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
                configurationBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
                Configuration configuration = configurationBuilder.build();
                twitter = new TwitterFactory(configuration).getInstance();


                try {
                    requestToken = twitter.getOAuthRequestToken("oauth://t4jsample");

                } catch (final Exception e) {
                    final String errorString = e.toString();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDialog.cancel();
                            Toast.makeText(Webview.this,
                                    errorString.toString(), Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    });

                    e.printStackTrace();
                    // Stops the success step from loading a page with no request token.
                    return;
                }
                runOnUiThread(new Runnable() {

                    public void run() {
                        twitterLoginWebView.loadUrl(requestToken
                                .getAuthenticationURL());
                    }
                });
            }
        }).start();
    }

    /**
     * Reads oauth_verifier from the callback URI and exchanges it, together with the stored
     * requestToken, for an access token.
     */
    private void saveAccessTokenAndFinish(final Uri uri) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                String verifier = uri.getQueryParameter("oauth_verifier");
                AccessToken accessToken;
                try {
                    accessToken = twitter.getOAuthAccessToken(requestToken,
                            verifier);
                    final String Access_token = accessToken.getToken();
                    final String access_token_secret = accessToken
                            .getTokenSecret();
                    // Without Navigate the authorised client replaces the static twitter field,
                    // and the activity stays open.
                    if (!Navigate) {
                        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
                        configurationBuilder
                                .setDebugEnabled(true)
                                .setOAuthConsumerKey(
                                        "YOUR_TWITTER_CONSUMER_KEY")
                                .setOAuthConsumerSecret(
                                        "YOUR_TWITTER_CONSUMER_SECRET")
                                .setOAuthAccessToken(Access_token)
                                .setOAuthAccessTokenSecret(access_token_secret);
                        Configuration configuration = configurationBuilder
                                .build();
                        twitter = new TwitterFactory(configuration)
                                .getInstance();
                    } else {
                        setResult(TWITTER_LOGIN_RESULT_CODE_SUCCESS);
                        Intent i = new Intent();
                        // Extra keys the caller reads: "twit_access_token",
                        // "twit_access_token_secret" and "result".
                        i.putExtra("twit_access_token", Access_token);
                        i.putExtra("twit_access_token_secret", access_token_secret);
                        i.putExtra("result", true);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } catch (Exception e) {
                    // If the exchange fails, the error is shown and the activity closes with no
                    // result, as a failed request token does.
                    final String errorString = e.toString();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDialog.cancel();
                            Toast.makeText(Webview.this, errorString, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
