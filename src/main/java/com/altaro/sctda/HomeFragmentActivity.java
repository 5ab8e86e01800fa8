package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * The main screen: a bar of five tabs (categories, nearby, search, bookmarks, more) over one
 * fragment container. It loads the category list the home tab draws, keeps the search filter in a
 * right-hand drawer and shares places of the nearby list.
 */
public class HomeFragmentActivity extends ShareActivity implements View.OnClickListener {

	Data_Class dClass;
	private TextView tv_title_action;
	// Filter drawer, opened from the action bar on the search tab
	public ImageView btn_right;
	SimpleSideDrawer slide_me;
	ListView list_filterItems;
	FilterList_Adapter _adapterFilter;

	// Tabs, in the order of the "home" tour; only the shown one is attached
	LinearLayout tab_bar;
	int[] titles = {R.string.home, R.string.nearby, R.string.search, R.string.bookmark, R.string.more};
	Fragment[] fragments = new Fragment[5];
	int current = -1;

	// Sharing
	LinearLayout layout_share, inner_layout_share;
	ImageView btn_share_facebook, btn_share_twitter;
	int itemPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the tabs and the category tiles are built again.
		super.onCreate(null);
		dClass = Data_Class.shared_DataClass();
		setContentView(R.layout.activity_home_fragment);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View viewActionBar = LayoutInflater.from(HomeFragmentActivity.this).inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams layoutParams =
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT,
						Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(viewActionBar, layoutParams);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.icon_filter);
		btn_right.setOnClickListener(this);

		slide_me = new SimpleSideDrawer(this);
		slide_me.setRightBehindContentView(R.layout.left_menu);
		findViewById(R.id.btn_back).setOnClickListener(this);
		list_filterItems = (ListView) findViewById(R.id.list_filterItems);
		// The adapter keeps a reference to dClass._filterItemsList. That list must therefore be
		// changed in place, never replaced.
		_adapterFilter = new FilterList_Adapter(this, dClass._filterItemsList);
		list_filterItems.setAdapter(_adapterFilter);
		list_filterItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Any number of categories may be ticked; the place search sends all ticked ids.
				dClass._filterItemsList.get(pos).Selected = !dClass._filterItemsList.get(pos).Selected;
				_adapterFilter.notifyDataSetChanged();
			}
		});

		// Sharing Code
		btn_share_facebook = (ImageView) findViewById(R.id.btn_share_facebook);
		btn_share_twitter = (ImageView) findViewById(R.id.btn_share_twitter);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		inner_layout_share = (LinearLayout) findViewById(R.id.inner_layout_share);
		layout_share.setOnClickListener(this);
		inner_layout_share.setOnClickListener(this);
		btn_share_facebook.setOnClickListener(this);
		btn_share_twitter.setOnClickListener(this);

		// Each tab carries its index as its tag
		tab_bar = (LinearLayout) findViewById(R.id.tab_bar);
		for (int i = 0; i < tab_bar.getChildCount(); i++) {
			// The tag is the tab index that onClick passes to selectTab. Tags only go on the tab
			// views.
			tab_bar.getChildAt(i).setTag(i);
			tab_bar.getChildAt(i).setOnClickListener(this);
		}

		// The nearby list sends this position, when there is a fix
		GPSTracker gps = new GPSTracker(this);
		// Exactly 0.0 for both values means no fix, and any earlier user_lat and user_long are
		// kept.
		if (gps.latitude != 0.0 || gps.longitude != 0.0) {
			dClass.user_lat = "" + gps.latitude;
			dClass.user_long = "" + gps.longitude;
		}

		FeatchCategoryList();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_right) {
			slide_me.toggleRightDrawer();
		} else if (v.getId() == R.id.btn_back) {
			slide_me.closeRightSide();
		} else if (v == layout_share) {
			layout_share.setVisibility(View.GONE);
		} else if (v == btn_share_facebook) {
			getItemDetails();
			postWall();
		} else if (v == btn_share_twitter) {
			getItemDetails();
			ShowSettingDailog();
		} else if (v.getTag() != null) {
			selectTab((Integer) v.getTag());
		}
	}

	/**
	 * Online the list comes from the server, offline from the downloaded tables. The loading
	 * dialog shown here is hidden by Fragment_Home_Categories once the tiles are built.
	 */
	void FeatchCategoryList() {
		dClass.showLoading(getString(R.string.loading), HomeFragmentActivity.this);
		if (!InternetConnectionDetector.isInternetConnectionAvailable(HomeFragmentActivity.this)) {
			ArrayList<CategoryList> list = new ArrayList<CategoryList>();
			try {
				// If the offline tables cannot be read, the list stays empty rather than failing.
				list = new DBHandler(HomeFragmentActivity.this).getAllCategories(Integer.parseInt(dClass.langid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty list is still passed on, so the home fragment is built and hides the
			// loading dialog.
			if (list.size() == 0) {
				Toast.makeText(HomeFragmentActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			}
			setCategories(list, false);
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("langid", dClass.langid);
		client.post(UserHelper._GetCategoryList(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					if (Integer.parseInt(jsonResponse.getJSONObject("error").getString("hasError")) > 0) {
						// No fragment is built on this path, so the loading dialog has to be
						// hidden here.
						dClass.hideLoading();
						String str = jsonResponse.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.cat_), str, HomeFragmentActivity.this);
					} else {
						JSONArray jsonArray = jsonResponse.getJSONObject("response").getJSONArray("details");
						ArrayList<CategoryList> list = new ArrayList<CategoryList>();
						for (int i = 0; i < jsonArray.length(); i++) {
							list.add(CategoryList.loadJson(jsonArray.getJSONObject(i)));
						}
						setCategories(list, true);
					}
				} catch (Exception exp) {
					exp.printStackTrace();
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), HomeFragmentActivity.this);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), HomeFragmentActivity.this);
			}
		});
	}

	/**
	 * The same categories make the search filter. The home tab is then (re)built with them.
	 */
	void setCategories(ArrayList<CategoryList> list, boolean internet) {
		// Both lists are shared through Data_Class, so they are refilled in place, never
		// reassigned.
		dClass._categoryList.clear();
		dClass._categoryList.addAll(list);
		dClass._filterItemsList.clear();
		dClass._filterItemsList.addAll(list);
		_adapterFilter.notifyDataSetChanged();

		Bundle bundle = new Bundle();
		bundle.putBoolean("INTERNET", internet);
		// A new fragment is made on every load, carrying whether the categories came from the
		// server.
		fragments[0] = new Fragment_Home_Categories();
		fragments[0].setArguments(bundle);
		// current is never 0 while fragments[0] is unset, so this call is not skipped as already
		// shown.
		selectTab(0);
		check_and_set_splash();
	}

	/**
	 * Shows tab i and detaches the one shown before, so only the shown tab is resumed. A guest is
	 * asked to log in instead of seeing bookmarks; the home tab without categories loads them again.
	 */
	void selectTab(int i) {
		// The guest check comes before the same-tab check, so a guest is always prompted.
		if (i == 3 && dClass._curUser == null) {
			showWarningWith_Ok(getString(R.string.bookmark), getString(R.string.loginPrompt), "book");
			return;
		}
		if (i == current) {
			return;
		}
		// The home tab stays unset when loading failed, so tapping it again retries the load.
		if (i == 0 && fragments[0] == null) {
			FeatchCategoryList();
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			// Detach keeps the instance in fragments[] so it can be reattached later without
			// rebuilding.
			transaction.detach(fragments[current]);
		}
		// The home tab adds its tiles to this manager and adds new ones whenever it is shown again
		if (current == 0) {
			// Tab_1 tiles are removed when leaving home, or the next attach would add a second
			// set.
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				if (f instanceof Tab_1) {
					transaction.remove(f);
				}
			}
		}
		if (fragments[i] == null) {
			if (i == 1) {
				fragments[i] = new Fragment_Home_nearby();
			} else if (i == 2) {
				fragments[i] = new Fragment_Home_Search();
			} else if (i == 3) {
				fragments[i] = new Fragment_Home_Bookmark();
			} else {
				fragments[i] = new Fragment_Home_More();
			}
		}
		// A fragment shown before comes back by attach; a new one is added to the container.
		if (fragments[i].isDetached()) {
			transaction.attach(fragments[i]);
		} else {
			transaction.add(R.id.home_container, fragments[i]);
		}
		// The transaction runs right away, so the state is settled before current changes and
		// before any other selectTab call.
		transaction.commitNow();
		current = i;

		for (int j = 0; j < tab_bar.getChildCount(); j++) {
			// The tab_bar children must be TextViews, five of them, to match titles and fragments.
			tab_bar.getChildAt(j).setBackgroundResource(j == i ? R.drawable.tab_bg_press : R.drawable.tab_bg);
			((TextView) tab_bar.getChildAt(j)).setTextColor(Color.parseColor(j == i ? "#ffffff" : "#b9b9b9"));
		}
		tv_title_action.setText(titles[i]);
		// The filter belongs to the place search, which every search view starts on
		btn_right.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
		slide_me.closeRightSide();
	}

	void showWarningWith_Ok(String title, String str, final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeFragmentActivity.this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(str + "");
		builder.setPositiveButton(getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				Intent intent = new Intent(HomeFragmentActivity.this, WelcomeActivity.class);
				dClass.isRedirect = true;
				// onResume reads "book" to open the bookmarks tab after login.
				dClass.callFrom = type;
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				// Do nothing
			}
		});
		builder.create().show();
	}

	public void check_and_set_splash() {
		SharedPreferences sharedpreferences = getSharedPreferences("SCTDAPrefrances", MODE_PRIVATE);
		// The guide is shown only on the first run; the "home" key marks it as seen.
		if (!(sharedpreferences.contains("home"))) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("home", "done");
			// commit writes synchronously, so the key is stored before the guide opens.
			editor.commit();

			Intent intent = new Intent(HomeFragmentActivity.this, UserGuideActivity.class);
			intent.putExtra("_from", "home");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	// Callbacks of the tab fragments' adapters

	public void removeIndex(int flag, int posi) {
		((Fragment_Home_Bookmark) fragments[3]).removeIndex(flag, posi);
	}

	/**
	 * This cast needs fragments[1] to be the nearby fragment; it is only set once tab 1 has been
	 * shown.
	 */
	public void setselection(int posi) {
		((Fragment_Home_nearby) fragments[1]).setselections(posi);
	}

	/**
	 * This method, like setselection, needs the nearby tab to have been created.
	 */
	public void update_bookmarkIndex(int posi, boolean bookmarked) {
		((Fragment_Home_nearby) fragments[1]).update_bookmarkIndex(posi, bookmarked);
	}

	// Sharing Code: a place of the nearby list, as InterestListActivity shares its places
	public void showLayout_sharing(int i) {
		layout_share.setVisibility(View.VISIBLE);
		itemPosition = i;
	}

	public void getItemDetails() {
		// itemPosition comes from showLayout_sharing and must be an index into _nearBy_List.
		PlaceDetails details = dClass._nearBy_List.get(itemPosition);
		Title = details.Title;
		Description = details.Description;
		Image = details.Image;
		urlShare = dClass.share_url_place + details.PlaceID + "/" + dClass.langid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the login the bookmark tab asked for: the tab opens once signed in.
		if (dClass.callFrom.equalsIgnoreCase("book")) {
			// callFrom is cleared first, so one return from login opens the tab at most once.
			dClass.callFrom = "";
			if (dClass._curUser != null) {
				selectTab(3);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open drawer first
		if (keyCode == KeyEvent.KEYCODE_BACK && !slide_me.isClosed()) {
			slide_me.closeRightSide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
