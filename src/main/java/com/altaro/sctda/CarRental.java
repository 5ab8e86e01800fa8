/*
 * Shows a car rental search page in a WebView, titled from the launching intent's title extra. The
 * page address is picked by dClass.langid from seven fixed variants, each carrying today's date as
 * the pickup day, month and year; a langid outside "1" to "7" loads no page at all. The toolbar
 * arrow and the hardware back key both walk back through the page history before closing the
 * screen. The web client keeps followed links inside the view and shows dClass's loading indicator
 * while a page loads.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class CarRental extends Activity {

    private ImageView btn_left;
    private TextView tv_title_action;
    private WebView webView;
    private Bundle bundle;
    private String _title;
    /**
     * Supplies langid, which picks the page, and owns the loading indicator.
     */
    Data_Class dClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dClass = Data_Class.shared_DataClass();

        bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getString is called on them directly.
        _title = bundle.getString("title");

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false); // disable the default title element here (for centered title)
        ab.setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.action_bar_frag_home, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(customView, layoutParams);

        // The custom view has just been attached to the action bar in the window, so its children
        // are found here even before setContentView.
        tv_title_action = (TextView) findViewById(R.id.tv_title_action);
        tv_title_action.setText(_title);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow steps back through web history first and closes the screen
                // only when there is none, matching onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        setContentView(R.layout.activity_car_rental);

        webView = (WebView)findViewById(R.id.description);
        // The custom client keeps followed links in this view and drives the loading indicator.
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);


        // Today's date in the device's default time zone becomes the pickup date.
        Calendar cal = Calendar.getInstance();

        int Day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added: the third month comes back as 2 and is
        // sent as 3.
        int Month = cal.get(Calendar.MONTH) + 1;
        int Year = cal.get(Calendar.YEAR);

        // Each branch differs only in its country and city values, some of them percent-encoded,
        // and in preflang; the appended part carries the same pickup date and colour settings for
        // every language.
        if (dClass.langid.equals("1")) {
            String url_eng = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=U.A.E.&city=Sharjah&LegionEngine&preflang=en";
            url_eng += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_eng);
        } else if (dClass.langid.equals("2")) {
            String url_ar = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=%D8%A7%D9%84%D8%A5%D9%85%D8%A7%D8%B1%D8%A7%D8%AA%20%D8%A7%D9%84%D8%B9%D8%B1%D8%A8%D9%8A%D8%A9%20%D8%A7%D9%84%D9%85%D8%AA%D8%AD%D8%AF%D8%A9&city=%D8%A7%D9%84%D8%B4%D8%A7%D8%B1%D9%82%D8%A9&LegionEngine&preflang=ar";
            url_ar += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_ar);
        } else if (dClass.langid.equals("3")) {
            String url_ru = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=%D0%9E.%D0%90.%D0%AD.&city=%D0%A8%D0%B0%D1%80%D0%B4%D0%B6%D0%B0&LegionEngine&preflang=ru";
            url_ru += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_ru);
        } else if (dClass.langid.equals("4")) { //FR
            String url_fr = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Emirats%20Arabes%20Unis&city=Sharjah&LegionEngine&preflang=fr";
            url_fr += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_fr);
        } else if (dClass.langid.equals("5")) {//CN
            String url_cn = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=U.A.E.&city=Sharjah&LegionEngine&preflang=zh";
            url_cn += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_cn);
        } else if (dClass.langid.equals("6")) {//ES
            String url_es = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Emiratos%20Arabes%20Unidos&city=Sharjah&LegionEngine&preflang=es";
            url_es += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_es);
        } else if (dClass.langid.equals("7")) {
            String url_de = "https://www.rentalcars.com/affxml/Home.do?affiliateCode=YOUR_AFFILIATE_CODE&country=Vereinigte%20Arabische%20Emirate&city=Sharjah&LegionEngine&preflang=de";
            url_de += "&puDay=" + Day +"&puMonth=" + Month +"&puYear=" + Year + "&buttonColor=AB9B39&engineColor=7F7F7F&salesText=FFFFFF&formColor=616161&tickColor=148DF7&bannerCall=banner4";
            webView.loadUrl(url_de);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes the key, so the activity stays open while web history
            // remains.
            webView.goBack();
            return true;
        }
        //If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the loading indicator when each page starts and hides it when that page finishes.
     */
    private class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dClass.showLoading(getString(R.string.loading),CarRental.this);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the url here and returning true keeps followed links in this view, so their
            // history feeds both back handlers.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dClass.hideLoading();
        }
    }
}
