/*
 * Shows a city page from an external booking site in a WebView, with the language picked by
 * dClass.langid, and lets the user save the plan held in dClass.create_plan. The next button
 * either posts that plan to the server, as an update of an existing plan or as a new one, or moves
 * on to the car rental screen, depending on the travelVal extra. A successful post stores the
 * returned ids, saves the plan to a file, replaces the plan's alarms and shows a dialog whose OK
 * sets pmt_plan_finish and closes the screen. The WebView client shows dClass's loading indicator
 * while each page loads.
 */
package com.altaro.sctda;

import RaldeZa.CreatePlanDetails;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class BookingAndReservationWebview extends Activity implements View.OnClickListener {
    /**
     * Fetched in onCreate and used by scheduleAlarm for the per-place alarms; setAlarm_AfterOne
     * looks up its own instance.
     */
    AlarmManager alarmManager;
    private ImageView btn_left;
    private TextView tv_title_action;
    Data_Class dClass;
    LinearLayout btn_next;
    private WebView webView;
    /**
     * Intent extras; onClick reads travelVal from them directly, so the launching intent must
     * carry that string.
     */
    Bundle bundle;
    String travel, guide;

    @Override
    protected void onResume() {
        super.onResume();
        // pmt_plan_finish is kept on dClass, so once a plan has been saved this screen closes as
        // soon as it comes back to the front instead of being shown again.
        if (dClass.pmt_plan_finish) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        tv_title_action.setText(getString(R.string.makemyday));

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow steps back through web history first and closes the screen
                // only when there is none, the same rule onKeyDown applies to the hardware key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        setContentView(R.layout.activity_booking_and_reservation_webview);
        // Every later step reads the plan, the user, the language and the loading indicator from
        // this object.
        dClass = Data_Class.shared_DataClass();

        bundle = getIntent().getExtras();
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        webView = (WebView)findViewById(R.id.description);
        // The custom client keeps followed links inside this WebView and drives the loading
        // indicator.
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);


        // langid "1" loads the English page; any other value, not only Arabic, loads the Arabic
        // page.
        if (dClass.langid.equals("1")) {
            webView.loadUrl("https://www.booking.com/city/ae/sharjah.en.html?aid=YOUR_BOOKING_AFFILIATE_ID");
        } else {
            webView.loadUrl("https://www.booking.com/city/ae/sharjah.ar.html?aid=YOUR_BOOKING_AFFILIATE_ID");

        }

        alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);


    }

    @Override
    public void onClick(View view) {
        if (view == btn_next) {
            // travelVal "no", in any case, saves the plan here; any other value continues to the
            // car rental screen. isSelected chooses an update of the plan already on the server
            // over creating a new one.
            if (bundle.getString("travelVal").equalsIgnoreCase("no")) {
                if (dClass.isSelected){
                    SavePlane_existing();
                }else {
                    SavePlane();
                }
            } else {
                startActivity(new Intent(BookingAndReservationWebview.this, CarRentalWebview.class));
            }
        }
    }


    /**
     * Posts the current plan as an update of the plan with PlanID. Place ids and their start and
     * end times are joined into three parallel strings separated by a comma and a space, so places
     * A and B starting at 100 and 200 give "A, B" and "100, 200". The timestamp field is the first
     * place's start, so place_list must hold at least one place.
     */
    void SavePlane_existing() {
        dClass.showLoading(getString(R.string.posting), BookingAndReservationWebview.this);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so ten seconds.
        client.setTimeout(10000);
        RequestParams params = new RequestParams();

        String placeids, place_times_start, place_times_end;
        placeids = "";
        place_times_start = "";
        place_times_end = "";
        for (int i = 0; i < dClass.create_plan.place_list.size(); i++) {
            // An empty result so far marks the first element, which is written without a leading
            // separator.
            if (placeids.length() > 0) {
                placeids = placeids + ", " + dClass.create_plan.place_list.get(i).PlaceID;
                place_times_start = place_times_start + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_from;
                place_times_end = place_times_end + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_to;
            } else {
                placeids = dClass.create_plan.place_list.get(i).PlaceID;
                place_times_start = "" + dClass.create_plan.place_list.get(i).placeUnixTime_from;
                place_times_end = "" + dClass.create_plan.place_list.get(i).placeUnixTime_to;
            }
        }
        params.put("planid", dClass.create_plan.PlanID);
        params.put("placeid", placeids);
        params.put("place_start_time", place_times_start);
        params.put("place_end_time", place_times_end);
        params.put("planname", dClass.create_plan.PlanName);
        params.put("userid", dClass._curUser.userID);
        params.put("loginkey", dClass._curUser.userLoginKey);
        params.put("langid", dClass.langid);

        params.put("date", dClass.create_plan.date_show);
        params.put("timestamp", dClass.create_plan.place_list.get(0).placeUnixTime_from + "");

        client.post(UserHelper._SavePlane_existing(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                String m_text = "";
                try {
                    // Hidden before parsing, so the loading dialog still closes when the JSON is
                    // malformed. Such a failure is logged and the user told below.
                    dClass.hideLoading();
                    JSONObject jObj = new JSONObject(response);
                    // hasError is a string holding a number. Any value above zero is treated as an
                    // error, and a non-numeric value throws and is caught below.
                    if (Integer.parseInt(jObj.getJSONObject("error").getString("hasError")) > 0) {
                        m_text = jObj.getJSONObject("error").getString("errorMessage");
                        dClass.AlertMessage(getString(R.string.makemyday), m_text, BookingAndReservationWebview.this);
                    } else {
                        m_text = jObj.getJSONObject("response").getString("message");
                        JSONObject plan_dtl = jObj.getJSONObject("response").getJSONObject("details").getJSONObject("planDetail");
                        // On update PlanID is kept, and only the active plan id and user name are
                        // taken from the reply; is_new false marks the saved copy as an existing
                        // plan.
                        dClass.create_plan.ActivePlanID = plan_dtl.getString("activeplanid");
                        dClass.create_plan.Username = plan_dtl.getString("username");
                        dClass.create_plan.is_new = false;
                        dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);

                        // Old alarms are cancelled before new ones are set, so a changed plan does
                        // not keep alarms for places that were removed or moved.
                        dClass.cancelOldAlarms(BookingAndReservationWebview.this);
                        for (int i = 0; i < dClass.create_plan.place_list.size(); i++) {
                            scheduleAlarm(i);
                        }
                        // The feedback alarm comes after the place alarms and is timed from the
                        // last place's end.
                        setAlarm_AfterOne();
                        showWarningWith_Ok(getString(R.string.makemyday), m_text);
                    }

                } catch (Exception e) {
                    // JSON, missing-key and number-format errors all land here and show the
                    // generic bad reply message.
                    e.printStackTrace();
                    dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), BookingAndReservationWebview.this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failures and timeouts hide the loading indicator before alerting, so it
                // does not stay up behind the message.
                dClass.hideLoading();
                dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), BookingAndReservationWebview.this);
            }

        });
    }

    /**
     * Creates a new plan on the server: the same request as SavePlane_existing but without planid,
     * because the reply supplies the new id as PlanId.
     */
    void SavePlane() {
        dClass.showLoading(getString(R.string.posting), BookingAndReservationWebview.this);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();

        String placeids, place_times_start, place_times_end;
        placeids = "";
        place_times_start = "";
        place_times_end = "";
        for (int i = 0; i < dClass.create_plan.place_list.size(); i++) {
            if (placeids.length() > 0) {
                placeids = placeids + ", " + dClass.create_plan.place_list.get(i).PlaceID;
                place_times_start = place_times_start + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_from;
                place_times_end = place_times_end + ", " + dClass.create_plan.place_list.get(i).placeUnixTime_to;
            } else {
                placeids = dClass.create_plan.place_list.get(i).PlaceID;
                place_times_start = "" + dClass.create_plan.place_list.get(i).placeUnixTime_from;
                place_times_end = "" + dClass.create_plan.place_list.get(i).placeUnixTime_to;
            }
        }

        params.put("placeid", placeids);
        params.put("place_start_time", place_times_start);
        params.put("place_end_time", place_times_end);
        params.put("planname", dClass.create_plan.PlanName);
        params.put("userid", dClass._curUser.userID);
        params.put("loginkey", dClass._curUser.userLoginKey);
        params.put("langid", dClass.langid);

        params.put("date", dClass.create_plan.date_show);
        params.put("timestamp", dClass.create_plan.place_list.get(0).placeUnixTime_from + "");

        client.post(UserHelper._SavePlane(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                String m_text = "";
                try {
                    dClass.hideLoading();
                    JSONObject jObj = new JSONObject(response);
                    if (Integer.parseInt(jObj.getJSONObject("error").getString("hasError")) > 0) {
                        m_text = jObj.getJSONObject("error").getString("errorMessage");
                        dClass.AlertMessage(getString(R.string.makemyday), m_text, BookingAndReservationWebview.this);
                    } else {
                        m_text = jObj.getJSONObject("response").getString("message");
                        JSONObject plan_dtl = jObj.getJSONObject("response").getJSONObject("details").getJSONObject("planDetail");
                        dClass.create_plan.ActivePlanID = plan_dtl.getString("activeplanid");
                        // Unlike the update path, the returned plan id is copied into the plan
                        // before it is saved to file and before setAlarm_AfterOne puts it into the
                        // feedback intent.
                        dClass.create_plan.PlanID = plan_dtl.getString("PlanId");
                        dClass.create_plan.Username = plan_dtl.getString("username");
                        // is_new true marks the saved copy as a freshly created plan.
                        dClass.create_plan.is_new = true;
                        dClass.Save_plan_in_file(getApplicationContext(), dClass.create_plan);

                        dClass.cancelOldAlarms(BookingAndReservationWebview.this);
                        for (int i = 0; i < dClass.create_plan.place_list.size(); i++) {
                            scheduleAlarm(i);
                        }
                        setAlarm_AfterOne();
                        showWarningWith_Ok(getString(R.string.makemyday), m_text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), BookingAndReservationWebview.this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dClass.hideLoading();
                dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), BookingAndReservationWebview.this);
            }

        });
    }

    /**
     * Sets two alarms for the place at index, both delivered to AlarmReciever with the place id
     * and title: one at the place's start and one 30 minutes earlier. Request code index is used
     * for the start alarm and index + 100 for the warning, so each of the two keeps its own
     * PendingIntent.
     */
    public void scheduleAlarm(int index) {
        Intent intent = new Intent(BookingAndReservationWebview.this, AlarmReciever.class);
        intent.putExtra("placeID", dClass.create_plan.place_list.get(index).PlaceID);
        intent.putExtra("placeName", dClass.create_plan.place_list.get(index).Title);

        // placeUnixTime_from is in seconds, and the cast applies before the multiplication, so the
        // milliseconds are computed in long. For example 1,000,000 seconds gives 1,000,000,000 ms
        // and a warning at 998,200,000 ms.
        Long placeTime = (long) dClass.create_plan.place_list.get(index).placeUnixTime_from * 1000;
        Long alertTime = placeTime - (1000 * 60 * 30); // 30 minutes before
        // The same request code and an equal intent reuse the slot's PendingIntent with the new
        // extras, so rescheduling a plan replaces that slot's alarm instead of adding another.
        alarmManager.set(AlarmManager.RTC_WAKEUP, placeTime, PendingIntent.getBroadcast(this, index, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, PendingIntent.getBroadcast(this, index + 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));

    }

    /**
     * Sets one feedback alarm for AlarmReciever3 an hour after the last place ends, carrying the
     * plan id and name. The fixed request code 1001 means saving another plan replaces the earlier
     * feedback alarm rather than adding a second one.
     */
    public void setAlarm_AfterOne() {
        Intent intent_for_3 = new Intent(BookingAndReservationWebview.this, AlarmReciever3.class);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        intent_for_3.putExtra("PlanID", dClass.create_plan.PlanID);
        intent_for_3.putExtra("PlanName", dClass.create_plan.PlanName);

        // The last list entry's end time is used; 5,000 seconds becomes 5,000,000 ms and the alarm
        // fires at 8,600,000 ms.
        Long plan_last_time = (long) dClass.create_plan.place_list.get(dClass.create_plan.place_list.size() - 1).placeUnixTime_to * 1000;
        Long time_for_feedback = plan_last_time + (1000 * 60 * 60 * 1); // + 1 Hour
        alarmService.set(AlarmManager.RTC_WAKEUP, time_for_feedback, PendingIntent.getBroadcast(this, 1001, intent_for_3, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Not cancelable, so back and outside taps do not dismiss it and OK is the only way out; OK
     * closes this screen and updates flags on dClass.
     */
    void showWarningWith_Ok(String header, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingAndReservationWebview.this);
        builder.setTitle(header);
        builder.setCancelable(false);
        builder.setMessage("" + msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // pmt_plan_finish stays set so screens that check it on resume, as this
                        // one does, close when shown again; clearing isSelected makes the next
                        // save create a plan unless an existing one is selected again.
                        dClass.pmt_plan_finish = true;
                        dClass.isSelected = false;
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes the key, so the activity stays open while there are still
            // pages to go back to.
            webView.goBack();
            return true;
        }
        //If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps every followed link in this WebView and ties the loading indicator to page loads:
     * shown when each page starts, hidden when it finishes.
     */
    private class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dClass.showLoading(getString(R.string.loading),BookingAndReservationWebview.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the url here and returning true keeps navigation in this view, so canGoBack
            // has history for both back handlers.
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
