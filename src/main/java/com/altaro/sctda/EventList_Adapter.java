/*
 * Binds event records to list rows. It picks the adapter_interest_list_arabic row layout when the
 * shared language id is "2" and adapter_interest_list otherwise. getView fills the text fields and
 * hides the start-date and address sections when those values are empty or the text "null". It
 * loads each thumbnail from a cached file or by URL, depending on the public internet flag that
 * the creating activity sets after construction. Tapping the phone or website text opens a
 * confirmation dialog from showAlert_visit that then dials or opens the browser; tapping the row
 * hands the event to CurrentEventListDate and opens DetailsEventsActivity.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.EventListDate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altaro.sctda.Util.FileUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventList_Adapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so changes the caller makes to its list appear after the next
	 * refresh.
	 */
	ArrayList<EventListDate> data;
	Context context;
	LayoutInflater inflater;
	Data_Class dClass;
	/**
	 * When false, the start-date section is hidden on every row; when true, it depends on the date
	 * value.
	 */
	boolean check;
	Picasso pic;
	
	public EventList_Adapter(Activity context,
			ArrayList<EventListDate> data, boolean check) {
		super();
		dClass = Data_Class.shared_DataClass();
		this.context = context;
		this.data = data;
		this.check = check;
		inflater = LayoutInflater.from(context);
		// Picasso instance from PicassoBigCache, used only on the online image path.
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
	/**
	 * Chooses the image source in getView and is copied to CurrentEventListDate.online on a row
	 * tap; it starts as false until the caller sets it.
	 */
	public boolean internet;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			// The layout is picked only when a row is inflated, so a recycled view keeps the
			// layout it was created with.
			if(dClass.langid.equalsIgnoreCase("2")){
				convertView = inflater.inflate(R.layout.adapter_interest_list_arabic,
						parent, false);	
			}else{
				convertView = inflater.inflate(R.layout.adapter_interest_list,
						parent, false);
			}
			holder = new Holder();
			holder.img_recom = (ImageView) convertView.findViewById(R.id.img_recom);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_website = (TextView) convertView.findViewById(R.id.tv_website);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.loading);
			holder.layout_row=(LinearLayout)convertView.findViewById(R.id.layout_row);
			holder.lay5 = (LinearLayout) convertView
					.findViewById(R.id.lay5);
			
			holder.lay4 = (LinearLayout) convertView
					.findViewById(R.id.lay4);
			
			// Underlines are added only on creation because paint flags stay on a recycled view.
			holder.tv_phone.setPaintFlags(holder.tv_phone.getPaintFlags() |
			          Paint.UNDERLINE_TEXT_FLAG);
			holder.tv_website.setPaintFlags(holder.tv_website.getPaintFlags() |
			        Paint.UNDERLINE_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
	    // Visibility is reset on every bind because recycled views carry the state of the row they
	    // showed before.
	    holder.tv_start_date.setVisibility(View.VISIBLE);
		holder.tv_title.setText(data.get(position).Title);
		holder.tv_start_date.setText(data.get(position).eventStartDate);
		holder.tv_phone.setText(data.get(position).contactNumber);
		
		// The click handler parses this tag back into an index; for example, "3" selects
		// data.get(3) for the dialog text and the number dialed.
		holder.tv_phone.setTag(""+position);
		holder.tv_address.setText(data.get(position).LatLonAddress);
		holder.tv_website.setText(data.get(position).Website);
		holder.tv_website.setTag(""+position);
		// The progress bar is shown on every bind; the Picasso callbacks hide it, and FileUtil
		// receives it on the offline path.
		holder.progressBar.setVisibility(View.VISIBLE);
		if (check) {
			
			// Comparing against the literal text "null", in any case, as well as the empty string,
			// hides the section for dates the record holds as that text.
			if (data.get(position).eventStartDate.equalsIgnoreCase("null") || data.get(position).eventStartDate.length()==0) {	
				holder.lay5.setVisibility(View.GONE);
			} else {
				
				holder.lay5.setVisibility(View.VISIBLE);
			}
		} else {
			holder.lay5.setVisibility(View.GONE);
		}

		
		if(data.get(position).LatLonAddress.equalsIgnoreCase("null") || data.get(position).LatLonAddress.length()==0){
			holder.lay4.setVisibility(View.GONE);
		}else{
			holder.lay4.setVisibility(View.VISIBLE);
		}
		
		
		
		// Offline rows use the cached image file, online rows load the thumbnail URL
		if(!internet) {
			FileUtil.loadImageFromFile(context, holder.img_recom, 
					holder.progressBar, data.get(position).bThumbImage);
		} else {
			// Success and error both hide the progress bar, so a failed download does not leave a
			// spinner on the row.
			pic.load(data.get(position).ThumbImage).into(holder.img_recom,new Callback() {
			
				@Override
				public void onSuccess() {
					holder.progressBar.setVisibility(View.GONE);
				}
			
				@Override
				public void onError() {
					holder.progressBar.setVisibility(View.GONE);
				}
			});
		}
		
		holder.tv_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// web=false makes the dialog's yes button dial the contact number.
				showAlert_visit(context.getString(R.string.telephone), context.getString(R.string.visit_phone)+" "+data.get(Integer.parseInt(v.getTag().toString())).contactNumber,false,data.get(Integer.parseInt(v.getTag().toString())).contactNumber);
			}
		});
		
		// An Integer tag, read back with a cast in the row handler, identifies the row the view
		// was last bound to.
		holder.layout_row.setTag(position);
		holder.layout_row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				Intent intent = new Intent(context,
						DetailsEventsActivity.class);
				// The chosen event and the online flag travel through static fields of
				// CurrentEventListDate; the extras only mark the list as the source.
				CurrentEventListDate.currentEventListDate = data.get(position);
				CurrentEventListDate.online= internet;
				intent.putExtra("details", "");
				intent.putExtra("from", "list");
				context.startActivity(intent);
			}
		});
		
		holder.tv_website.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlert_visit(context.getString(R.string.website), context.getString(R.string.visit_web)+" "+data.get(Integer.parseInt(v.getTag().toString())).Website,true,data.get(Integer.parseInt(v.getTag().toString())).Website);
			}
		});
		
		return convertView;
	}
	private class Holder {
		ImageView img_recom;
		TextView tv_title;
		TextView tv_start_date;
		TextView tv_phone;
		TextView tv_address;
		
		TextView tv_website;
		ProgressBar progressBar;
		LinearLayout layout_row,lay5,lay4;
	}
	
	void showAlert_visit(String caption, String message, final boolean web,final String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(caption);
		builder.setCancelable(false);
		builder.setMessage(""+message);
		builder.setPositiveButton(context.getString(R.string.Logout_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(web){
					if(text.length()>0){
						if(text.contains("http://") || text.contains("https://")){
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(text));
							context.startActivity( browse );
						}else{
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://"+text));
							context.startActivity( browse );
						}
					}
				}else{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+text));
					context.startActivity(callIntent);
				}
			}
		});
		// The no button only closes the dialog.
		builder.setNegativeButton(context.getString(R.string.Logout_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
