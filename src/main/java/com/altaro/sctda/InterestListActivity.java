/*
 * Shows the places of one category in four tabs (recommended, nearby, bookmarks and search), with
 * a side drawer of feature filters, and lets a row be shared to Facebook or Twitter. When online,
 * start-up loads the filter list, and its reply then loads the recommended list; offline,
 * recommended rows come from the local database instead. Recommended and nearby rows are kept in
 * two cached lists and shown through filter(), which rebuilds the single details adapter from
 * whichever list _currentList names, optionally narrowed by a feature substring. The fields list,
 * calln and callr record the open tab and which cached list must be refetched after a bookmark
 * change, and onResume applies bookmark changes that dClass reports on return. Twitter sharing
 * runs getItemDetails, then link shortening, then the tweet dialog, with sign-in done through a
 * result from a web view.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.FilterListData;
import RaldeZa.PlaceDetails;
import RaldeZa.SearchResult;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.navdrawer.SimpleSideDrawer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class InterestListActivity extends Activity implements View.OnClickListener{
	
	// Visibility Flags
	private boolean internet;
	/**
	 * calln and callr mark the nearby and recommended caches as stale after a bookmark change
	 * elsewhere. The next click on that tab then refetches from the server instead of reusing the
	 * cached list, and each fetch resets its own flag. The internet flag above becomes true after
	 * an online recommended fetch and is copied into every details adapter that filter() builds.
	 */
	boolean calln = false;
	boolean callr = false;
	
	/**
	 * Open tab: 1 is bookmarks, 2 is search, 3 is recommended and 4 is nearby. onResume and
	 * update_bookmarkIndex branch on it, so the tab handlers set it before either can read it. It
	 * starts at 0, which none of those branches handle.
	 */
	int list = 0;
	
	public String _title;
	
	private ListView interest_list, bookmark_list, search_list;
	
	/**
	 * Names the cached list that filter() reads: "recom" for _interest_List_Recom or "places" for
	 * _interest_List_Place. getItemDetails checks it too, so it must name the list whose adapter
	 * is on screen.
	 */
	String _currentList = "recom";
	
	// CATEGORY ID
	private String _catId;
	
	// Layouts 
	LinearLayout layout_search, layout_share;
	// Top Action Title 
	private TextView tv_title_action;
	
	// Search Related widgets
	private EditText search_text;
	
	// Filter List
	private ImageView btn_left, btn_right;
	SimpleSideDrawer slide_me;
	ListView list_filterItems;
	/**
	 * Current feature filter, upper-cased inside filter(); "all" in any case shows the whole list.
	 * It persists across tab switches, and a non-empty recommended fetch resets it to "all".
	 */
	private String filtertext = "all";
	
	/**
	 * Filter rows shown in the drawer; after a drawer click exactly one has Selected true. The
	 * shown code only ever appends to this list, on a successful filter reply.
	 */
	ArrayList<FilterListData> _interest_list_Filter = new ArrayList<FilterListData>();
	/**
	 * Cached recommended and nearby rows. Each is cleared and refilled by its own fetch. filter()
	 * either hands one of them to the adapter directly or copies the matching rows into
	 * _interest_List_FILTERED.
	 */
	ArrayList<PlaceDetails> _interest_List_Recom = new ArrayList<PlaceDetails>();
	ArrayList<PlaceDetails> _interest_List_Place = new ArrayList<PlaceDetails>();
	ArrayList<PlaceDetails> _interest_List_FILTERED = new ArrayList<PlaceDetails>();
	/**
	 * The search and bookmark rows back adapters that hold these same list objects. So onResume
	 * and removeIndex change rows in place and only need notifyDataSetChanged, and positions from
	 * item clicks index straight into them.
	 */
	ArrayList<SearchResult> _interest_List_search = new ArrayList<SearchResult>();
	ArrayList<SearchResult> _interest_List_bookmark = new ArrayList<SearchResult>();
	
	// Tabs
	TextView tv_recom, tv_nearby, tv_bookmarks, tv_search, btn_back;
	LinearLayout btn_recom, btn_nearby, btn_bookmarks, btn_search;
	
	// Adapters
	Picasso pic;
	/**
	 * Replaced on every filter() call. Its data list is whichever list was last shown, so
	 * getItemDetails and update_bookmarkIndex index into the on-screen, possibly filtered rows.
	 */
	InterestList_Adapter_details _adapter_details;
	InterestList_Adapter_Bookmark _adapterBook;
	SearchResult_Adapter  _adapter_search;
	InterestList_filter_Adapter  _adapterFilter;
	// Line Images indicator
	ImageView image1, image2, image3;
	// Data Class
	Data_Class dClass;
	private InputMethodManager imm;
	private SharedPreferences sharedpreferences;
	
	 /**
	  * Facebook SDK helper. Every lifecycle callback below forwards to it so it can track pending
	  * share dialogs, and onActivityResult hands it every result that is not a successful Twitter
	  * sign-in.
	  */
	 private UiLifecycleHelper uiHelper;
	 ImageView btn_share_facebook, btn_share_twitter;
	 LinearLayout inner_layout_share;
	 /**
	  * When statusPostFb is set, a session state change presents the native share dialog.
	  * publishFeedDialog sets sessionstatusPostFb before opening a session, so the callback calls
	  * postWall again once the session opens.
	  */
	 public boolean statusPostFb = false;
	 public boolean sessionstatusPostFb = false;
	 
	 /**
	  * Tweet text as edited in the composer. It is set on the UI thread before updateTwitterStatus
	  * starts and is read on that task's background thread.
	  */
	 private String twitterString = "";
	 /**
	  * Link to share. getItemDetails builds it from dClass.share_url_place, the place id and the
	  * language id, and shortURL may replace it with the shortened form.
	  */
	 private String urlShare = "";
	 /**
	  * Key in the "MyPref" preferences. onActivityResult sets it to true when it stores a Twitter
	  * token pair, and isTwitterLoggedInAlready reads it.
	  */
	 static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	 /**
	  * Temporary image file written by String_to_Files and deleted after each tweet attempt.
	  */
	 File casted_image;
	 /**
	  * Row position recorded by showLayout_sharing and read by getItemDetails.
	  */
	 int itemPosition;
	 /**
	  * Fields of the place being shared. getItemDetails copies them in, and both the Facebook and
	  * Twitter paths use them; ShowSettingDailog may shorten Title in place.
	  */
	 private String Title, Description, Image, Place_id;
	 
	 /**
	  * Passed to Session.openActiveSession. It can run several times as the session moves through
	  * states, and only an opened state with sessionstatusPostFb set leads to postWall. The link
	  * it builds is the same unshortened form that getItemDetails puts in urlShare.
	  */
	 private Session.StatusCallback statusCallback = new Session.StatusCallback() 
	    {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) 
	        {
	        	if(statusPostFb == true)
	        	{
		            if (FacebookDialog.canPresentShareDialog(getApplicationContext(),FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(InterestListActivity.this)
		                    .setName(Title)
		                    .setPicture(Image)
		                    .setDescription(Description)
		                    .setLink(""+dClass.share_url_place+Place_id+"/"+dClass.langid+"")
		                    .build();
		                uiHelper.trackPendingDialogCall(shareDialog.present());
		            }
	        	  }
	            if (state.isOpened()) {
	            	if(sessionstatusPostFb == true)
	            	{
	            		postWall();
	            	}
	               }
	            else if (state.isClosed()) 
	            {
	              
	            }
	        }
	 };
	 /**
	  * Composer dialog built by ShowSettingDailog. Its cancel and tweet buttons dismiss it through
	  * this field, which is assigned just before the dialog is shown.
	  */
	 AlertDialog alert = null;
	 
	/**
	 * Sets up the layout for the current language, the custom action bar, the filter drawer, the
	 * four tabs and the share panel, then starts loading with getFilterListByCatID. The loading
	 * indicator shown below stays up until a fetch reply or alert hides it, so the first
	 * recommended fetch does not show it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("Very", "Inteserting");
		uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        
        dClass = Data_Class.shared_DataClass();
        // Language id "2" selects a separate layout. The same check in onClick swaps the tab
        // indicator images, and both layouts are read with the same view ids.
        if (dClass.langid.equalsIgnoreCase("2")) 
        {
			setContentView(R.layout.activity_interest_lists_arabic);

		}else
		{
			setContentView(R.layout.activity_interest_lists);
		}
		
		// Intent
		_title = getIntent().getStringExtra("title");
		_catId = getIntent().getStringExtra("catid");
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false); 
		LayoutInflater layoutInflater = LayoutInflater.from(InterestListActivity.this);
		View viewActionBar = layoutInflater.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams layoutParams = 
		    		new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 
		                       ActionBar.LayoutParams.MATCH_PARENT,
		                       Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setCustomView(viewActionBar, layoutParams);
		
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(this);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(_title);
		
		btn_right = (ImageView) findViewById(R.id.btn_right);
		// The right action-bar button toggles the filter drawer. The bookmark and search tabs hide
		// it because filter() only narrows recommended and nearby rows.
		btn_right.setImageResource(R.drawable.icon_filter);
    	btn_right.setVisibility(View.VISIBLE);
    	btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				slide_me.toggleRightDrawer();
				
			}
		});
    	
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		slide_me = new SimpleSideDrawer(this);
		slide_me.setRightBehindContentView(R.layout.left_menu);
		// Looked up after the drawer content is attached on the line above, so that views from
		// that layout can be found. Its adapter is set later, when the filter reply arrives.
		list_filterItems = (ListView) findViewById(R.id.list_filterItems);
		
		dClass.showLoading(getResources().getString(R.string.loading), InterestListActivity.this);
		
		// Tabs 
		btn_recom = (LinearLayout) findViewById(R.id.btn_recom);
		btn_nearby = (LinearLayout) findViewById(R.id.btn_nearby);
		btn_bookmarks = (LinearLayout) findViewById(R.id.btn_bookmarks);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		
		tv_recom = (TextView) findViewById(R.id.tv_recom);
		tv_nearby = (TextView) findViewById(R.id.tv_nearby);
		tv_bookmarks = (TextView) findViewById(R.id.tv_bookmarks);
		tv_search = (TextView) findViewById(R.id.tv_search);
		btn_back = (TextView) findViewById(R.id.btn_back);
		
		// Indicator
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.imag2);
		image3 = (ImageView) findViewById(R.id.image3);
		
		// set Click listener
		btn_bookmarks.setOnClickListener(this);
		btn_nearby.setOnClickListener(this);
		btn_recom.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		interest_list = (ListView) findViewById(R.id.interest_list);
		bookmark_list = (ListView) findViewById(R.id.bookmark_list);
		
		search_list = (ListView) findViewById(R.id.search_list);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		// The search adapter wraps _interest_List_search from the start, so search replies only
		// refill that list and notify the adapter.
		_adapter_search = new SearchResult_Adapter(InterestListActivity.this, _interest_List_search);
		search_list.setAdapter(_adapter_search);
		
		//	 Sharing Code
				btn_share_facebook = (ImageView) findViewById(R.id.btn_share_facebook);
				btn_share_twitter = (ImageView) findViewById(R.id.btn_share_twitter);
				layout_share = (LinearLayout) findViewById(R.id.layout_share);
				inner_layout_share = (LinearLayout) findViewById(R.id.inner_layout_share);
				
				layout_share.setOnClickListener(this);
				inner_layout_share.setOnClickListener(this);
				
				btn_share_facebook.setOnClickListener(this);
				btn_share_twitter.setOnClickListener(this);
		// Set Keyboard show and hide 
		 imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			
		 /**** Start Method Calls ****/
		 // Filters first; their reply then fetches the default recommendation list
		 getFilterListByCatID();
				
				
		 // Search Actions
		 search_text = (EditText) findViewById(R.id.search_text);
		 // Search runs only on the keyboard's search action with non-empty text. Returning true
		 // consumes every editor action, including the ones this listener ignores.
		 search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event) 
			{
				 if (EditorInfo.IME_ACTION_SEARCH == id) 
				{
					String str = search_text.getText().toString();
					if(str.length() == 0)
					{
						
					}else
					{
						FeatchSearchResulPlaces(str);
					}
					
				}
				return true;
			}
		});
			
		 // Both bookmark and search rows open the details screen with "from" set to "search" and
		 // the row position. onResume later reads dClass.bookmark_posi as an index into these same
		 // lists, choosing the list by the value of list.
		 bookmark_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				Intent intent = new Intent(InterestListActivity.this, DetailsPlacesActivity.class);
				intent.putExtra("details",  _interest_List_bookmark.get(pos));
				intent.putExtra("from", "search");
				intent.putExtra("posi", pos);
				startActivity(intent);
			}

		});
				
				
		 search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {
						
						Intent intent = new Intent(InterestListActivity.this, DetailsPlacesActivity.class);
						intent.putExtra("details",  _interest_List_search.get(pos));
						intent.putExtra("from", "search");
						intent.putExtra("posi", pos);
						startActivity(intent);
					}
				});
				
		 // Single selection: every filter row is cleared, the tapped row is marked and its Title
		 // becomes filtertext. filter() then rebuilds the adapter for whichever of recommended or
		 // nearby _currentList names, even while the bookmarks or search area is showing.
		 list_filterItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {
					@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) 
			{
				for (int i = 0; i <_interest_list_Filter.size(); i++) 
				{
					_interest_list_Filter.get(i).Selected = false;
				}
						_interest_list_Filter.get(pos).Selected = true;
						_adapterFilter.notifyDataSetChanged();
				filtertext=_interest_list_Filter.get(pos).Title;
				filter(filtertext);
			}
		});
	}
	
	/**
	 * Dispatches on the clicked view: share panel controls first, then the four tabs. Each tab
	 * sets list, the tab colours, the indicator images and which of the three list areas is
	 * visible. A tap on the outer share layer hides it, while taps on the inner panel are
	 * swallowed so they do not reach the outer layer.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v == layout_share)
		{
			layout_share.setVisibility(View.GONE);
		} else if(v == inner_layout_share)
		{
			// DO Nothing
		} else if(v == btn_share_facebook)
		{
			// Loads the chosen row's fields before posting. postWall builds its link from Place_id
			// rather than from urlShare.
			getItemDetails();
			postWall();
			
		} else if(v == btn_back)
		{
			slide_me.closeRightSide();
		} else if(v == btn_share_twitter)
		{
			// Twitter sharing continues asynchronously: getItemDetails calls shortURL, and the
			// shortener's reply opens the tweet composer.
			getItemDetails();
			
		} else
		 if(v == btn_bookmarks)
		{
			// Bookmarks tab: the keyboard and the filter button are hidden. Without a signed-in
			// user, a prompt offers the sign-in screen instead of fetching.
			list = 1;
			tv_title_action.setText(_title);
			btn_nearby.setBackgroundResource(R.drawable.tab_bg);
			btn_recom.setBackgroundResource(R.drawable.tab_bg);
			btn_search.setBackgroundResource(R.drawable.tab_bg);
			btn_bookmarks.setBackgroundResource(R.drawable.tab_bg_press);
			tv_nearby.setTextColor(Color.parseColor("#b9b9b9"));
			tv_bookmarks.setTextColor(Color.parseColor("#ffffff"));
			tv_recom.setTextColor(Color.parseColor("#b9b9b9"));
			tv_search.setTextColor(Color.parseColor("#b9b9b9"));
			
			if (dClass.langid.equalsIgnoreCase("2")) 
			{
				image1.setImageResource(R.drawable.line2);
				image2.setImageResource(R.drawable.line3);
				image3.setImageResource(R.drawable.line1);
				} else
				{
					image1.setImageResource(R.drawable.line1);
					image2.setImageResource(R.drawable.line2);
					image3.setImageResource(R.drawable.line3);
				}
			bookmark_list.setVisibility(View.VISIBLE);
			interest_list.setVisibility(View.GONE);
			layout_search.setVisibility(View.GONE);
			
			if(imm.isActive())
			{
				imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
			}
			btn_right.setVisibility(View.INVISIBLE);
			
			// FeatchBookmarkList reads the user's id and login key directly, so from this tab it
			// only runs with a user present.
			if(dClass._curUser == null)
			{
				// Redirection to LOGIN/REGISTRATION Dailog
				String str = getString(R.string.loginPrompt);
				String title = _title;
				String type = "book";
				showWarningWith_Ok(title, str, type);
			}else
			{
				// Call Bookmark Method
				FeatchBookmarkList();
			}
			} else if(v == btn_nearby)
			{
				list = 4;
			
				if(imm.isActive())
				{
					imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
				}
				btn_right.setVisibility(View.VISIBLE);
				
				tv_title_action.setText(_title);
				bookmark_list.setVisibility(View.GONE);
				layout_search.setVisibility(View.GONE);
				interest_list.setVisibility(View.VISIBLE);
				
				// A stale flag forces a refetch. Otherwise the cached nearby rows are shown again
				// through filter() with the current filter, and an empty cache also falls back to
				// fetching. The recommended tab follows the same pattern with callr.
				if(calln == true)
				{
					// Call For Places again Filtered List
					FeatchPlacesList();
				} else
				{
					// Use Cache Data
					if (_interest_List_Place.size() > 0) 
					{	
						_currentList = "places";
						filter(filtertext);
						
					} else
					{
						// Call For Places list Method
						FeatchPlacesList();
					}
				}
				
				tv_nearby.setTextColor(Color.parseColor("#ffffff"));
				tv_recom.setTextColor(Color.parseColor("#b9b9b9"));
				tv_bookmarks.setTextColor(Color.parseColor("#b9b9b9"));
				tv_search.setTextColor(Color.parseColor("#b9b9b9"));
				
				btn_nearby.setBackgroundResource(R.drawable.tab_bg_press);
				btn_recom.setBackgroundResource(R.drawable.tab_bg); 
				btn_bookmarks.setBackgroundResource(R.drawable.tab_bg);
				btn_search.setBackgroundResource(R.drawable.tab_bg);
				
				// The indicator images mirror for language "2". For example, the nearby tab shows
				// line1, line2, line3 there and line2, line3, line1 otherwise.
				if (dClass.langid.equalsIgnoreCase("2")) 
				{
					image1.setImageResource(R.drawable.line1);
					image2.setImageResource(R.drawable.line2);
					image3.setImageResource(R.drawable.line3);
				} else
				{
					image1.setImageResource(R.drawable.line2);
					image2.setImageResource(R.drawable.line3);
					image3.setImageResource(R.drawable.line1);
				}
				
			} else
				if(v == btn_recom)
				{
					if(imm.isActive())
					{
						imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
					}
					list = 3;
					btn_right.setVisibility(View.VISIBLE);
					tv_title_action.setText(_title);
					bookmark_list.setVisibility(View.GONE);
					layout_search.setVisibility(View.GONE);
					interest_list.setVisibility(View.VISIBLE);
					
					if(callr == true)
					{
						// Call For Recommendation list again
						FeatchRecomList();
					} else
					{
						// Use Cache Data
						if (_interest_List_Recom.size() > 0) 
						{	
							_currentList = "recom";
							filter(filtertext);
							
						} else
						{
							// Call For Recomindation List
							FeatchRecomList();
						}
					}
					
					tv_nearby.setTextColor(Color.parseColor("#b9b9b9"));
					tv_search.setTextColor(Color.parseColor("#b9b9b9"));
					tv_recom.setTextColor(Color.parseColor("#ffffff"));
					tv_bookmarks.setTextColor(Color.parseColor("#b9b9b9"));
					
					btn_nearby.setBackgroundResource(R.drawable.tab_bg);
					btn_recom.setBackgroundResource(R.drawable.tab_bg_press); 
					btn_bookmarks.setBackgroundResource(R.drawable.tab_bg);
					btn_search.setBackgroundResource(R.drawable.tab_bg);
					
					
					if (dClass.langid.equalsIgnoreCase("2")) 
					{
						image1.setImageResource(R.drawable.line1);
						image2.setImageResource(R.drawable.line1);
						image3.setImageResource(R.drawable.line2);
					}
						else
						{
							image1.setImageResource(R.drawable.line3);
							image2.setImageResource(R.drawable.line1);
							image3.setImageResource(R.drawable.line1);
						}
					
				} else
				if(v == btn_search)
				{
					// Search tab: shows the search box, focuses it and asks for the soft keyboard.
					// Nothing is fetched until the keyboard's search action fires.
					list = 2;
					btn_nearby.setBackgroundResource(R.drawable.tab_bg);
					btn_recom.setBackgroundResource(R.drawable.tab_bg); 
					btn_search.setBackgroundResource(R.drawable.tab_bg_press);
					btn_bookmarks.setBackgroundResource(R.drawable.tab_bg);
					tv_nearby.setTextColor(Color.parseColor("#b9b9b9"));
					tv_bookmarks.setTextColor(Color.parseColor("#b9b9b9"));
					tv_recom.setTextColor(Color.parseColor("#b9b9b9"));
					tv_search.setTextColor(Color.parseColor("#ffffff"));
					
					if (dClass.langid.equalsIgnoreCase("2")) 
					{
						image1.setImageResource(R.drawable.line3);
						image2.setImageResource(R.drawable.line1);
						image3.setImageResource(R.drawable.line1);
					} else
					{
						image1.setImageResource(R.drawable.line1);
						image2.setImageResource(R.drawable.line1);
						image3.setImageResource(R.drawable.line2);
					}
					
					bookmark_list.setVisibility(View.GONE);
					layout_search.setVisibility(View.VISIBLE);
					interest_list.setVisibility(View.GONE);
					btn_right.setVisibility(View.INVISIBLE);
					tv_title_action.setText(_title);
					search_text.requestFocus();
					imm.showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);			
				}
	}
	
	
	/**
	 * Non-cancelable yes/no prompt. Yes opens the welcome screen with dClass.isRedirect set and
	 * dClass.callFrom set to type; with type "book", onResume on return fetches bookmarks if a
	 * user is now signed in. No only closes the dialog.
	 */
	void showWarningWith_Ok(String title,String str,final String type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(InterestListActivity.this);
		builder.setTitle(title);
        builder.setCancelable(false);
		builder.setMessage(str+"");
		builder.setPositiveButton(getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) 
			{
				Intent intent = new Intent(InterestListActivity.this, WelcomeActivity.class);
				dClass.isRedirect = true;
				dClass.callFrom = type;
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				// Do nothing
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	
	  // Recommendation Call Methods
	void FeatchRecomList()
	{
		// Loads recommended rows for the category. Online, it posts the language, the category and
		// either the user's id and key or "-1" for both, replaces _interest_List_Recom and shows
		// it through filter(). Offline, it reads stored rows from the local database, choosing the
		// query by sign-in state, and closes the screen if there are none.
		DBHandler db = new DBHandler(InterestListActivity.this);
		if(InternetConnectionDetector.isInternetConnectionAvailable(InterestListActivity.this))
		{
			// Set here as well because the start-up path reaches this method without a tab click.
			list = 3;
			// Only a refetch triggered by a stale cache shows loading here; on start-up the
			// indicator shown in onCreate is still up.
			if(callr == true)
			{
				dClass.showLoading(getResources().getString(R.string.loading), InterestListActivity.this);
			}
			callr = false; // reset 
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			RequestParams params =new RequestParams();
			params.put("langid", dClass.langid);
			params.put("catid", _catId);
			if (dClass._curUser == null)
			  {
					params.put("userid", "-1");
					params.put("loginkey", "-1");
			   }else
					{
						params.put("userid", dClass._curUser.userID);
						params.put("loginkey", dClass._curUser.userLoginKey);
						}
			client.post(UserHelper._GetRecommendedPlacesByCategoryId(), params, new AsyncHttpResponseHandler() 
			{
				@Override
				public void onSuccess(String response) 
				{
					try {
						JSONObject jsonResponse = new JSONObject(response);
						Log.i("Interesting", "I "+response);
						// hasError arrives as a string and is parsed as an integer, and any value
						// above 0 shows the server's errorMessage. A missing error object or a
						// non-numeric value throws and lands in the catch below.
						if(Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) >0)
						{
							String str = jsonResponse.getJSONObject("error").getString("errorMessage");
							String title = getString(R.string.recomendation);
							dClass.hideLoading();
							dClass.AlertMessage(title, str, InterestListActivity.this);
						}else
						{
						JSONArray jsonArray = jsonResponse.getJSONObject("response").getJSONArray("details");
						_interest_List_Recom.clear();
						// An empty reply still clears the list and calls filter(), so the old rows
						// disappear, but it keeps the current filtertext. A non-empty reply resets
						// filtertext to "all".
						if(jsonArray.length() > 0)
						{
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								_interest_List_Recom.add(PlaceDetails.loadJson(jsonArray.getJSONObject(i)));
							}
							
							filtertext="all";
							_currentList = "recom";
							
							internet = true; 
							
							filter(filtertext);
							
							new saveRecommendationToDb().execute();
							
						} else
						{
							_currentList = "recom";
							filter(filtertext);
						}
						dClass.hideLoading();
					 }
					} catch (Exception exp)
					{
						exp.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) 
				{
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), InterestListActivity.this);
				}
			});
		}else
		{
			// Local Data
			try 
			{
				ArrayList<PlaceDetails> dataList;
				// The language and category ids are parsed as integers for the database query. A
				// non-numeric or null id throws and takes the catch below, which shows the
				// no-internet toast and closes the screen.
				if(dClass._curUser == null)
				{
					// FOR NON LOGGED CURRENT USER
					  dataList = db.getPlaceDetailsNotLogged(new Integer(dClass.langid), new Integer(_catId));
				}else
				{
					// FOR LOGIN USER
					  dataList = db.getPlaceDetailsLogged(new Integer(dClass.langid), new Integer(_catId));
				}
			
				
			// With nothing stored offline there is nothing to show, so the screen is closed after
			// the toast.
			if(dataList == null || dataList.size() == 0)
			{
				dClass.hideLoading();
				Toast.makeText(InterestListActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				finish();
				
			} else
			{
				// Offline rows replace the list, as a reply's rows do.
				_interest_List_Recom.clear();
				for (int i = 0; i < dataList.size(); i++) 
	    	    {
	    	    	_interest_List_Recom.add(dataList.get(i));
	    	    }
				
				filtertext="all";
				_currentList = "recom";
				
				filter(filtertext);
				dClass.hideLoading();
				internet = false;
				
			}
		} catch (Exception exp)
		{
			dClass.hideLoading();
			Toast.makeText(InterestListActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			finish();
		}
			
	 }
		
	}
	
	  // Filter Category List Call Method
	void getFilterListByCatID()
	{
		// Fetches the drawer's filter rows. Once a success reply arrives it always continues to
		// FeatchRecomList, even if parsing fails or the server reports an error. Offline it goes
		// straight to the recommended fetch and leaves the drawer without an adapter; on a network
		// failure it shows an alert and the recommended list is not fetched.
		Log.i("Filter", "Filter list");
		if(!InternetConnectionDetector.isInternetConnectionAvailable(InterestListActivity.this))
		{
			FeatchRecomList();
			return;
		}
		
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			RequestParams params =new RequestParams();
			params.put("langid", dClass.langid);
			params.put("catid", _catId);
			
			client.post(UserHelper._GetFilterListByCategoryId(), params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{
					try 
					{
						// The preferences are loaded before check_and_set_splash, which reads this
						// field. The guide screen can therefore open only from a successful filter
						// reply.
						sharedpreferences = getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
						check_and_set_splash();
						JSONObject jsonResponse = new JSONObject(response);
						Log.i("Response", "Is "+response);
						if(Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) >0)
						{
						}else
						{
							JSONArray jsonArray = jsonResponse.getJSONObject("response").getJSONArray("details");
							// With an empty array no adapter is set, so the drawer stays empty and
							// its click handler never runs against a null _adapterFilter.
							if(jsonArray.length() > 0)
							{
									for (int i = 0; i < jsonArray.length(); i++)
									{
										Log.i("Looping", "Now");
										// Filter rows arrive as strings rather than objects and
										// are parsed by FilterListData.loadJson. Afterwards the
										// first row is marked selected.
										_interest_list_Filter.add(FilterListData.loadJson(jsonArray.getString(i)));
									}
								    _interest_list_Filter.get(0).Selected = true;
									_adapterFilter = new InterestList_filter_Adapter(InterestListActivity.this, _interest_list_Filter);
									list_filterItems.setAdapter(_adapterFilter);

							}
						}
					} catch (Exception exp) 
					{
						exp.printStackTrace();	
					}
					FeatchRecomList();
				}

				@Override
				public void onFailure(Throwable error, String content) 
				{
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), InterestListActivity.this);
				}
				
			});
			
		
	}
	
		
		
	 // Places  Call Methods
	void FeatchPlacesList()
	{
		// Loads nearby rows by posting the language, the category, the position held in dClass, a
		// distance and the user credentials or "-1". calln is reset first, so a refetch caused by
		// a bookmark change happens only once.
		calln = false; 
		
		dClass.showLoading(getString(R.string.loading), InterestListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params =new RequestParams();
		params.put("langid", dClass.langid);
		params.put("catid", _catId);
		params.put("lat", dClass.user_lat);
		params.put("lon", dClass.user_long);
		// Distance
		SharedPreferences pref = getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
		// The distance comes from the "km" preference and is "5" when that key has never been
		// stored; a stored value is sent as it is.
		if(pref.contains("km"))
		{
			params.put("km", pref.getString("km", ""));	
		} else
		{
			params.put("km", "5");		
		}
		
		
		if (dClass._curUser == null)
		  {
				params.put("userid", "-1");
				params.put("loginkey", "-1");
		   }else
				{
					params.put("userid", dClass._curUser.userID);
					params.put("loginkey", dClass._curUser.userLoginKey);
					}
		client.post(UserHelper._GetPlacesByCategoryId(), params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				try {
					JSONObject jsonResponse = new JSONObject(response);
					
					if(Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) >0)
					{
						dClass.hideLoading();
						String str = jsonResponse.getJSONObject("error").getString("errorMessage");
						String title = getString(R.string.nearby);
						dClass.AlertMessage(title, str, InterestListActivity.this);
					}else
					{
							JSONObject jsonObject = jsonResponse.getJSONObject("response");
							JSONArray jsonArray = jsonObject.getJSONArray("details");
							int numberOfItems = jsonArray.length();
							_interest_List_Place.clear();
							
							// Both branches set _currentList to "places" and call filter(), so an
							// empty reply still replaces the shown rows with an empty list before
							// the server's message appears.
							if(numberOfItems > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) 
								{
									_interest_List_Place.add(PlaceDetails.loadJson(jsonArray.getJSONObject(i)));
								}
								dClass.hideLoading();
								 _currentList = "places";
								 filter(filtertext);
								
							} else
							{
							    _currentList = "places";
								filter(filtertext);
								dClass.hideLoading();
								
								// NO PLACES FOUND
								String str = jsonObject.getString("message");
								String title = getString(R.string.bookmark);
								dClass.AlertMessage(title, str, InterestListActivity.this);
								}
							
							}
				} catch (Exception exp) 
				{
					exp.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) 
			{
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), InterestListActivity.this);
			}
		});
		
	}
	
	 // Bookmark  Call Methods
	void FeatchBookmarkList()
	{
		
		// Loads the signed-in user's bookmarks for this category; dClass._curUser must be
		// non-null. The adapter is rebuilt on every successful reply, empty or not, so rows from a
		// previous fetch are dropped.
		dClass.showLoading(getString(R.string.loading), InterestListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params =new RequestParams();
		
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("langid", dClass.langid);
		params.put("catid", _catId);
		
		client.post(UserHelper._GetBookmarksByCategoryId(), params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				try {
					JSONObject jsonResponse = new JSONObject(response);
					
					if(Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) >0)
					{
						dClass.hideLoading();
						String str = jsonResponse.getJSONObject("error").getString("errorMessage");
						String title = getString(R.string.bookmark);
						dClass.AlertMessage(title, str, InterestListActivity.this);
					}else
					{
							JSONObject jsonObject = jsonResponse.getJSONObject("response");
							JSONArray jsonArray = jsonObject.getJSONArray("details");
							
							_interest_List_bookmark.clear();
							if(jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									_interest_List_bookmark.add(SearchResult.loadJson(jsonArray.getJSONObject(i)));
								}
								
								dClass.hideLoading();
			
								
							} else
							{
								dClass.hideLoading();
								// NO BOOKMARK ANY ITEM
								String str = jsonObject.getString("message");
								String title = getString(R.string.bookmark);
								dClass.AlertMessage(title, str, InterestListActivity.this);
								
							}
							_adapterBook = new InterestList_Adapter_Bookmark(InterestListActivity.this, _interest_List_bookmark);
							bookmark_list.setAdapter(_adapterBook);
							
							}
				} catch (Exception exp) 
				{
					exp.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) 
			{
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), InterestListActivity.this);
			}
		});
		
	}
	 // Search   Call Methods
	void FeatchSearchResulPlaces(String str)
	{
		
		dClass.showLoading(getString(R.string.searching), InterestListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params =new RequestParams();
		
		params.put("title", str);
		params.put("langid", dClass.langid);
		params.put("catid", _catId);
		
		if (dClass._curUser == null)
		  {
				params.put("userid", "-1");
				params.put("loginkey", "-1");
		   }else
				{
					params.put("userid", dClass._curUser.userID);
					params.put("loginkey", dClass._curUser.userLoginKey);
					}
		
		client.post(UserHelper._SearchPlaces(), params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				try {
					JSONObject jsonResponse = new JSONObject(response);
					
					// On a server error the old results are cleared before the message is shown. A
					// reply with an empty details array instead leaves the previous results on
					// screen.
					if(Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) >0)
					{
						_interest_List_search.clear();
						_adapter_search.notifyDataSetChanged();
						dClass.hideLoading();
						
						String str = jsonResponse.getJSONObject("error").getString("errorMessage");
						String title = getString(R.string.search);
						dClass.AlertMessage(title, str, InterestListActivity.this);
					}else
					{
							JSONObject jsonObject = jsonResponse.getJSONObject("response");
							JSONArray jsonArray = jsonObject.getJSONArray("details");
							
							if(jsonArray.length() > 0)
							{
								_interest_List_search.clear();
								for (int i = 0; i < jsonArray.length(); i++) 
								{
									_interest_List_search.add(SearchResult.loadJson(jsonArray.getJSONObject(i)));
								}
								_adapter_search.notifyDataSetChanged();
							}
				      }
					dClass.hideLoading();
					
					// After any parsed reply, the keyboard is hidden and focus is cleared from
					// whichever view holds it.
					if(imm.isActive())
					{
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
						getCurrentFocus().clearFocus();
					}
				} catch (Exception exp) 
				{
					exp.printStackTrace();
				}
			}
			@Override
			public  void onFailure(Throwable error, String content) 
			{
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), InterestListActivity.this);
			}
		});
		
	}
	
	/**
	 * Scrolls the recommended or nearby list to posi, a position in the rows currently shown.
	 */
	public void setselection(int posi)
	{
		interest_list.setSelection(posi);
	}
	
	// Sharing Code
	public void showLayout_sharing(int i)
	{
		// Opens the share panel for row i. The position is kept until a share button reads it
		// through getItemDetails.
		layout_share.setVisibility(View.VISIBLE);
		itemPosition = i;
	}
	
	/**
	 * This reads the item chosen with showLayout_sharing from whichever list is current. Only
	 * "recom" and "places" are handled; any other value of _currentList leaves details null. The
	 * position is an index into the list shown, which may be filtered.
	 */
	public void getItemDetails()
	{
		 PlaceDetails details = null;
		 
		if(_currentList.equalsIgnoreCase("recom"))
		{
			details = _adapter_details.data.get(itemPosition);
		}else if(_currentList.equalsIgnoreCase("places"))
		{
			details = _adapter_details.data.get(itemPosition);
		}
		
		// Details Populate
		Title =  details.Title;
		Description =  details.Description;
		Image =  details.Image;
		Place_id =  details.PlaceID;
		
		// For example, place id 12 with language 1 gives share_url_place followed by "12/1".
		urlShare = dClass.share_url_place+Place_id+"/"+dClass.langid;
		shortURL();
		
	}
	
	/**
	 * Asks a public link-shortening service for a short form of urlShare, which is appended
	 * unencoded to the query string. A reply containing the service's own prefix replaces urlShare
	 * and opens the tweet composer; a failed request opens the composer with the long link.
	 */
	void shortURL()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params =new RequestParams();
		client.get("http://tinyurl.com/api-create.php?url="+urlShare, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				try {
					if(response.contains("http://tinyurl.com"))
					{
						urlShare = response;
						ShowSettingDailog();
					}
				}catch (Exception exp) 
				{
					exp.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) 
			{
				ShowSettingDailog();
			}
		});
		}
	
	/**
	 * Uses the native share dialog when the installed Facebook app supports it. The pending call
	 * is registered with uiHelper so its result reaches the Facebook callback in onActivityResult;
	 * otherwise this falls back to the web feed dialog.
	 */
	public void postWall() 
		 {
		        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(InterestListActivity.this)
		                    .setName(Title)
		                    .setPicture(Image)
		                    .setDescription(Description)
		                    .setLink(""+dClass.share_url_place+Place_id+"/"+dClass.langid+"")
		                .build();
		            uiHelper.trackPendingDialogCall(shareDialog.present());
		            
		        } else 
		        {
		            publishFeedDialog();
		        }
		 }
	
	 /**
	  * Web feed fallback. With an open session it shows the feed dialog and reports the outcome by
	  * toast. Otherwise it sets sessionstatusPostFb and opens a session, and statusCallback then
	  * calls postWall again once the session is open.
	  */
	 private void publishFeedDialog()
		{
	       
	        Bundle params = new Bundle();
	        params.putString("name", Title);
	        params.putString("description", Description);
	        params.putString("link", ""+dClass.share_url_place+Place_id+"/"+dClass.langid+"");
	        params.putString("picture", Image);
	        Session session  = Session.getActiveSession();
	        if (session.isOpened())
	        {
	        	 WebDialog feedDialog = (
	                    new WebDialog.FeedDialogBuilder(InterestListActivity.this,
	                    		Session.getActiveSession(),
	                        params))
	                        .setOnCompleteListener(new WebDialog.OnCompleteListener() 
	                        {
	                            @Override
	                            public void onComplete(Bundle values,
	                                FacebookException error) 
	                            {
	                                if (error == null) {
	                                    // A post id means the story was posted
	                                    final String postId = values.getString("post_id");
	                                    if (postId != null) {
	                                    	showToast(getString(R.string.postedFacebook));
	                                    } else {
	                                        // User clicked the Cancel button
	                                    	showToast(getString(R.string.publishCancelFacebook));
	                                    }
	                                } else if (error instanceof FacebookOperationCanceledException) {
	                                    // User clicked the "x" button
	                                	showToast(getString(R.string.publishCancelFacebook));
	                                 
	                                } else {
	                                    // Generic, ex: network error
	                                	showToast(getString(R.string.errorPostfacebook));
	                                }
	                            }

								
	                        })
	                        .build();
	                    feedDialog.show();
	        
	        }else
	        {
	        	sessionstatusPostFb = true;
	        	// If the active session is closed.
	        	Session.openActiveSession(this, true, statusCallback);
	        }
		}
	 
	 //  Twitter Code
     
    private void ShowSettingDailog()
    {
	      // Builds and shows the tweet composer: the title, trimmed to 45 characters, and the link
	      // on a new line, with a counter against 110 characters. Over the limit, the tweet button
	      // turns pale, loses its listener and the counter shows the excess; otherwise the button
	      // posts. The check runs once for the starting text and again after every edit.
	      if(Title.length() >45)
	  	  {
	  		  	// A title over 45 characters keeps its first 43 plus "..", 45 in all, so a
	  		  	// 60-character title becomes 45. This changes the Title field itself, and the
	  		  	// second call from onActivityResult reuses the shortened value.
	  		  	Title = Title.substring(0,43);
	  		  	Title=Title+"..";
	  	   }
	   String tweet = Title+"\n"+urlShare;
	   AlertDialog.Builder builder_dia = new AlertDialog.Builder(InterestListActivity.this);
		 final LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.twitter_dialog, null);
		builder_dia.setCancelable(false);

		final EditText edit_message = (EditText) view.findViewById(R.id.edit_message);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		final TextView btn_twit = (TextView) view.findViewById(R.id.btn_tweet);
		final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				alert.dismiss();
			}
		});
	
	
	 edit_message.setText(""+tweet+"");
	 int count_text = edit_message.getText().toString().length();
 		// Example: a 30-character title and a 25-character link make 56 characters with the
 		// newline, so the counter shows 54. At 120 characters it shows "-10" in red and the button
 		// does nothing.
 		if(count_text >110)
		{
 			btn_twit.setBackgroundColor(Color.parseColor("#99CDF5"));
 			btn_twit.setOnClickListener(null);
 			tv_count.setTextColor(Color.parseColor("#DD2F45"));
 			tv_count.setText("-"+(count_text - 110));
		}else
		{
			btn_twit.setBackgroundColor(Color.parseColor("#55ACEE"));
			btn_twit.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					alert.dismiss();
					twitterString = edit_message.getText().toString();
					
					// twitterString is set before either path so the background task can read it.
					// Without stored tokens, the web sign-in screen starts with request code 99,
					// and onActivityResult saves the tokens and shows the composer again.
					if(!isTwitterLoggedInAlready()){
							Intent in = new Intent(InterestListActivity.this, Webview.class);
							in.putExtra("Navigate", true);
							startActivityForResult(in, 99);
						} else{
							new updateTwitterStatus().execute("");
						}
				}
			});
			tv_count.setTextColor(Color.parseColor("#999999"));
			tv_count.setText(""+(110-count_text));
		}
		
		
	// setOnClickListener replaces the previous listener, so each edit leaves at most one attached.
	// afterTextChanged repeats the starting check against the edited text.
	edit_message.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
		
					
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			int count_text = edit_message.getText().toString().length();
			if(count_text >110)
			{
				btn_twit.setBackgroundColor(Color.parseColor("#99CDF5"));
				btn_twit.setOnClickListener(null);
				tv_count.setTextColor(Color.parseColor("#DD2F45"));
				tv_count.setText("-"+(count_text - 110));
			}else
			{
				btn_twit.setBackgroundColor(Color.parseColor("#55ACEE"));
				btn_twit.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						alert.dismiss();
						twitterString = edit_message.getText().toString();
						
						if(!isTwitterLoggedInAlready()){
								Intent in = new Intent(InterestListActivity.this, Webview.class);
								in.putExtra("Navigate", true);
								startActivityForResult(in, 99);
							} else{
								new updateTwitterStatus().execute("");
							}
					}
				});
				tv_count.setTextColor(Color.parseColor("#999999"));
				tv_count.setText(""+(110-count_text));
			}
		}
		});
	
		
	builder_dia.setView(view);
	alert = builder_dia.create();
	alert.show();
    
  }
    
    private void showToast(String toast)
    {
    	Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }
		// Result Action for auth
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 99 is the Twitter sign-in. When it returns OK with both a token and a secret,
		// they are saved under "MyPref" with the logged-in flag, and the composer is shown again.
		// Any other result, including a cancelled sign-in, goes to uiHelper for the Facebook share
		// dialog.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 99 && resultCode == RESULT_OK) 
		{
			SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			if (data != null) 
			{
				String auth_token = (String) data.getCharSequenceExtra("twit_access_token");
				String auth_secret= (String) data.getCharSequenceExtra("twit_access_token_secret");
				if (auth_token != null && auth_secret != null) 
				{
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("oauth_token", auth_token);
					edit.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
					edit.putString("oauth_token_secret", auth_secret);
					edit.commit();
					
					// Now Show Dailog
					ShowSettingDailog();
				}
			}
		}else
		{
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() 
		    {
		        @Override
		        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		            showToast(String.format(getString(R.string.error)+": %s", error.toString()));
		        }

		        @Override
		        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		            // A completed share reports a completion gesture, and any value other than
		            // "cancel" counts as posted.
		            String gesture = data.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
		            if (!gesture.equals("cancel")) {
		            	showToast(getString(R.string.postedFacebook));
		            }
		        }
		    });
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		uiHelper.onResume();
		
		// callFrom is set to "book" when the login prompt for bookmarks is accepted. Coming back
		// here signed in reloads bookmarks once, then the marker is cleared so later resumes skip it.
		if (dClass.callFrom.equalsIgnoreCase("book"))
		{
		    // Book Mark list refresh, once signed in
			if(dClass._curUser != null)
			{
				FeatchBookmarkList();
			}
			dClass.callFrom = "";
		}else
		{
		
			// Otherwise the details screen may have changed a bookmark: dClass.bookmark_posi is
			// the row, and bookmark_remove or bookmark_add says which change. On the bookmarks tab
			// a removal drops the row; on the search tab the row's Bookmark flag becomes "no" or
			// "yes". Each change applied here marks both caches stale, and the three dClass fields
			// are reset so it is applied once.
			if (list == 1)
			{
				if(dClass.bookmark_posi != -1 && dClass.bookmark_remove == true)
				{
						 _interest_List_bookmark.remove(dClass.bookmark_posi);
						 _adapterBook.notifyDataSetChanged();
						 dClass.bookmark_posi = -1;
						 dClass.bookmark_remove = false;
						 dClass.bookmark_add = false;
						 calln = true;
						 callr = true;
				}else if(dClass.bookmark_posi != -1 && dClass.bookmark_add == true)
				{
					   dClass.bookmark_posi = -1;
					   dClass.bookmark_remove = false;
					   dClass.bookmark_add = false;
					   
				}
			 
			} else if(list == 2)
			{
				if(dClass.bookmark_posi != -1 && dClass.bookmark_remove == true)
				{
						_interest_List_search.get(dClass.bookmark_posi).Bookmark = "no";
						 _adapter_search.notifyDataSetChanged();
						 dClass.bookmark_posi = -1;
						 dClass.bookmark_remove = false;
						 dClass.bookmark_add = false;
						 calln = true;
						 callr = true;
				 }else if(dClass.bookmark_posi != -1 && dClass.bookmark_add == true)
				{
						_interest_List_search.get(dClass.bookmark_posi).Bookmark = "yes";
						 _adapter_search.notifyDataSetChanged();
						 dClass.bookmark_posi = -1;
						 dClass.bookmark_remove = false;
						 dClass.bookmark_add = false;
						 calln = true;
						 callr = true;
				}
			}
			
		}
	}
	

	
	/**
	 * Forwarded to uiHelper, as are the pause and destroy callbacks below.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}
	@Override
	public void onPause() 
	{
	    super.onPause();
	    uiHelper.onPause();
	}
	
	@Override
	public void onDestroy() 
	{
	    super.onDestroy();
	    uiHelper.onDestroy();
	}
	/**
	 * Reads only the flag, not the tokens. It becomes true once onActivityResult has stored a
	 * token pair.
	 */
	private boolean isTwitterLoggedInAlready() 
	{
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		return pref.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	
	/**
	 * Downloads image_url into attachment.jpg at the top of external storage, replacing any
	 * earlier copy, in 1024-byte chunks until read returns no more bytes. Errors are printed and
	 * the file is still returned, so its contents may be empty or partial. The streams and the
	 * connection are closed in every case.
	 */
	public File String_to_Files(String image_url)
	{
		 FileOutputStream fos = null;
		 InputStream in = null;
		 HttpURLConnection c = null;
		 try
	        {
	            URL url1 = null;
	 
	            File sdCard = Environment.getExternalStorageDirectory();
	            casted_image = new File(sdCard, "attachment.jpg");
	            if (casted_image.exists ())
	            {
	            casted_image.delete();
	            }
	               casted_image.createNewFile();
	 
	               fos = new FileOutputStream(casted_image);
	               
	               url1 = new URL(image_url);
	                c = (HttpURLConnection) url1.openConnection();
	                c.setRequestMethod("GET");
	                c.setDoOutput(false);
	                c.connect();
	               in = c.getInputStream();
	 
	                final byte[] buffer = new byte[1024];
	                int size = 0;
	               while ( ( size = in.read( buffer) ) > 0 ) {
	                    fos.write(buffer, 0, size);
	                }
	            }
	            catch (Exception e)
	            {
	           System.out.print(e);
	            }
	            finally
	            {
	                try { if (fos != null) fos.close(); } catch (Exception e) { System.out.print(e); }
	                try { if (in != null) in.close(); } catch (Exception e) { System.out.print(e); }
	                if (c != null) c.disconnect();
	            }
	 
	            return casted_image;
	 }
		
	
	
	/**
	 * This posts the edited tweet text with the place image. It uses the token and secret saved
	 * under "MyPref". An error in posting is shown in place of the success toast.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, String> 
	{
		 
		 /**
		 * Before starting background thread Show Progress Dialog
		 * */
		 
		private ProgressDialog pDialog;
		 
		 @Override
		 protected void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new ProgressDialog(InterestListActivity.this);
		   pDialog.setMessage(getString(R.string.updatingTwitter));
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(false);
		   pDialog.show();
		 }
		 
		 /**
		 * Posting the tweet with the place image
		 * */
		 @Override
		 protected String doInBackground(String... args) {
		 
		     
			 // Runs off the UI thread. The user's token pair is read from "MyPref", with empty
			 // strings if it is missing. The place image is downloaded first and attached to a
			 // status built from twitterString.
			 SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			 ConfigurationBuilder builder = new ConfigurationBuilder();
			 
			 builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			 builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
			 
			 
			   // Access Token
			   String access_token = pref.getString("oauth_token", "");
			   // Access Token Secret
			   String access_token_secret = pref.getString("oauth_token_secret", "");
			 
			   AccessToken accessToken = new AccessToken(access_token, access_token_secret);
			   Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
			  try 
			   {
				      File casted_image = String_to_Files(Image);
				   
				      StatusUpdate  status = new StatusUpdate(twitterString);
				      status.setMedia(casted_image);
					  twitter.updateStatus(status);
					  
			   } catch (Exception e) {
			   e.printStackTrace();
			   return e.toString();
			   }
			 // null tells onPostExecute that posting succeeded; a failure returns the exception
			 // text instead.
			 return null;
			}

			/**
			* After completing background task Dismiss the progress dialog
			* **/
			@Override
			protected void onPostExecute(String result) 
			{
			// dismiss the dialog
				 pDialog.dismiss();
					runOnUiThread(new Runnable() {
					public void run() {
						if(result == null)
						{
							Toast.makeText(InterestListActivity.this, getString(R.string.tweetSuccess), Toast.LENGTH_SHORT).show();
						} else
						{
							showToast(String.format(getString(R.string.error) + ": %s", result));
						}
						// casted_image here is the activity field that String_to_Files set. The
						// temporary image is deleted after either outcome.
						if(casted_image.exists())
						{
							casted_image.delete();
						}
						}
					});
				}

			}
	
	  /**
	   * Rebuilds the details adapter for the list that _currentList names. "all" shows the cached
	   * list itself; any other text keeps rows whose Features contain it, ignoring case, so "wifi"
	   * becomes "WIFI" and keeps a row with Features "Parking, WiFi". A new adapter is set on each
	   * call, so _adapter_details matches what is shown afterwards.
	   */
	  void filter(String text)
	    {
		    	// Cleared on every call, even when "all" is chosen and the filtered copy goes
		    	// unused.
		    	_interest_List_FILTERED.clear();
		    	
		    	if(_currentList.equalsIgnoreCase("places"))
		    	{
		    		 text = text.toUpperCase();
		    		if(text.equalsIgnoreCase("all"))
		    		{
		    			// Default
		    			 _adapter_details = new InterestList_Adapter_details(InterestListActivity.this, _interest_List_Place);
		    			 _adapter_details.internet = internet;
		    			 interest_list.setAdapter(_adapter_details);
				    	 _adapter_details.notifyDataSetChanged();
		    			
		    		} else
		    		{
		    			// filter
		    			for (int i = 0; i < _interest_List_Place.size(); i++) 
				    	{
				    		if(_interest_List_Place.get(i).Features.toUpperCase().contains(text))
				    		{
				    			_interest_List_FILTERED.add(_interest_List_Place.get(i));
				    		}
				    	}
		    			_adapter_details = new InterestList_Adapter_details(InterestListActivity.this, _interest_List_FILTERED);
		    			_adapter_details.internet = internet;
		    			interest_list.setAdapter(_adapter_details);
				    	_adapter_details.notifyDataSetChanged();
		    			
		    		}
				    
		    	}else if(_currentList.equalsIgnoreCase("recom"))
		    	{
		    		 text = text.toUpperCase();
		    		if(text.equalsIgnoreCase("all"))
		    		{
		    			// Default
			    		 _adapter_details = new InterestList_Adapter_details(InterestListActivity.this, _interest_List_Recom);
			    		 _adapter_details.internet = internet;
					     interest_list.setAdapter(_adapter_details);
				    	 _adapter_details.notifyDataSetChanged();
				    	 
				    	 
		    			
		    		} else
		    		{
		    			// filter
		    			for (int i = 0; i < _interest_List_Recom.size(); i++) 
					    {
				    		if(_interest_List_Recom.get(i).Features.toUpperCase().contains(text))
				    		{
				    			_interest_List_FILTERED.add(_interest_List_Recom.get(i));
				    		}
				    	}
		    			_adapter_details = new InterestList_Adapter_details(InterestListActivity.this, _interest_List_FILTERED);
		    			_adapter_details.internet = internet;
				    	interest_list.setAdapter(_adapter_details);
				    	_adapter_details.notifyDataSetChanged();
		    		}
				    
		    	}	
		}
	  
	  /**
	   * Only flag 0 removes a row, and only from the bookmark list. posi must be a valid index
	   * there, and _adapterBook must already exist.
	   */
	  public void removeIndex(int flag, int posi)
	  {
		  if(flag == 0)
		  {
			  _interest_List_bookmark.remove(posi);
			  _adapterBook.notifyDataSetChanged();
		  }
	  }
	  
	  /**
	   * Shows the user guide once. The first call finds no "place" key, stores it and starts the
	   * guide without animation; later calls do nothing. sharedpreferences must be loaded before
	   * this is called.
	   */
	  public void check_and_set_splash()
	  {
		  if(!(sharedpreferences.contains("place")))
		  {
			  	SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("place", "done");
				editor.commit();
			  
				Intent intent= new Intent(InterestListActivity.this,UserGuideActivity.class);
				intent.putExtra("_from", "place");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(0, 0);
		  }
		 
	  }
	  
	  /**
	   * This updates the Bookmark flag of the row at posi in the list of the current tab. It marks
	   * the other tab for refetching: recommended sets calln, nearby sets callr. posi is an index
	   * into the list shown, which may be filtered.
	   */
	  public void update_bookmarkIndex(int posi, boolean tag)
	  {
		// Marking the other tab stale makes its next tab click refetch, because its cached rows
		// still carry the old Bookmark value. Tabs 1 and 2 are not handled here.
		if(list == 3)
    	{
    		if(tag)
    		{
    			_adapter_details.data.get(posi).Bookmark = "yes";
    			_adapter_details.notifyDataSetChanged();
    		}else
    		{
    			_adapter_details.data.get(posi).Bookmark = "no";
    			_adapter_details.notifyDataSetChanged();
    		}
    		
    		calln = true;
    	}else if(list == 4)
    	{
    		if(tag)
    		{
    			_adapter_details.data.get(posi).Bookmark = "yes";
    			_adapter_details.notifyDataSetChanged();
    		}else
    		{
    			_adapter_details.data.get(posi).Bookmark = "no";
    			_adapter_details.notifyDataSetChanged();
    		}
    		callr = true;
    	}
		  
	  }
	
	  /**
	   * Back closes an open filter drawer and otherwise finishes the activity. The method returns
	   * false in both cases, reporting the key as not handled.
	   */
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		    
			if(slide_me.isClosed())
			{
				finish();
			}else{
				
				slide_me.closeRightSide();
			}
	    }
	      
	      return false;
	    }

	  
	  private class saveRecommendationToDb extends AsyncTask<Void, Void, Void>
	  {
		 
		  DBHandler dbHandler;
		  
			@Override
			protected void onPreExecute() 
			{
				
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				for (int i = 0; i < _interest_List_Recom.size(); i++) 
    	    	{
					PlaceDetails recomDetails = _interest_List_Recom.get(i);
				}
				dbHandler = new DBHandler(InterestListActivity.this);
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) 
			{
				
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				
			}
			
		}
}
