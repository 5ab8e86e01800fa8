/*
 * Screen that shows a hotel-booking site's Sharjah city page in an in-app WebView, titled from the
 * "title" extra. The page is in English when Data_Class.langid is "1" and in Arabic otherwise. The
 * action bar's left button and the hardware back key both step back through the WebView's history
 * first and close the screen only when no history is left. myWebClient keeps link clicks inside
 * the WebView and shows the shared loading dialog from each page start until that page finishes.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class BookingAndReservation extends Activity {

	private TextView							tv_title_action;
	private Bundle 								bundle;
	private ImageView							btn_left;
	private WebView								webView;
	private String								_title;
	Data_Class									dclass;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_and_reservation);

		bundle 	= getIntent().getExtras();
		// The launching intent must carry extras; without any, bundle is null and this line
		// throws.
		_title 			= bundle.getString("title");



		/* ACTION BAR START */
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(v, layout);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(_title);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back in the page history takes priority; the screen closes only from
				// the first page loaded.
				if(webView.canGoBack()){
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		/* ACTION BAR END */

		dclass		= Data_Class.shared_DataClass();
		webView 	= (WebView) findViewById(R.id.description);
		webView.setWebViewClient(new myWebClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (dclass.langid.equals("1")) {
			webView.loadUrl("http://www.booking.com/city/ae/sharjah.en.html?aid=YOUR_AFFILIATE_ID");	
		}	else {
			webView.loadUrl("http://www.booking.com/city/ae/sharjah.ar.html?aid=YOUR_AFFILIATE_ID");	
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press after moving back in the history; with no
		// history, the default handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start opens the loading dialog and onPageFinished closes it, so the dialog
			// covers every navigation, redirects included.
			dclass.showLoading(getString(R.string.loading), BookingAndReservation.this);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps every link inside the app
			// instead of handing it to an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dclass.hideLoading();
		}
	}

}
