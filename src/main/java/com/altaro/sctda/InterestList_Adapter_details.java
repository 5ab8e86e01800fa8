/*
 * Backs a list of places in which one tapped row expands to show its details and action tabs.
 * getView fills each recycled row through a Holder. It keeps the expanded row's index in posi and
 * redraws the list when that changes. The bookmark tab either asks the user to log in, or confirms
 * and calls RemoVEBookMark, or calls SetBookMark. Each request posts to the server and, on
 * success, reports the new state through context.update_bookmarkIndex. Phone and website taps go
 * through showAlert_visit, which dials or opens a browser only after the user confirms.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;
import RaldeZa.UserHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.altaro.sctda.Util.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class InterestList_Adapter_details extends BaseAdapter
{

	LayoutInflater inflater;
	// index of the expanded row, -1 when none is expanded
	int posi = -1;
	/**
	 * Rows are read straight from this list by position, so it must not change size without
	 * notifyDataSetChanged being called.
	 */
	ArrayList<PlaceDetails> data;
	InterestListActivity context;
	Data_Class dClass = Data_Class.shared_DataClass();
	Picasso pic;
	/**
	 * Chooses the thumbnail source in getView: a remote load through Picasso when true, a local
	 * file through FileUtil when false.
	 */
	boolean internet;
	public InterestList_Adapter_details(InterestListActivity cnt,ArrayList<PlaceDetails> dd)
	{
		context = cnt;
		data = dd;
		
		inflater = LayoutInflater.from(context);
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(context);
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		// Returns null, so callers cannot look rows up through the adapter; code here reads data
		// by position instead.
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		// Returns 0 for every row, so row ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int p, View view, ViewGroup arg2)
	{
		final Holder holder;
		// A recycled view keeps the Arabic or default layout it was first inflated with, and the
		// Holder caches its lookups so findViewById runs once per view.
		if(view==null)
		{
			// Language id "2" selects the Arabic row layout; any other value uses the default one.
			if(dClass.langid.equalsIgnoreCase("2"))
			{
				view = inflater.inflate(R.layout.adapter_interest_list_details_arabic,arg2,false);
			}
			else
			{
				view = inflater.inflate(R.layout.adapter_interest_list_details,arg2,false);
			}
			
			holder = new Holder();
			
			holder.img_recom = (ImageView)view.findViewById(R.id.img_recom);
			holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
			holder.tv_phone = (TextView)view.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView)view.findViewById(R.id.tv_address);
			holder.tv_website = (TextView)view.findViewById(R.id.tv_website);
			holder.tab_map = (LinearLayout)view.findViewById(R.id.tab_map);
			holder.tab_remember = (LinearLayout)view.findViewById(R.id.tab_remember);
			holder.tab_comment = (LinearLayout)view.findViewById(R.id.tab_comment);
			holder.tab_share = (LinearLayout)view.findViewById(R.id.tab_share);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.loading);
			holder.tv_descriptions = (TextView)view.findViewById(R.id.tv_descriptions);
			holder.layout_details = (LinearLayout)view.findViewById(R.id.layout_details);
			holder.layout_row = (LinearLayout)view.findViewById(R.id.layout_row);
			holder.lay_adrs = (LinearLayout)view.findViewById(R.id.lay_adrs);
			holder.tv_bookmark_check = (TextView)view.findViewById(R.id.tv_bookmark_check);
			
			// The underline is added to the existing paint flags rather than replacing them, so
			// the phone and website read as tappable.
			holder.tv_phone.setPaintFlags(holder.tv_phone.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			holder.tv_website.setPaintFlags(holder.tv_website.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			
			view.setTag(holder);
		}
		else
		{
			holder = (Holder)view.getTag();
		}
		
		holder.tv_title.setText(data.get(p).Title);
		holder.tv_phone.setText(data.get(p).CabPhone);
		// The position is stored as a String, which is why the phone listener reads it back with
		// toString and Integer.parseInt.
		holder.tv_phone.setTag(""+p);
		holder.tv_address.setText(data.get(p).LatLonAddress);
		holder.tv_website.setText(data.get(p).Website);
		
		// The spinner is shown again on every bind, because a recycled view may still have it
		// hidden from its previous row; the load callbacks or FileUtil hide it.
		holder.progressBar.setVisibility(View.VISIBLE);
		
		if(internet)
		{
			pic.load(data.get(p).Thumbimage).into(holder.img_recom, new com.squareup.picasso.Callback() {

				@Override
				public void onSuccess() {
					holder.progressBar.setVisibility(View.GONE);
					
				}

				@Override
				public void onError() {
					holder.progressBar.setVisibility(View.GONE);
					
				}} );

		}
		else
		{
			FileUtil.loadImageFromFile(context, holder.img_recom, holder.progressBar, data.get(p).bThumbimage);
		}


		
		// Only the text "yes", in any letter case, counts as bookmarked; any other value shows the
		// prompt to remember the place.
		if(data.get(p).Bookmark.equalsIgnoreCase("yes"))
		{
			holder.tv_bookmark_check.setText(context.getString(R.string.bookmarked));
		}
		else
		{
			holder.tv_bookmark_check.setText(context.getString(R.string.remember_this));
		}
		
		holder.tv_phone.setOnClickListener(new View.OnClickListener()
		{
					
			@Override
			public void onClick(View arg0)
			{
					showAlert_visit(context.getString(R.string.telephone),context.getString(R.string.visit_phone)+" "+data.get(Integer.parseInt(arg0.getTag().toString())).CabPhone,false,data.get(Integer.parseInt(arg0.getTag().toString())).CabPhone);
			}
					
		});
		
		holder.tv_website.setTag(""+p);
		
		holder.tv_descriptions.setText(data.get(p).Description);
		
		// A row is expanded only if its position equals posi, so posi = -1 collapses every row.
		if(posi==p)
		{
			holder.layout_details.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.layout_details.setVisibility(View.GONE);
		}
		
		// The address block is hidden both when the address is empty and when it holds the literal
		// text "null".
		if(data.get(p).LatLonAddress.equalsIgnoreCase("null") || data.get(p).LatLonAddress.length()==0)
		{
			holder.lay_adrs.setVisibility(View.GONE);
		}
		else
		{
			holder.lay_adrs.setVisibility(View.VISIBLE);
		}
		
		// The tag is an Integer, which the row listener reads back with toString and
		// Integer.valueOf.
		holder.layout_row.setTag(p);
		holder.layout_row.setOnClickListener(new View.OnClickListener()
		{
					
			@Override
			public void onClick(View arg0)
			{
				// Tapping the expanded row collapses it, and tapping any other row moves the
				// expansion there. For example, with posi = 3, tapping row 3 sets posi to -1, and
				// tapping row 5 sets posi to 5 and asks the activity to select row 5.
				if(posi==Integer.valueOf(arg0.getTag().toString()))
				{
					posi = -1;
					notifyDataSetChanged();
				}
				else
				{
					posi = Integer.valueOf(arg0.getTag().toString());
					notifyDataSetChanged();
					
					// setselection is called after notifyDataSetChanged, so the activity acts on
					// the list with the new row already expanded.
					context.setselection(posi);
				}
			}
		});
		
		holder.tab_remember.setTag(p);
		holder.tab_remember.setOnClickListener(new View.OnClickListener()
		{
					
			@Override
			public void onClick(final View arg0)
			{
				int value = (Integer) arg0.getTag();
				
				// With no logged-in user, the tap shows a login prompt and no request is sent.
				if(dClass._curUser==null)
				{
					showWarningWith_Ok(context._title, context.getString(R.string.loginPrompt));
				}
				else
				{
					// The bookmark state is read from position p, while the request uses value
					// from the tag; both hold the same position because the tag was set to p.
					if(data.get(p).Bookmark.equalsIgnoreCase("yes"))
					{
						// Removing a bookmark needs a confirmation first, but adding one is sent
						// at once.
						showWarningWith_Ok_removeBookmark(context.getString(R.string.bookmark), context.getString(R.string.are_you_sure_removeBook),value,data.get(value).PlaceID);
					}
					else
					{
						SetBookMark(data.get(value).PlaceID,value);
					}
				}
			}
					
		});
		
		holder.tab_comment.setOnClickListener(new View.OnClickListener()
		{
					
			@Override
			public void onClick(View arg0)
			{
				Intent startIntent = new Intent(context,CommentActivity.class);
				// The comment and map tabs, and the share tab, use posi, the index of the expanded
				// row, rather than p.
				startIntent.putExtra("ID", data.get(posi).PlaceID);
				startIntent.putExtra("type", "place");
				context.startActivity(startIntent);
			}
		});
		
		holder.tab_map.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View view)
			{

				// A latitude or longitude that is exactly the text "0" is treated as unknown and
				// shows an error instead of opening the map.
				if(data.get(posi).Latitude.equalsIgnoreCase("0")||data.get(posi).Longitude.equalsIgnoreCase("0"))
				{
					dClass.AlertMessage(context.getString(R.string.takemethr), context.getString(R.string.map_error), context);
				}
				else
				{
					Intent startIntent = new Intent(context,MapActivity.class);
					startIntent.putExtra("LocLatitude", data.get(posi).Latitude);
					startIntent.putExtra("LocLongitude", data.get(posi).Longitude);
					startIntent.putExtra("LocAddress", data.get(posi).Address);
					startIntent.putExtra("Title", data.get(posi).Title);
					context.startActivity(startIntent);
				}
			}
		});
		
		holder.tab_share.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0)
			{
				context.showLayout_sharing(posi);
			}
		});
		
		holder.tv_website.setOnClickListener(new View.OnClickListener()
		{
					
			@Override
			public void onClick(View arg0)
			{
				showAlert_visit(context.getString(R.string.website),context.getString(R.string.visit_web)+" "+data.get(Integer.parseInt(arg0.getTag().toString())).Website,true,data.get(Integer.parseInt(arg0.getTag().toString())).Website);
			}
					
		});
		
		return view;
	}
	
	
	/**
	 * The posi parameter shadows the field of the same name, so the removal is sent for the
	 * position passed in and not for the expanded row.
	 */
	void showWarningWith_Ok_removeBookmark(String title, String message,final int posi,final String idss)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(""+message);
		alert.setPositiveButton(context.getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				RemoVEBookMark(idss,posi);
			}
		});

		alert.setNegativeButton(context.getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.create().show();

	}
	
	/**
	 * Posts a removal with the user's id and login key. The server replies with JSON that holds
	 * error.hasError as a numeric string, error.errorMessage, and response.message. A hasError
	 * above 0 shows the server's message. Otherwise the activity is told that row pos is no longer
	 * bookmarked.
	 */
	void RemoVEBookMark(String PlaceID,final int pos)
	{
		dClass.showLoading(context.getString(R.string.loading), context);
		String url = UserHelper._removeBookMark();
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Requests time out after 10000 ms, which ends in onFailure with the network alert.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("langid", dClass.langid);
		params.put("type", "Place");
		params.put("pid", PlaceID);
		// The value "-1" is sent for eid, next to type "Place".
		params.put("eid", "-1");


		client.post(url.toString(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0)
			{

				try
				{
					// hideLoading runs first inside the try, so the loading dialog closes even
					// when the reply fails to parse and the exception is only printed.
					dClass.hideLoading();

					JSONObject object = new JSONObject(arg0);
					int hasError = Integer.parseInt(object.getJSONObject("error").getString("hasError"));

					if(hasError>0)
					{
						String errorMsg = object.getJSONObject("error").getString("errorMessage");

						dClass.AlertMessage(context.getString(R.string.bookmark), errorMsg, context);
					}
					else
					{
						// The reply is parsed a second time here to read response.message; no
						// state is shared with the first parse.
						JSONObject object2 = new JSONObject(arg0);

						String success = object2.getJSONObject("response").getString("message");

						dClass.AlertMessage(context.getString(R.string.bookmark), success, context);

						context.update_bookmarkIndex(pos,false);

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dClass.hideLoading();
				dClass.AlertMessage(context.getString(R.string.network_problem), context.getString(R.string.network_problem_text), context);
			}
		});

	}
	
	/**
	 * Works the same way as RemoVEBookMark but calls the add endpoint and sends no eid. On success
	 * it marks row posi as bookmarked; here posi is the parameter, not the field.
	 */
	void SetBookMark(final String idd,final int posi)
	{
		dClass.showLoading(context.getString(R.string.loading), context);
		String url = UserHelper._SetBookMark();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams(); 
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);

		params.put("type", "Place");
		params.put("pid", idd);
		params.put("langid", dClass.langid);


		client.post(url.toString(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0)
			{

				try
				{
					dClass.hideLoading();

					JSONObject object = new JSONObject(arg0);

					int hasError = Integer.parseInt(object.getJSONObject("error").getString("hasError"));

					if(hasError>0)
					{
						String errorMsg = object.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(context.getString(R.string.bookmark), errorMsg, context);
					}
					else
					{
						JSONObject object2 = new JSONObject(arg0);

						String success = object2.getJSONObject("response").getString("message");

						dClass.AlertMessage(context.getString(R.string.bookmark), success, context);

						context.update_bookmarkIndex(posi, true);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1)
			{
				dClass.hideLoading();
				dClass.AlertMessage(context.getString(R.string.network_problem), context.getString(R.string.network_problem_text), context);
			}
		});

	}
	
	
	
	/**
	 * Used as the login prompt: a yes sets dClass.isRedirect and opens WelcomeActivity, while a no
	 * just closes the dialog. The dialog cannot be dismissed by tapping outside it.
	 */
	void showWarningWith_Ok(String title, String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(""+message);
		alert.setPositiveButton(context.getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Intent intent = new Intent(context, WelcomeActivity.class);
				dClass.isRedirect = true;
				context.startActivity(intent);
			}
		});


		alert.setNegativeButton(context.getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});


		alert.create().show();

	}
	
	
	/**
	 * Confirms before leaving the app. With isweb true, loc is opened in a browser, but an empty
	 * loc does nothing. With isweb false, loc is dialled.
	 */
	void showAlert_visit(String title,String message,final boolean isweb,final String loc)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(""+message);
		alert.setPositiveButton(context.getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
				
				if(isweb)
				{
					if(loc.length()>0)
					{
						if(loc.contains("http://") || loc.contains("https://"))
						{
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loc));
							context.startActivity(browserIntent);
						}
						else
						{
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+loc));
							context.startActivity(browserIntent);
						}

					}
				}
				else
				{
					// ACTION_CALL places the call directly rather than opening the dialler, which
					// on Android needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + loc));
					context.startActivity(callIntent);
				}
			}
		});


		alert.setNegativeButton(context.getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});


		alert.create().show();
	}
	
	
	/**
	 * Caches the views of one inflated row; it is stored as the row view's tag and read back when
	 * the view is recycled.
	 */
	private class Holder
	{
		
		ImageView img_recom;
		TextView tv_title,tv_phone,tv_address,tv_website,tv_descriptions,tv_bookmark_check;
		LinearLayout tab_map,tab_remember,tab_comment,tab_share,layout_details,layout_row;
		ProgressBar progressBar;
		LinearLayout lay_adrs;
		
	}

}
