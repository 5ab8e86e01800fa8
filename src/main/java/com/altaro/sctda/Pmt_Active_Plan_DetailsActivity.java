/*
 * Shows the user's active plan, loaded from a file through the shared Data_Class, as a list of
 * places sorted by start time, with buttons for a map, reviews, hotel and car screens, and for
 * completing or cancelling the plan. Ticking a place flips its checked flag, saves the plan back
 * to the file and updates the checked field, which completing requires. Completing or cancelling
 * asks for confirmation, then posts a removal request to the server. Only on a success reply are
 * the plan's alarms cancelled, the plan file deleted and the shared plan cleared, after which the
 * screen moves on or closes.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Pmt_Active_Plan_DetailsActivity extends Activity implements OnClickListener{


    /**
     * Wraps the same place_list held in dClass.active_plan, so toggles and bookmark changes made
     * on that list show after notifyDataSetChanged.
     */
    Pmt_Active_PlanPlacesAdapter adapter;

    Data_Class dClass;
    TextView btn_hotel,btn_car,btnMap,btnRate,btn_complete,btn_cancel;
    Intent intent;
    public ListView list_planes;
    /**
     * True when this activity was the only one in its task at creation; back and the left button
     * then open SplashActivity instead of just finishing.
     */
    boolean first = false;
    /**
     * True while at least one place is checked; the complete button needs it.
     */
    boolean checked = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (dClass.bookmark_posi!=-1 && dClass.bookmark_remove) {
            dClass.active_plan.place_list.get(dClass.bookmark_posi).Bookmark = "no";
            adapter.notifyDataSetChanged();
            dClass.bookmark_posi = -1;
            dClass.bookmark_remove = false;
            dClass.bookmark_add = false;
        }
        else if(dClass.bookmark_posi!=-1 && dClass.bookmark_add){
            dClass.active_plan.place_list.get(dClass.bookmark_posi).Bookmark = "yes";
            adapter.notifyDataSetChanged();
            dClass.bookmark_posi=-1;
            dClass.bookmark_remove=false;
            dClass.bookmark_add=false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dClass = Data_Class.shared_DataClass();
        // Language id "2" selects the Arabic layout; any other value uses the default layout.
        if (dClass.langid.equalsIgnoreCase("2")){
            setContentView(R.layout.activity_pmt__active__plan__details_arabic);
        }
        else{
            setContentView(R.layout.activity_pmt__active__plan__details);
        }

        // Without a stored plan the else branch shows an alert and finishes, so the setup below
        // only runs on a loaded plan.
        dClass.Load_plan_from_file(this);
        if (dClass.active_plan != null) {

            ActionBar actionBar;
            actionBar = getActionBar();
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
            actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            TextView tv = (TextView) findViewById(R.id.tv_title_action);
            tv.setText(getString(R.string.makemyday));

            TextView tv_plan_date = (TextView) findViewById(R.id.tv_plan_date);
            TextView tv_plan_username = (TextView) findViewById(R.id.tv_plan_username);
            // Reads element 0 before the sort further down, so the date comes from the first place
            // in stored order; an empty place_list would throw here.
            tv_plan_date.setText(timestemp_to_time(dClass.active_plan.place_list.get(0).placeUnixTime_from));
            tv_plan_username.setText(dClass.active_plan.Username);
            // Restores the checked field from the flags saved with the plan.
            for(int i=0;i<dClass.active_plan.place_list.size();i++)
            {
                if(dClass.active_plan.place_list.get(i).checked)
                {
                    checked = true;
                    break;
                }
            }

            TextView tvPlanName = (TextView) findViewById(R.id.tv_plan_name);
            tvPlanName.setText(dClass.active_plan.PlanName);

            ImageView imgLeft = (ImageView) findViewById(R.id.btn_left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (first){
                        finish();
                        Intent intent = new Intent(Pmt_Active_Plan_DetailsActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                    else{
                        finish();
                    }
                }
            });

            TextView lbl_plans = (TextView) findViewById(R.id.tv_heading);
            list_planes = (ListView) findViewById(R.id.list_places);

            btnMap = (TextView)findViewById( R.id.btnMap);
            btnRate = (TextView)findViewById( R.id.btnRate);
            btn_complete = (TextView)findViewById( R.id.btn_complete);
            btn_cancel = (TextView)findViewById( R.id.btn_cancel);

            btn_hotel = (TextView)findViewById( R.id.btn_hotel);
            btn_car = (TextView)findViewById( R.id.btn_car);

            lbl_plans.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOOKOSBI.otf"));

            btn_car.setPaintFlags(btn_car.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            btn_hotel.setPaintFlags(btn_hotel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            btn_complete.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btnMap.setOnClickListener(this);
            btnRate.setOnClickListener(this);
            btn_hotel.setOnClickListener(this);
            btn_car.setOnClickListener(this);

            // Sorts the shared list in place before the adapter is built, so list positions passed
            // to select_unselect and bookmark_posi index this sorted order.
            Collections.sort(dClass.active_plan.place_list,new CustomComparator());
            adapter = new Pmt_Active_PlanPlacesAdapter(this,dClass.active_plan.place_list);
            list_planes.setAdapter(adapter);
            ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // If the current task holds only this activity, the back handling sends the user to
            // SplashActivity rather than leaving the task empty.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
            if (taskList.get(0).numActivities == 1 &&
                    taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                first = true;
            }

        }
        else{
            dClass.AlertMessage(getString(R.string.makemyday), getString(R.string.noExistingPlan), this);
            finish();
        }
    }

    /**
     * Toggles the checked flag of the place at this list position, persists the whole plan, then
     * rescans every place so checked reflects whether any place is still ticked.
     */
    public void select_unselect(int position)
    {

        if(dClass.active_plan.place_list.get(position).checked)
        {
            dClass.active_plan.place_list.get(position).checked = false;
        }
        else
        {
            dClass.active_plan.place_list.get(position).checked = true;
        }

        adapter.notifyDataSetChanged();
        dClass.Save_plan_in_file(this,dClass.active_plan);
        checked = false;
        for(int i=0;i<dClass.active_plan.place_list.size();i++)
        {
            if(dClass.active_plan.place_list.get(i).checked)
            {
                checked = true;
                break;
            }
        }




    }

    @Override
    public void onClick(View v) {
        if (v == btnMap){
            intent = new Intent(this, MapPlanPlacesActivity.class);
            intent.putExtra("from", "active");
            startActivity(intent);
        }
        else if (v==btnRate){
            intent = new Intent(this, Pmt_PlainReviewsActivity.class);
            intent.putExtra("plane_id",dClass.active_plan.PlanID);
            startActivity(intent);
        }
        else if (v == btn_complete){
            // Completion is confirmed only when at least one place is ticked; otherwise the user
            // is told to mark a place.
            if(checked)
            {
                showWarningWith_Ok(getString(R.string.makemyday), getString(R.string.completeplan_conform), true);
            }
            else
            {
                dClass.AlertMessage(getString(R.string.makemyday), getString(R.string.please_mark), this);
            }
        }
        else if (v == btn_cancel){
            // Passes false so a confirmed cancel closes this screen instead of opening the rating
            // screen.
            showWarningWith_Ok(getString(R.string.makemyday), getString(R.string.promptExistPlan), false);
        }
        else if (v == btn_hotel){
            Intent in = new Intent(Pmt_Active_Plan_DetailsActivity.this, BookingAndReservation.class);
            in.putExtra("title","");
            startActivity(in);
        }
        else if (v == btn_car){
            Intent in = new Intent(Pmt_Active_Plan_DetailsActivity.this, CarRental.class);
            in.putExtra("title","");
            startActivity(in);
        }
    }

    /**
     * Back is consumed here; every other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (first){
                finish();
                Intent in = new Intent(this, SplashActivity.class);
                startActivity(in);
            }
            else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Orders places by start time after converting each timestamp to a decimal string, so the
     * result is a text comparison; it matches numeric order when both values have the same number
     * of digits, e.g. 1700000000 before 1700003600.
     */
    public class CustomComparator implements Comparator<PlaceDetails> {
        @Override
        public int compare(PlaceDetails o1, PlaceDetails o2) {
            String from1 = o1.placeUnixTime_from+"";
            String from2 = o2.placeUnixTime_from+"";
            return (from1).compareTo(from2);
        }
    }
    /**
     * Shows a dialog that can't be dismissed by back or by touching outside it. Yes starts the
     * server removal with the given flag, and No just closes the dialog.
     */
    void showWarningWith_Ok(String title, String message, final boolean yes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message+"");
        builder.setPositiveButton(getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
            if (yes){
                delete_active_plan(true);
            }
            else{
                delete_active_plan(false);
            }

        }});
        builder.setNegativeButton(getString(R.string.Logout_no), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {

        }});
        AlertDialog al = builder.create();
        al.show();
    }

    /**
     * Cancels each place's two alarms, identified by request codes i and i+100, plus one
     * AlarmReciever3 alarm with code 1001; e.g. the place at index 2 uses codes 2 and 102. A
     * PendingIntent only matches an earlier one if it uses the same request code and an equal
     * intent.
     */
    private void cancelNotif(boolean go_fwd){
        final AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(getApplicationContext(), AlarmReciever.class);
        PendingIntent pendingIntent;
        for (int i=0; i<dClass.active_plan.place_list.size() ; ++i){
            // Cancel both alarms set for this place
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0+i, myIntent, 0);
            am.cancel(pendingIntent);
            pendingIntent.cancel();

            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0+i+100, myIntent, 0);
            am.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        myIntent = new Intent(this, AlarmReciever3.class);
        final AlarmManager am1 = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getApplicationContext(), 1001, myIntent, 0);
        am1.cancel(pendingIntent1);
        pendingIntent1.cancel();

        // The plan's name, id and is_new are read here, before active_plan is set to null at the
        // end of this method.
        if (go_fwd){
            intent = new Intent(Pmt_Active_Plan_DetailsActivity.this, Pmt_RateTheDayActivity.class);
            intent.putExtra("plane_name", dClass.active_plan.PlanName);
            intent.putExtra("plane_id", dClass.active_plan.PlanID);

            intent.putExtra("is_new",dClass.active_plan.is_new);
            startActivity(intent);
            finish();
        }
        else{
            // Leaves a flag in the shared Data_Class telling other code that the plan was
            // cancelled.
            dClass.showAlertPlanCancel = true;
            finish();
        }

        // finish() does not stop this method, so the plan file is still deleted and the shared
        // plan cleared after either branch.
        dClass.Delete_plan_from_file(getApplicationContext());
        dClass.active_plan = null;
    }

    /**
     * Posts the active plan id, user id and language id to the removal endpoint, with a 10 second
     * timeout, while a loading indicator is shown. Local cleanup through cancelNotif runs only
     * when the reply's error.hasError is 0 or less.
     */
    void delete_active_plan(final boolean go_fwd) {
        dClass.showLoading(getString(R.string.loading), this);
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setTimeout(10000);
        params.put("planid", dClass.active_plan.ActivePlanID);
        params.put("userid",dClass._curUser.userID );
        params.put("langid", dClass.langid);
        client.post(UserHelper._RemoveActivePlan(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    dClass.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // hasError arrives as a string and is parsed to an int; a value above zero
                    // means the server refused, and its errorMessage is shown.
                    Integer hasError = Integer.parseInt(jsonObject.getJSONObject("error").getString("hasError"));
                    if (hasError>0){
                        String errorMessage = jsonObject.getJSONObject("error").getString("errorMessage");
                        dClass.AlertMessage(getString(R.string.makemyday), errorMessage, Pmt_Active_Plan_DetailsActivity.this);
                    }
                    else{
                        String resString = jsonObject.getJSONObject("response").getString("message");
                        cancelNotif(go_fwd);

                    }
                }
                catch (final Exception e) {
                    // If the reply can't be parsed, the exception is printed and the plan and its
                    // alarms are left unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a network failure the loading indicator is hidden and a network alert is
                // shown; the plan stays active.
                dClass.hideLoading();
                dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Pmt_Active_Plan_DetailsActivity.this);
            }
        });
    }

    /**
     * Turns a Unix time in seconds into text in the form MMM dd, yyyy. The formatter is created
     * without a locale, so month names come from the device's default locale.
     */
    String timestemp_to_time(int timeStamp){
        Data_Class dClass = Data_Class.shared_DataClass();
        // Casts to long before multiplying so the result can't overflow an int; e.g. 1700000000
        // becomes 1700000000000 ms.
        Long millis = (long)timeStamp * 1000L;
        Calendar calendar = Calendar.getInstance(new Locale(dClass.langName));
        calendar.setTimeInMillis(millis);
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        return formatter.format(calendar.getTime());
    }
}
