/*
 * Fills a detail screen for a single place from intent extras. onCreate first fetches the shared
 * Data_Class, then calls readDetails, which subclasses override, and only then builds the views,
 * since the views read the fields readDetails sets. Title, Description, Image and urlShare are not
 * declared here and so come from ShareActivity. Clicks on the phone, website and four tabs all go
 * to the one onClick, which branches on the view id. A bookmark change is posted by setBookmark
 * and, on success, written both to the local fields and to the shared Data_Class.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.SearchResult;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altaro.sctda.Util.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;

import org.json.JSONObject;

/**
 * One place in the layout of an expanded place row: phone and website open after a prompt, the
 * tabs open the map, the bookmark, the comments and the Facebook or Twitter share. A bookmark change
 * is reported to the calling list through Data_Class.bookmark_posi. DetailsEventsActivity shows an
 * event the same way.
 */
public class DetailsPlacesActivity extends ShareActivity implements View.OnClickListener
{
	/**
	 * Shared singleton; it must be set before readDetails, which builds urlShare from its share
	 * URL and langid.
	 */
	Data_Class dClass;
	/**
	 * Row position in the calling list, or -1 when the intent has no "posi"; it is copied to
	 * bookmark_posi after a successful bookmark change.
	 */
	int posi;
	/**
	 * All kept as text. Bookmark counts as set only when it equals "yes", ignoring case, so null
	 * or any other text means not bookmarked. Latitude and Longitude use "0" for no location.
	 */
	String ID, Phone, Address, Website, Latitude, Longitude, Bookmark;
	/**
	 * Sent to CommentActivity with the ID; DetailsEventsActivity sets it to "event".
	 */
	String type = "place";
	// false when Image is a local file (offline events)
	boolean online = true;
	/**
	 * Kept as a field so setBookmark's response handler can relabel it.
	 */
	TextView tv_bookmark_check;

	/**
	 * "details" is a SearchResult when "from" is "search", a PlaceDetails when it is "list"; both
	 * carry the same fields.
	 */
	void readDetails()
	{
		// The "from" extra must be present, since equalsIgnoreCase is called on it directly.
		if (getIntent().getStringExtra("from").equalsIgnoreCase("search"))
		{
			SearchResult d = (SearchResult) getIntent().getSerializableExtra("details");
			ID = d.PlaceID;
			Title = d.Title;
			Phone = d.CabPhone;
			Address = d.LatLonAddress;
			Website = d.Website;
			Description = d.Description;
			Image = d.Image;
			Latitude = d.Latitude;
			Longitude = d.Longitude;
			Bookmark = d.Bookmark;
		}
		else
		{
			PlaceDetails d = (PlaceDetails) getIntent().getSerializableExtra("details");
			ID = d.PlaceID;
			Title = d.Title;
			Phone = d.CabPhone;
			Address = d.LatLonAddress;
			Website = d.Website;
			Description = d.Description;
			Image = d.Image;
			Latitude = d.Latitude;
			Longitude = d.Longitude;
			Bookmark = d.Bookmark;
		}
		// For example, ID "12" and langid "1" give share_url_place followed by "12/1".
		urlShare = dClass.share_url_place + ID + "/" + dClass.langid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dClass = Data_Class.shared_DataClass();
		// Read before readDetails, so the position is ready for any bookmark change.
		posi = getIntent().getIntExtra("posi", -1);
		// Must come after dClass is set and before any view is filled, since both depend on the
		// fields it assigns.
		readDetails();

		// The row layout is a list item, so it is put in a ScrollView for long descriptions.
		ScrollView scroll = new ScrollView(this);
		// A langid of "2" selects the _arabic variant of the layout; every other langid gets the
		// default one.
		LayoutInflater.from(this).inflate(dClass.langid.equalsIgnoreCase("2") ? R.layout.adapter_interest_list_details_arabic : R.layout.adapter_interest_list_details, scroll);
		setContentView(scroll);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.action_bar_frag_home, null);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.tv_title_action)).setText(Title);
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		((TextView) findViewById(R.id.tv_title)).setText(Title);
		((TextView) findViewById(R.id.tv_address)).setText(Address);
		((TextView) findViewById(R.id.tv_descriptions)).setText(Description);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(Phone);
		tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		TextView tv_website = (TextView) findViewById(R.id.tv_website);
		tv_website.setText(Website);
		tv_website.setPaintFlags(tv_website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The server may send the text "null" for a missing address.
		if (Address.equalsIgnoreCase("null") || Address.length() == 0)
		{
			findViewById(R.id.lay_adrs).setVisibility(View.GONE);
		}
		findViewById(R.id.layout_details).setVisibility(View.VISIBLE);
		tv_bookmark_check = (TextView) findViewById(R.id.tv_bookmark_check);
		// Uses the same "yes" test as onClick, so the label and the remove-or-add choice always
		// agree.
		tv_bookmark_check.setText(getString("yes".equalsIgnoreCase(Bookmark) ? R.string.bookmarked : R.string.remember_this));

		ImageView img_recom = (ImageView) findViewById(R.id.img_recom);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
		// When online is false, Image is a file path rather than a URL and is loaded from storage.
		if (online)
		{
			// The spinner is hidden on both success and error; on error the app icon takes the
			// image's place.
			PicassoBigCache.INSTANCE.getPicassoBigCache(this).load(Image).error(R.drawable.app_icon).into(img_recom, new Callback()
			{
				@Override
				public void onSuccess()
				{
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError()
				{
					progressBar.setVisibility(View.GONE);
				}
			});
		}
		else
		{
			FileUtil.loadImageFromFile(this, img_recom, progressBar, Image);
		}

		// All six views share this activity as their listener, so onClick tells them apart by id.
		for (int id : new int[] {R.id.tv_phone, R.id.tv_website, R.id.tab_map, R.id.tab_remember, R.id.tab_comment, R.id.tab_share})
		{
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_phone)
		{
			// ACTION_CALL dials at once and needs the CALL_PHONE permission.
			confirm(getString(R.string.telephone), getString(R.string.visit_phone) + " " + Phone, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Phone)), false);
		}
		else if (id == R.id.tv_website && Website.length() > 0)
		{
			confirm(getString(R.string.website), getString(R.string.visit_web) + " " + Website, new Intent(Intent.ACTION_VIEW,
					Uri.parse(Website.contains("http://") || Website.contains("https://") ? Website : "http://" + Website)), false);
		}
		else if (id == R.id.tab_map)
		{
			// The text "0" for either coordinate means no location.
			if (Latitude.equalsIgnoreCase("0") || Longitude.equalsIgnoreCase("0"))
			{
				dClass.AlertMessage(getString(R.string.takemethr), getString(R.string.map_error), this);
			}
			else
			{
				Intent intent = new Intent(this, MapActivity.class);
				intent.putExtra("LocLatitude", Latitude);
				intent.putExtra("LocLongitude", Longitude);
				intent.putExtra("LocAddress", Address);
				intent.putExtra("Title", Title);
				startActivity(intent);
			}
		}
		else if (id == R.id.tab_remember)
		{
			// A guest is not bookmarked and cannot be, so the login prompt comes before the
			// Bookmark check.
			if (dClass._curUser == null)
			{
				// A guest is offered the login screen, which comes back here afterwards.
				confirm(getString(R.string.bookmark), getString(R.string.loginPrompt), new Intent(this, WelcomeActivity.class), true);
			}
			else if ("yes".equalsIgnoreCase(Bookmark))
			{
				// Only removal asks for confirmation; adding a bookmark posts at once.
				new AlertDialog.Builder(this).setTitle(getString(R.string.bookmark)).setCancelable(false).setMessage(getString(R.string.are_you_sure_removeBook))
						.setPositiveButton(getString(R.string.Logout_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								setBookmark(false);
							}
						}).setNegativeButton(getString(R.string.Logout_no), null).create().show();
			}
			else
			{
				setBookmark(true);
			}
		}
		else if (id == R.id.tab_comment)
		{
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("ID", ID);
			intent.putExtra("type", type);
			startActivity(intent);
		}
		else if (id == R.id.tab_share)
		{
			new AlertDialog.Builder(this).setItems(new String[] {getString(R.string.share_facebook), getString(R.string.share_twitter)}, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == 0)
					{
						postWall();
					}
					else
					{
						ShowSettingDailog();
					}
				}
			}).show();
		}
	}

	/**
	 * Yes/no prompt; yes starts intent, for the login screen with isRedirect set.
	 */
	void confirm(String title, String message, final Intent intent, final boolean redirect)
	{
		// Not cancelable, so the dialog closes only through yes or no; no does nothing.
		new AlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(message)
				.setPositiveButton(getString(R.string.Logout_yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (redirect)
						{
							// Set before the login screen starts, so it knows to come back here.
							dClass.isRedirect = true;
						}
						startActivity(intent);
					}
				}).setNegativeButton(getString(R.string.Logout_no), null).create().show();
	}

	/**
	 * places/SetBookmark or bookmarks/RemoveBookmark (eid -1) for this place, as the place rows send
	 * them; on success the label switches and the calling list learns of it in its onResume.
	 */
	void setBookmark(final boolean add)
	{
		// Hidden again in both the success and the failure callback.
		dClass.showLoading(getString(R.string.loading), this);
		RequestParams params = new RequestParams();
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("langid", dClass.langid);
		params.put("type", "Place");
		params.put("pid", ID);
		// Only the remove request carries eid, and always as "-1".
		if (!add)
		{
			params.put("eid", "-1");
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Ten seconds; a timeout ends in onFailure with the network-problem alert.
		client.setTimeout(10000);
		client.post(add ? UserHelper._SetBookMark() : UserHelper._removeBookMark(), params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String arg0)
			{
				try
				{
					// Hidden before parsing, so a malformed reply that throws below still closes
					// the loading dialog.
					dClass.hideLoading();
					JSONObject object = new JSONObject(arg0);
					// A hasError above zero shows the server's message and leaves Bookmark, the
					// label and the shared flags unchanged.
					if (Integer.parseInt(object.getJSONObject("error").getString("hasError")) > 0)
					{
						dClass.AlertMessage(getString(R.string.bookmark), object.getJSONObject("error").getString("errorMessage"), DetailsPlacesActivity.this);
					}
					else
					{
						dClass.AlertMessage(getString(R.string.bookmark), object.getJSONObject("response").getString("message"), DetailsPlacesActivity.this);
						// Updated only here, so a later tap on the tab offers removal after an
						// add, and adding after a removal.
						Bookmark = add ? "yes" : "no";
						tv_bookmark_check.setText(getString(add ? R.string.bookmarked : R.string.remember_this));
						// Exactly one of bookmark_add and bookmark_remove is true, telling the
						// list at bookmark_posi which way the change went.
						dClass.bookmark_posi = posi;
						dClass.bookmark_add = add;
						dClass.bookmark_remove = !add;
					}
				}
				catch (Exception e)
				{
					// A parse failure after hideLoading is only logged, so the user sees no
					// message and the bookmark state stays as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1)
			{
				// The request fails without touching Bookmark or the shared flags.
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), DetailsPlacesActivity.this);
			}
		});
	}
}
