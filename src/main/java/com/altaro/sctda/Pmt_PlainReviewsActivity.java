/*
 * Shows the reviews of one plan, whose id arrives as the "plane_id" intent extra. onCreate builds
 * a custom action bar whose back button closes the screen, then calls FeatchReviewsList, which
 * posts the id and the shared langid to the reviews endpoint. The reply either fills
 * _PlainReviewsList and binds it to the list through Pmt_PlainReviewsActivity_Adapter, or hides
 * the list and shows the Nocomments text. The loading indicator from the shared Data_Class is
 * shown before the request and hidden on every reply path, including parse errors and network
 * failures.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlanesReviewsData;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_PlainReviewsActivity extends Activity {

    private View btn_left;
    private Data_Class dClass;
    private TextView Nocomments;
    /**
     * Used by the response handler to build the adapter and show alerts; as an instance field set
     * to this, it is the activity itself.
     */
    Context context = this;
    private String plane_id;
    ListView listplanes_reviews;
    /**
     * One list reused across fetches; the adapter stores this same list object, so clearing or
     * filling it changes what the adapter shows.
     */
    ArrayList<PlanesReviewsData> _PlainReviewsList = new ArrayList<PlanesReviewsData>();
    Pmt_PlainReviewsActivity_Adapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_reviews);

        plane_id = getIntent().getStringExtra("plane_id");

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);

        LayoutInflater layout = LayoutInflater.from(this);
        View viewHeader = layout.inflate(R.layout.action_bar_frag_home, null);
        ActionBar.LayoutParams layoutHeader = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setCustomView(viewHeader, layoutHeader);
        Nocomments = (TextView) findViewById(R.id.Nocomments);
        TextView headerTitle = (TextView) findViewById(R.id.tv_title_action);
        headerTitle.setText(getString(R.string.makemyday));

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dClass = Data_Class.shared_DataClass();
        listplanes_reviews = (ListView) findViewById(R.id.listplanes_reviews);
        // Runs only after dClass is assigned, since the fetch uses it for the loading indicator
        // and langid.
        FeatchReviewsList();

    }

    void FeatchReviewsList() {
        dClass.showLoading(getString(R.string.loading), Pmt_PlainReviewsActivity.this);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 10 seconds; a timeout is reported through onFailure.
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("planid", plane_id);
        params.put("langid", dClass.langid);
        client.post(UserHelper._GetPlanesReviewsListAll(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Cleared first so a later reply does not append to entries left from an
                    // earlier one.
                    _PlainReviewsList.clear();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsError = jsonObject.getJSONObject("error");
                    // hasError is read as a string and parsed; any value above zero shows the
                    // no-comments text, not an alert, and a non-numeric value throws into the
                    // catch below.
                    if (Integer.parseInt(jsError.getString("hasError")) > 0) {
                        dClass.hideLoading();
                        listplanes_reviews.setVisibility(View.GONE);
                        Nocomments.setVisibility(View.VISIBLE);
                    } else {
                        JSONObject jsonObjRecords = jsonObject.getJSONObject("response");
                        JSONArray jsArray = jsonObjRecords.getJSONArray("details");
                        if (jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                _PlainReviewsList.add(PlanesReviewsData.loadJson(jsArray.getJSONObject(i)));
                            }

                            // A new adapter is made on each reply that has reviews;
                            // notifyDataSetChanged then has the list redraw its rows.
                            _adapter = new Pmt_PlainReviewsActivity_Adapter(context, _PlainReviewsList);
                            listplanes_reviews.setAdapter(_adapter);
                            _adapter.notifyDataSetChanged();

                            dClass.hideLoading();
                            Nocomments.setVisibility(View.GONE);
                            listplanes_reviews.setVisibility(View.VISIBLE);
                        } else {
                            listplanes_reviews.setVisibility(View.GONE);
                            Nocomments.setVisibility(View.VISIBLE);
                            dClass.hideLoading();
                        }
                    }
                } catch (Exception e) {
                    // A missing error, response or details key lands here too; the list and
                    // Nocomments visibility stay as they were and only an alert appears.
                    e.printStackTrace();
                    dClass.hideLoading();
                    dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), context);
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Network errors and timeouts end here, leaving the current list untouched.
                dClass.hideLoading();
                dClass.AlertMessage(getString(R.string.network_problem),
                        getString(R.string.network_problem_text), context);
            }
        });
    }

}
