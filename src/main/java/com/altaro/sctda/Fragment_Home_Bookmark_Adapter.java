/*
 * Fills a list with bookmarked search results and lets the user remove them. Each row shows a
 * title, a description, a thumbnail loaded through a shared Picasso instance with a spinner until
 * the load ends, and an optional event start date. The remove icon on each row stores its position
 * as a tag. Clicking it opens a confirmation dialog, and Yes posts a removal request built from
 * the current user, login key and language. On a success reply the server message is shown and the
 * HomeFragmentActivity drops the row through removeIndex. The Data_Class singleton supplies the
 * language, the current user, and the loading and alert helpers.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.SearchResult;
import RaldeZa.UserHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Fragment_Home_Bookmark_Adapter extends BaseAdapter{
	HomeFragmentActivity context;
	LayoutInflater inflater;
	/**
	 * Shared singleton: langid "2" selects the Arabic row layout, and _curUser supplies the
	 * credentials for removal requests.
	 */
	Data_Class dClass = Data_Class.shared_DataClass();
	ArrayList<SearchResult> data;
	Picasso pic;
	
	public Fragment_Home_Bookmark_Adapter(HomeFragmentActivity context,ArrayList<SearchResult> data)
	{
		this.data  = data;
		this.context  = context;
		inflater = LayoutInflater.from(context);
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(this.context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout is chosen only when a row is first inflated, so recycled rows keep whichever
		// layout they were created with.
		if(convertView == null)
		{
			if(dClass.langid.equalsIgnoreCase("2"))
			{
				convertView = inflater.inflate(R.layout.adapter_frag_home_bookmark_arabic, parent,false);
			}
			else
			{
				convertView = inflater.inflate(R.layout.adapter_frag_home_bookmark, parent,false);
				
			}
			 
			Holder holder = new Holder();
			holder.tv_bookmarkTitle = (TextView)convertView.findViewById(R.id.tv_bookmarkTitle);
			holder.tv_bookmarkDetails = (TextView)convertView.findViewById(R.id.tv_bookmarkDetails);
			holder.img_bookmarkFram = (ImageView)convertView.findViewById(R.id.img_bookmarkFram);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.loading);
			holder.dateText = (TextView)convertView.findViewById(R.id.dateText);
			holder.tv_enent_start_date = (TextView)convertView.findViewById(R.id.tv_enent_start_date);
			holder.collon = (TextView)convertView.findViewById(R.id.collon);
			holder.img_removeBookmark = (ImageView)convertView.findViewById(R.id.img_removeBookmark);
			convertView.setTag(holder);
		}
		// The Holder saved as the tag avoids repeating findViewById each time a recycled row is
		// bound.
		final Holder holder =(Holder)convertView.getTag();
		holder.tv_bookmarkTitle.setText(data.get(position).Title);
		holder.tv_bookmarkDetails.setText(data.get(position).Description);
		// The spinner is shown before every load because a recycled row may have hidden it
		// earlier; both Picasso callbacks hide it again.
		holder.progressBar.setVisibility(View.VISIBLE);
		pic.load(data.get(position).Thumbimage).into(holder.img_bookmarkFram,new com.squareup.picasso.Callback() {
            
			@Override
            public void onSuccess() {
				holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            	holder.progressBar.setVisibility(View.GONE);
            }
		});
		// The date, its label and the colon appear only when eventStartDate is non-null, is not
		// the text "null" in any case, and is non-empty. Every other case hides all three and
		// clears the text, so a recycled row does not keep an old date.
		if(data.get(position).eventStartDate!=null && !data.get(position).eventStartDate.equalsIgnoreCase("null"))
		{
			if(data.get(position).eventStartDate.length()>0)
			{
				holder.tv_enent_start_date.setVisibility(View.VISIBLE);
				holder.tv_enent_start_date.setText(data.get(position).eventStartDate);
				holder.dateText.setVisibility(View.VISIBLE);
				holder.collon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tv_enent_start_date.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);
				holder.collon.setVisibility(View.GONE);
				holder.tv_enent_start_date.setText("");
			}
		}
		else
		{
			holder.tv_enent_start_date.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.GONE);
			holder.collon.setVisibility(View.GONE);
			holder.tv_enent_start_date.setText("");
		}
		
		// The tag is reset on every bind because the click handler reads the position from the
		// view, and a recycled view now stands for a different row.
		holder.img_removeBookmark.setTag(position);
		holder.img_removeBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int indx = (Integer)v.getTag();
				// A non-null eventStartDate marks the row as an event (type 1, sent with EventID);
				// null marks it as a place (type 0, sent with PlaceID). Unlike the display check
				// above, the literal text "null" still counts as an event here.
				if(data.get(indx).eventStartDate!=null)
				{
					showWarningWith_Ok_removeBookmark(context. getString(R.string.bookmark), context. getString(R.string.are_you_sure_removeBook), 1, indx, data.get(indx).EventID);
				}
				else
				{
					showWarningWith_Ok_removeBookmark(context. getString(R.string.bookmark), context. getString(R.string.are_you_sure_removeBook), 0, indx, data.get(indx).PlaceID);
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must choose; No does nothing, and Yes starts the
	 * removal for the given type, id and position.
	 */
	void showWarningWith_Ok_removeBookmark(String title, String message,final int type,final int position,final String id) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
		alert_box.setTitle(title);
		alert_box.setCancelable(false);
		alert_box.setMessage(""+ message);
		alert_box.setPositiveButton(context.getString(R.string.Logout_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						RemoVEBookMark(type, id, position);
					}
				});
		alert_box.setNegativeButton(context.getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog l_dialog = alert_box.create();
		l_dialog.show();
	}
	
	void RemoVEBookMark(final int type,String id , final int position)
	{
		// The loading indicator is hidden in both onSuccess and onFailure; the client gives up
		// after 10000 ms.
		dClass.showLoading(context.getString(R.string.loading), context);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams rParms = new RequestParams();
		rParms.put("userid", dClass._curUser.userID);
		rParms.put("loginkey", dClass._curUser.userLoginKey);
		rParms.put("langid", dClass.langid);

		/**
		 * type = Place & pid=id, eid=-1 OR type = Event & pid=-1, eid=id
		 * 
		 */
		if(type == 0)
		{
			rParms.put("type", "Place");
			rParms.put("pid", id);
			rParms.put("eid", "-1");
		}
		else if(type == 1)
		{
			rParms.put("type", "Event");
			rParms.put("eid", id);
			rParms.put("pid", "-1");
		}
		
		// A type other than 0 or 1 sends no type, pid or eid parameters.
		client.post(UserHelper._removeBookMark(), rParms, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					//Close Loading
					dClass.hideLoading();
					JSONObject jObj = new JSONObject(response);
					// A hasError value above 0 shows the server's errorMessage and keeps the row.
					// Missing keys or a non-numeric value throw, and the catch below only prints
					// the trace; loading was already hidden before parsing.
					if (Integer.parseInt(jObj.getJSONObject("error").getString("hasError")) > 0) 
					{						String msg = jObj.getJSONObject("error").getString("errorMessage");
					dClass.AlertMessage(context.getString(R.string.bookmark),msg, context);
					}
					else 
					{
						JSONObject jO = new JSONObject(response).getJSONObject("response");
						String msg = jO.getString("message");
						dClass.AlertMessage(context.getString(R.string.bookmark),msg, context);
						// The position and type captured at click time tell the activity which
						// entry to remove.
						context.removeIndex(type, position);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}// onsuccess
			@Override
			public void onFailure(Throwable e, String response) 
			{
				dClass.hideLoading();
				dClass.AlertMessage(context.getString(R.string.network_problem),context.getString(R.string.network_problem_text), context);
			}
		});
		}
	
	private class Holder
	{
		TextView tv_bookmarkTitle,tv_bookmarkDetails,dateText,tv_enent_start_date,collon;
		ImageView img_bookmarkFram,img_removeBookmark;
		ProgressBar progressBar;
	}
}
