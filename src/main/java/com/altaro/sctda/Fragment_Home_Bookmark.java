/*
 * Shows the user's bookmarked places and events in one ListView with two tabs. A tab click
 * restyles both tabs, sets _currentList to "place" or "event" and binds a new adapter over the
 * matching list; it fetches from the server only while that list is empty. onCreateView starts on
 * places and fetches them at once. Both fetches post userid, loginkey and langid from Data_Class
 * and, on a good reply, fill the list with SearchResult items parsed from response.details. A row
 * tap opens the detail activity for the current tab, and onResume uses bookmark_posi and
 * bookmark_remove from Data_Class to drop a row from the places list.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.SearchResult;
import RaldeZa.UserHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Home_Bookmark extends Fragment {

    LinearLayout btn_events, btn_places;
    TextView tv_event, tv_places;
    ListView list_bookmark;
    Data_Class dClass;
    boolean check = false;
    ImageView image;

    /**
     * These lists outlive tab switches, so going back to a tab reuses its rows without a new
     * request. onCreateView clears both whenever the view is rebuilt.
     */
    public ArrayList<SearchResult> _bookmark_Place = new ArrayList<SearchResult>();
    public ArrayList<SearchResult> _bookmark_Events = new ArrayList<SearchResult>();
    Fragment_Home_Bookmark_Adapter _adapter;
    /**
     * Holds "place" or "event". It decides which list backs the ListView, which detail activity a
     * row tap opens, and whether a finished fetch rebinds the adapter.
     */
    String _currentList;


    public Fragment_Home_Bookmark() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onResume() {
        super.onResume();

        Data_Class dc = Data_Class.shared_DataClass();
        // onCreateView sets _currentList before onResume runs, so it is never null here. Removals
        // happen only while the places tab is showing.
        if (_currentList.equalsIgnoreCase("place")) {

            // A bookmark_posi of -1 means nothing is waiting to be removed. All three flags are
            // reset after the removal so a later resume does not remove a row again. For example,
            // bookmark_posi 2 with bookmark_remove true drops the third place row.
            if (dc.bookmark_posi != -1 && dc.bookmark_remove) {

                // Type 0 selects the places list. Since _currentList is "place", _adapter wraps
                // that same list, which is what removeIndex needs.
                removeIndex(0, dc.bookmark_posi);
                dc.bookmark_posi = -1;
                dc.bookmark_remove = false;
                dc.bookmark_add = false;

            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        dClass = Data_Class.shared_DataClass();
        View rootView;

        // langid "2" picks the arabic layout. The tab handlers test the same value to pick between
        // the line2 and line3 indicator images, swapped for this layout.
        if (dClass.langid.equalsIgnoreCase("2")) {
            rootView = inflater.inflate(R.layout.fragment_home_bookmark_arabic, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_bookmark, container, false);
        }
        btn_events = (LinearLayout) rootView.findViewById(R.id.btn_event);
        btn_places = (LinearLayout) rootView.findViewById(R.id.btn_places);
        // The handlers use image, tv_places, tv_event and list_bookmark, which are looked up
        // further down. That works because the handlers run only on a click, after onCreateView
        // has returned.
        btn_places.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btn_events.setBackgroundResource(R.drawable.tab_bg);
                btn_places.setBackgroundResource(R.drawable.tab_bg_press);

                if (dClass.langid.equalsIgnoreCase("2")) {
                    image.setImageResource(R.drawable.line2);
                } else {
                    image.setImageResource(R.drawable.line3);
                }
                tv_places.setTextColor(Color.WHITE);
                tv_event.setTextColor(Color.parseColor("#b9b9b9"));

                _currentList = "place";

                _adapter = new Fragment_Home_Bookmark_Adapter((HomeFragmentActivity) getActivity(), _bookmark_Place);
                list_bookmark.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                // A fetch happens only while the list is still empty, that is, never loaded or
                // loaded from a reply with no details. A tab that already has rows shows them
                // without a request.
                if (_bookmark_Place.size() <= 0) {
                    Featch_place_BookMarks();
                }

            }

        });

        btn_events.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btn_events.setBackgroundResource(R.drawable.tab_bg_press);
                btn_places.setBackgroundResource(R.drawable.tab_bg);
                if (dClass.langid.equalsIgnoreCase("2")) {
                    image.setImageResource(R.drawable.line3);
                } else {
                    image.setImageResource(R.drawable.line2);
                }
                tv_event.setTextColor(Color.WHITE);
                tv_places.setTextColor(Color.parseColor("#b9b9b9"));

                _currentList = "event";


                _adapter = new Fragment_Home_Bookmark_Adapter((HomeFragmentActivity) getActivity(), _bookmark_Events);
                list_bookmark.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                if (_bookmark_Events.size() <= 0) {
                    Featch_Events_BookMarks();
                }


            }
        });

        // Rebuilding the view drops rows left from an earlier view. Places are fetched again right
        // away, while events wait until their tab is opened.
        _bookmark_Place.clear();
        _bookmark_Events.clear();

        image = (ImageView) rootView.findViewById(R.id.image1);
        tv_event = (TextView) rootView.findViewById(R.id.tv_event);
        tv_places = (TextView) rootView.findViewById(R.id.tv_places);
        list_bookmark = (ListView) rootView.findViewById(R.id.list_bookmark);
        // The view starts on places without running that tab's click handler, so the first tab
        // styling comes from the layout itself.
        _currentList = "place";
        Featch_place_BookMarks();


        list_bookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int posi, long id) {


                // posi indexes the list of the current tab. Only the places intent also carries
                // the row index as "posi".
                if (_currentList.equalsIgnoreCase("event")) {

                    Intent i = new Intent(getActivity(), DetailsEventsActivity.class);
                    i.putExtra("details", _bookmark_Events.get(posi));
                    i.putExtra("from", "search");
                    startActivity(i);
                } else if (_currentList.equalsIgnoreCase("place")) {

                    Intent i = new Intent(getActivity(), DetailsPlacesActivity.class);
                    i.putExtra("details", _bookmark_Place.get(posi));
                    i.putExtra("from", "search");
                    i.putExtra("posi", posi);
                    startActivity(i);
                }
            }
        });

        return rootView;
    }


    /**
     * Shows the loading indicator, then posts the user's credentials and parses the reply into
     * _bookmark_Place. The indicator is hidden again on every path, including a dropped reply's
     * absence, a server error, an empty list, a bad reply and a network failure.
     */
    void Featch_place_BookMarks() {

        dClass.showLoading(getString(R.string.loading), getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();

        // _curUser is dereferenced here, so a fetch before a user is set throws a
        // NullPointerException at this line.
        params.put("userid", dClass._curUser.userID);
        params.put("loginkey", dClass._curUser.userLoginKey);
        params.put("langid", dClass.langid);

        client.post(UserHelper._Get_bookmark_place(), params,

                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {

                        // A reply that comes after the fragment left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject responseObject = new JSONObject(response);

                            // hasError above zero means the server rejected the request. A parse
                            // failure or missing key throws into the catch, which hides the loading
                            // indicator and says the reply could not be read.
                            if (Integer.parseInt(responseObject.getJSONObject("error").getString("hasError")) > 0) {

                                dClass.hideLoading();
                                String responseErrorMessage = responseObject.getJSONObject("error").getString("errorMessage");
                                dClass.AlertMessage(getString(R.string.bookmark), responseErrorMessage, getActivity());
                            } else {

                                JSONObject object = responseObject.getJSONObject("response");
                                JSONArray dataArray = object.getJSONArray("details");

                                // An empty details array leaves the current list untouched and
                                // shows the server's response.message instead.
                                if (dataArray.length() > 0) {
                                    // Clearing before the loop means a refetch replaces the rows
                                    // instead of appending duplicates. For example, a reply with 3
                                    // details leaves exactly 3 places, in server order.
                                    _bookmark_Place.clear();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject json = dataArray.getJSONObject(i);
                                        SearchResult _sltPlacesObj = SearchResult.loadJson(json);
                                        _bookmark_Place.add(_sltPlacesObj);
                                    }

                                    // The adapter is replaced only while the places tab is
                                    // shown, so the ListView keeps matching _currentList.
                                    if (_currentList.equalsIgnoreCase("place")) {
                                        _adapter = new Fragment_Home_Bookmark_Adapter((HomeFragmentActivity) getActivity(), _bookmark_Place);
                                        list_bookmark.setAdapter(_adapter);
                                        _adapter.notifyDataSetChanged();
                                    }
                                    // The indicator is hidden only after parsing, so a
                                    // SearchResult.loadJson failure is reported through the catch
                                    // instead.
                                    dClass.hideLoading();

                                } else {
                                    dClass.hideLoading();
                                    String message = object.getString("message");
                                    dClass.AlertMessage(getString(R.string.bookmark), message, getActivity());
                                }
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                            dClass.hideLoading();
                            dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String response) {
                        // getString and getActivity need the fragment to be attached, so a late
                        // failure is dropped just like a late success.
                        if (!isAdded()) {
                            return;
                        }
                        dClass.hideLoading();
                        dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), getActivity());
                    }

                });
    }


    /**
     * Works like the places fetch, but uses _Get_bookmark_event, fills _bookmark_Events and
     * rebinds only while the events tab is showing.
     */
    void Featch_Events_BookMarks() {

        dClass.showLoading(getString(R.string.loading), getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();

        params.put("userid", dClass._curUser.userID);
        params.put("loginkey", dClass._curUser.userLoginKey);
        params.put("langid", dClass.langid);

        client.post(UserHelper._Get_bookmark_event(), params,

                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {

                        // A reply that comes after the fragment left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject responseObject = new JSONObject(response);

                            // As with places, a non-numeric hasError or a missing key ends in the
                            // catch with the bad_reply alert.
                            if (Integer.parseInt(responseObject.getJSONObject("error").getString("hasError")) > 0) {

                                dClass.hideLoading();
                                String responseErrorMessage = responseObject.getJSONObject("error").getString("errorMessage");
                                dClass.AlertMessage(getString(R.string.bookmark), responseErrorMessage, getActivity());
                            } else {

                                JSONObject object = responseObject.getJSONObject("response");
                                JSONArray dataArray = object.getJSONArray("details");

                                if (dataArray.length() > 0) {
                                    _bookmark_Events.clear();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject json = dataArray.getJSONObject(i);
                                        SearchResult _sltPlacesObj = SearchResult.loadJson(json);
                                        _bookmark_Events.add(_sltPlacesObj);
                                    }

                                    // If the user switched to places while this request was
                                    // running, the events list is filled but the places adapter
                                    // stays bound.
                                    if (_currentList.equalsIgnoreCase("event")) {
                                        _adapter = new Fragment_Home_Bookmark_Adapter((HomeFragmentActivity) getActivity(), _bookmark_Events);
                                        list_bookmark.setAdapter(_adapter);
                                        _adapter.notifyDataSetChanged();
                                    }
                                    dClass.hideLoading();

                                } else {
                                    dClass.hideLoading();
                                    String message = object.getString("message");
                                    dClass.AlertMessage(getString(R.string.bookmark), message, getActivity());
                                }
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                            dClass.hideLoading();
                            dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String response) {
                        if (!isAdded()) {
                            return;
                        }
                        dClass.hideLoading();
                        dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), getActivity());
                    }

                });
    }

    /**
     * type selects the list (0 for places, 1 for events) and index is the row to remove; other
     * type values do nothing. It relies on _adapter wrapping the same list, because only that
     * adapter is notified.
     */
    public void removeIndex(int type, int index) {


        // ArrayList.remove throws on an index outside the list. For example, removeIndex(0, 1) on
        // 3 places leaves 2 and shifts the last row up to index 1.
        if (type == 0) {
            _bookmark_Place.remove(index);
            _adapter.notifyDataSetChanged();
        } else if (type == 1) {
            _bookmark_Events.remove(index);
            _adapter.notifyDataSetChanged();
        }
    }
}
