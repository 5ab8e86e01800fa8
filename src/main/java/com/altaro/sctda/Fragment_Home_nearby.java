/*
 * Loads places near the user's stored position and shows them in a list. onCreateView shows a
 * loading indicator, and when a latitude is known, FeatchNearByList posts the language,
 * coordinates, search radius and login data. The reply's "details" array is parsed into the shared
 * Data_Class list, which then backs a new Fragment_Home_nearbyAdapterDetails. setselections and
 * update_bookmarkIndex act on that list view and adapter once a load has finished.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Home_nearby extends Fragment {

	Fragment_Home_nearbyAdapterDetails _adapter;
	Data_Class dClass;
	// list view
	private ListView list_nearBy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home_nearby,
				container, false);
		// Data_Class is a shared instance, so the near-by list and the user fields read here are
		// the same ones other screens use.
		dClass = Data_Class.shared_DataClass();
		dClass.showLoading(getString(R.string.loading), getActivity());
		list_nearBy = (ListView) rootView.findViewById(R.id.list_nearBy);
		
		// Only the latitude is checked. Without it no request is sent, and the indicator shown
		// above is closed before the alert.
		if (dClass.user_lat != null) {
			FeatchNearByList();
		} else {
			dClass.hideLoading();
			dClass.AlertMessage(getString(R.string.network_problem),
					getString(R.string.network_problem_text), getActivity());

		}
		// The request is asynchronous, so this sets whatever adapter the fragment held before the
		// reply, which is null on first creation; onSuccess sets the real one.
		list_nearBy.setAdapter(_adapter);
		return rootView;
	}

	/*
	 * featch nearby list
	 */
	void FeatchNearByList() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams param = new RequestParams();
		param.put("langid", dClass.langid);
		param.put("lat", dClass.user_lat);
		param.put("lon", dClass.user_long);
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"SCTDAPrefrances", Context.MODE_PRIVATE);
		
		// The radius comes from the saved "km" preference when present; otherwise 5 is sent.
		if (prefs.contains("km")) {
			param.put("km", prefs.getString("km", ""));
		} else {
			param.put("km", "5");
		}
		// Without a logged-in user, both identity fields are sent as "-1".
		if (dClass._curUser == null)
		{
			param.put("userid", "-1");
			param.put("loginkey", "-1");
		}
		else
		{
		param.put("userid", dClass._curUser.userID);
		param.put("loginkey", dClass._curUser.userLoginKey);
		}
		client.post(UserHelper._GetAllNearByPlaces(), param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String result) {
						// A reply that comes after the fragment left its activity is dropped.
						if (!isAdded()) {
							return;
						}
						try {
							JSONObject jo = new JSONObject(result);
							// "hasError" arrives as a string, and any value above zero counts as
							// an error. If it is not numeric, parseInt throws and the catch below
							// hides the loading indicator and says the reply could not be read.
							if (Integer.parseInt(jo.getJSONObject("error")
									.getString("hasError")) > 0) {
								dClass.hideLoading();
								String errorMsg = jo.getJSONObject("error")
										.getString("errorMessage");
								dClass.AlertMessage(getString(R.string.nearby),
										errorMsg, getActivity());
							} else {
								JSONArray jArray = jo.getJSONObject("response")
										.getJSONArray("details");
								// Clearing first keeps places from an earlier reply from mixing
								// with new ones; an empty "details" array leaves the list empty.
								dClass._nearBy_List.clear();
								for (int i = 0; i < jArray.length(); i++) {

									dClass._nearBy_List
											.add(PlaceDetails
													.loadJson(jArray
															.getJSONObject(i)));
								}
								// The adapter gets the shared list itself, so the positions it
								// passes back match indexes in dClass._nearBy_List.
								_adapter = new Fragment_Home_nearbyAdapterDetails(
										(HomeFragmentActivity) getActivity(),
										dClass._nearBy_List);
								list_nearBy.setAdapter(_adapter);
								dClass.hideLoading();
							}

						} catch (Exception e) {
							e.printStackTrace();
							dClass.hideLoading();
							dClass.AlertMessage(getString(R.string.error),
									getString(R.string.bad_reply), getActivity());
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (!isAdded()) {
							return;
						}
						dClass.hideLoading();
						dClass.AlertMessage(
								getString(R.string.network_problem),
								getString(R.string.network_problem_text),
								getActivity());
					}

				});
	}
	
	public void setselections(int pos)
	{
		list_nearBy.setSelection(pos);
	}

	/**
	 * Sets the place at index to "yes" or "no", the values the adapter compares with "yes", and
	 * redraws the rows; it needs _adapter, so it works only after a successful load.
	 */
	public void update_bookmarkIndex(int index, boolean bookmarked) {
		if (bookmarked) {
			dClass._nearBy_List.get(index).Bookmark = "yes";
			_adapter.notifyDataSetChanged();
		} else {
			dClass._nearBy_List.get(index).Bookmark = "no";
			_adapter.notifyDataSetChanged();
		}

	}
}
