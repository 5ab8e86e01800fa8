/*
 * Runs a text search against one of two server endpoints, places or events, and shows the results
 * in one ListView with a tab for each. The active tab is stored as "place" or "event" in the
 * shared Data_Class.SearchList, and the query text in Data_Class.SearchText. checkAndCall and the
 * tab clicks read both to decide which fetch to run. Each tab keeps its own result list and the
 * query that filled it, so switching back with unchanged text shows the stored rows without
 * posting again. onResume applies bookmark changes left in Data_Class to the place list.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.SearchResult;
import RaldeZa.UserHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class Fragment_Home_Search extends Fragment implements View.OnClickListener{

	private Data_Class dClass;
	
	LinearLayout btn_events, btn_places;
	private TextView tv_places, tv_event;
	private EditText search_text;
	private ImageView image;
	InputMethodManager imm;
	/**
	 * The query that last filled each list successfully; both start empty. A tab switch compares
	 * it, ignoring case, with SearchText to decide whether it must fetch again.
	 */
	String currentSearchPlace = "", currentSearchEvent = "";
	
	ListView list_searchResult;
	/**
	 * Every refresh or tab switch replaces this with a new adapter over whichever of the two lists
	 * below is being shown.
	 */
	SearchResult_Adapter _adapter;
	/**
	 * Each tab's rows. These lists are cleared and refilled in place and never replaced, so
	 * indexes into them stay tied to the rows on screen.
	 */
	ArrayList<SearchResult> _searchData_place = new ArrayList<SearchResult>();
	ArrayList<SearchResult> _searchData_event = new ArrayList<SearchResult>();
	
	@Override
	public void onResume() {
		super.onResume();
		
		Data_Class dc = Data_Class.shared_DataClass();
		if(dClass.SearchList.equalsIgnoreCase("place"))
		{
			// Runs only while the place tab is active. bookmark_posi is the index of a changed
			// row, and -1 means there is no change. Remove is checked before add, so if both are
			// set the row ends as "no". All three fields are then reset, so a change is applied
			// once. The index must lie within the current _searchData_place.
			if(dc.bookmark_posi != -1 && dc.bookmark_remove)
			{
				_searchData_place.get(dc.bookmark_posi).Bookmark = "no";
				_adapter.notifyDataSetChanged();
				
				dc.bookmark_posi = -1;
				dc.bookmark_remove = false;
				dc.bookmark_add = false;
			}
			else if(dc.bookmark_posi != -1 && dc.bookmark_add)
			{
				_searchData_place.get(dc.bookmark_posi).Bookmark = "yes";
				_adapter.notifyDataSetChanged();
				
				dc.bookmark_posi = -1;
				dc.bookmark_remove = false;
				dc.bookmark_add = false;
			}
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		dClass = Data_Class.shared_DataClass();
		
		View rootView = null;
		if(dClass.langid.equalsIgnoreCase("2"))
		{
			rootView = inflater.inflate(R.layout.fragment_home_search_arabic, container, false);
		}
		else
		{
			rootView = inflater.inflate(R.layout.fragment_home_search, container, false);
		}
		
		
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		btn_events = (LinearLayout) rootView.findViewById(R.id.btn_event);
		btn_places = (LinearLayout) rootView.findViewById(R.id.btn_places);
		image = (ImageView) rootView.findViewById(R.id.image1);
		tv_event = (TextView) rootView.findViewById(R.id.tv_event);
		tv_places = (TextView) rootView.findViewById(R.id.tv_places);
		list_searchResult = (ListView) rootView.findViewById(R.id.list_searchResult);
		
		_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
		list_searchResult.setAdapter(_adapter);
		
		// Each new view starts on the place tab, which matches the adapter just set over
		// _searchData_place.
		dClass.SearchList = "place";
		btn_events.setOnClickListener(this);
		btn_places.setOnClickListener(this);
		
		search_text = (EditText) rootView.findViewById(R.id.search_text);
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Only the search key starts a query, and empty text is ignored. Returning true
				// for every action marks it as handled, so no editor action gets default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
					String text = search_text.getText().toString();
					if(text.length() == 0){
						
					}else{
						
						// The text is stored in shared SearchText first because both fetch methods
						// read the query from there.
						dClass.SearchText = text;
						checkAndCall(text);					
					}
                }
				return true;
			}
		});
		search_text.requestFocus();
		
		list_searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes the active tab's list. A place row also sends its index as
				// "posi" along with "from" set to "search".
				if(dClass.SearchList.equalsIgnoreCase("place")){
					
					Intent intent = new Intent(getActivity(), DetailsPlacesActivity.class);
					intent.putExtra("details", _searchData_place.get(position));
					intent.putExtra("from", "search");
					intent.putExtra("posi", position);
					startActivity(intent);
					
				}else if(dClass.SearchList.equalsIgnoreCase("event")){
					
					Intent intent = new Intent(getActivity(), DetailsEventsActivity.class);
					intent.putExtra("details", _searchData_event.get(position));
					intent.putExtra("from", "search");
					startActivity(intent);
					
				}
				
			}
		});
		
		return rootView;
	}
	
	/**
	 * Chooses the fetch from the active tab; a SearchList value other than "place" or "event"
	 * starts nothing.
	 */
	void checkAndCall(String str){
		if(dClass.SearchList.equalsIgnoreCase("place")){
			
			FeatchSearchResulPlaces();
			
		}else if(dClass.SearchList.equalsIgnoreCase("event")){
			FeatchSearchResulEvent();
			
		}
	}


	/**
	 * Posts the place search. Its rows replace _searchData_place; a reply without rows empties it.
	 */
	void FeatchSearchResulPlaces()
	{
		// Hides the keyboard and shows the loading dialog; every result path below calls
		// hideLoading.
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dClass.showLoading(getString(R.string.searching), getActivity());
		
		// Joins the CategoryID of each selected filter item with commas, e.g. selected ids "3" and
		// "7" give "3,7". With none selected the string stays "" and catid is sent as "-1".
		String catIds="";
		for(int i=0;i<dClass._filterItemsList.size();i++)
		{
			if(dClass._filterItemsList.get(i).Selected)
			{
				if(catIds.length()>0)
			         catIds=catIds+","+dClass._filterItemsList.get(i).CategoryID;
				else
				 catIds=dClass._filterItemsList.get(i).CategoryID;
			}
		}
		

		// A new client for each call, with a timeout of 10000 ms, i.e. 10 seconds.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000); 
		RequestParams params=new RequestParams();
		params.put("title", dClass.SearchText);
		params.put("langid", dClass.langid);

		// With no logged-in user, both userid and loginkey are sent as "-1".
		if(dClass._curUser == null){
			params.put("userid", "-1");
			params.put("loginkey", "-1");
		}else{
			params.put("userid", dClass._curUser.userID);
			params.put("loginkey", dClass._curUser.userLoginKey);
		}
		if(catIds.length()>0)
			params.put("catid", catIds);
		else
			params.put("catid", "-1");
		
		client.post(UserHelper._SearchPlaces(),params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) 
			{
				// A reply that comes after the fragment left its activity is dropped.
				if(!isAdded()){
					return;
				}
				try {
					
					JSONObject jo = new JSONObject(response);
					
					// hasError is parsed as an integer and any value above 0 counts as an error:
					// the list is emptied and the server's errorMessage is shown. A value that
					// isn't a number throws and is handled by the catch below.
					if(Integer.parseInt(jo.getJSONObject("error").getString("hasError"))>0)
					{
						_searchData_place.clear();
						_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
						list_searchResult.setAdapter(_adapter);
						dClass.hideLoading();
						
						String msg=jo.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.search), msg,getActivity());
						
					}else{
						
						JSONArray ja = jo.getJSONObject("response").getJSONArray("details");
						
						// An empty result empties the list, as no place matches this text.
						if(ja.length()>0)
						{
							_searchData_place.clear();
							
							for(int i=0;i<ja.length();i++)
							{				
								// Each element of details becomes one row through
								// SearchResult.loadJson, in the order the server sent them.
								SearchResult d=SearchResult.loadJson(ja.getJSONObject(i));
								_searchData_place.add(d);
							}
							
							_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
							list_searchResult.setAdapter(_adapter);
							
							// The query is recorded only when a reply parses. The error paths keep
							// the old value, so a later tab switch with the same text fetches
							// again.
							currentSearchPlace = dClass.SearchText;
							dClass.hideLoading();
						}
						else
						{
							_searchData_place.clear();
							_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
							list_searchResult.setAdapter(_adapter);
							currentSearchPlace = dClass.SearchText;
							dClass.hideLoading();
						}
					}
					
				} catch (Exception e) {
					// A missing key or bad JSON in the reply empties the list and shows the
					// bad-reply alert.
					e.printStackTrace();
					_searchData_place.clear();
					_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
					list_searchResult.setAdapter(_adapter);
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply),getActivity());
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if(!isAdded()){
					return;
				}
				// Covers network errors and the 10-second timeout: the list is emptied and a
				// network-problem alert is shown.
				_searchData_place.clear();
				_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
				list_searchResult.setAdapter(_adapter);
				
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text),getActivity());
		
			}
		});
		
	}

	/**
	 * Works like the place search, but sends no category filter and fills _searchData_event and
	 * currentSearchEvent instead.
	 */
	void FeatchSearchResulEvent()
	{
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dClass.showLoading(getString(R.string.searching), getActivity());
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000); 
		RequestParams params=new RequestParams();
		
		if(dClass._curUser == null){
			params.put("userid", "-1");
			params.put("loginkey", "-1");
		}else{
			params.put("userid", dClass._curUser.userID);
			params.put("loginkey", dClass._curUser.userLoginKey);
		}
		
		params.put("title", dClass.SearchText);
		params.put("langid", dClass.langid);
		
		client.post(UserHelper._SearchEvent(),params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				// A reply that comes after the fragment left its activity is dropped.
				if(!isAdded()){
					return;
				}
				try {
					
					JSONObject jo = new JSONObject(response);
					
					// Same error rule as the place search: any hasError above 0 empties the event
					// list and shows the server's message.
					if(Integer.parseInt(jo.getJSONObject("error").getString("hasError"))>0)
					{
						_searchData_event.clear();
						_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
						list_searchResult.setAdapter(_adapter);
						dClass.hideLoading();
						
						String msg=jo.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.search), msg,getActivity());
						
					}else{
						
						JSONArray ja = jo.getJSONObject("response").getJSONArray("details");
						
						if(ja.length()>0)
						{
							_searchData_event.clear();
							
							for(int i=0;i<ja.length();i++)
							{				
								SearchResult d=SearchResult.loadJson(ja.getJSONObject(i));
								_searchData_event.add(d);
							}
							
							_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
							list_searchResult.setAdapter(_adapter);
							
							// Recorded only here and in the empty-result branch, so a failed event
							// search is retried on the next switch to this tab.
							currentSearchEvent = dClass.SearchText;
							dClass.hideLoading();
						}
						else
						{
							_searchData_event.clear();
							_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
							list_searchResult.setAdapter(_adapter);
							currentSearchEvent = dClass.SearchText;
							dClass.hideLoading();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					_searchData_event.clear();
					_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
					list_searchResult.setAdapter(_adapter);
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply),getActivity());
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if(!isAdded()){
					return;
				}
				_searchData_event.clear();
				_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
				list_searchResult.setAdapter(_adapter);
				
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text),getActivity());
				
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Restyles both tabs for the tapped one. The underline images line2 and line3 are used the
		// other way round when langid is "2".
		if(v == btn_events){
			btn_events.setBackgroundResource(R.drawable.tab_bg_press);
			btn_places.setBackgroundResource(R.drawable.tab_bg);
			if(dClass.langid.equalsIgnoreCase("2")){
				image.setImageResource(R.drawable.line3);
			}
			else{
				image.setImageResource(R.drawable.line2);
				}
			
			tv_event.setTextColor(Color.WHITE);
			tv_places.setTextColor(Color.parseColor("#b9b9b9"));
			((HomeFragmentActivity)getActivity()).btn_right.setVisibility(View.INVISIBLE);
			// The line above hides btn_right of the host activity on the event tab, and the place
			// branch shows it again. The cast throws ClassCastException if the host is not a
			// HomeFragmentActivity.
			dClass.SearchList= "event";
			// For example, with SearchText "museum" and currentSearchEvent "Museum" the stored
			// rows are shown again without a request, but with currentSearchEvent "park"
			// FeatchSearchResulEvent posts a new search. With empty SearchText the held event list
			// is shown as it is.
			if(dClass.SearchText.length() > 0){
				if(currentSearchEvent.equalsIgnoreCase(dClass.SearchText)){
					_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
					list_searchResult.setAdapter(_adapter);
					
				}else{
					FeatchSearchResulEvent();
					
				}
				
			}else{
				_adapter = new SearchResult_Adapter(getActivity(), _searchData_event);
				list_searchResult.setAdapter(_adapter);
			}
			
			
		}else if(v == btn_places){
			btn_events.setBackgroundResource(R.drawable.tab_bg);
			btn_places.setBackgroundResource(R.drawable.tab_bg_press);
			if(dClass.langid.equalsIgnoreCase("2")){
				image.setImageResource(R.drawable.line2);
			}
			else
			{
				image.setImageResource(R.drawable.line3);
				}
			
			tv_places.setTextColor(Color.WHITE);
			tv_event.setTextColor(Color.parseColor("#b9b9b9"));
			dClass.SearchList= "place";
			((HomeFragmentActivity)getActivity()).btn_right.setVisibility(View.VISIBLE);
			// Same reuse rule for places: matching text reuses _searchData_place, otherwise a new
			// search runs with the current category filter.
			if(dClass.SearchText.length() > 0){
				
				if(currentSearchPlace.equalsIgnoreCase(dClass.SearchText)){
					_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
					list_searchResult.setAdapter(_adapter);
					
				}else{
					FeatchSearchResulPlaces();
					
				}
				
			}else{
				_adapter = new SearchResult_Adapter(getActivity(), _searchData_place);
				list_searchResult.setAdapter(_adapter);
			}
		}
	}
}
