/*
 * Binds each place of the plan under creation to a row showing its title and time range, with
 * buttons to remove the place or open its details. getView inflates an Arabic or default row
 * layout, caches the row's views in a Holder and stores the row position as a text tag on both
 * buttons, which the click handlers parse at click time. Removal goes through a Yes/No dialog that
 * deletes from the shared create_plan.place_list and refreshes, so it matches the rows only when
 * that list is the one passed in as data, as the places list activity does.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Pmt_Create_Plan_places_list_Adapter  extends BaseAdapter{

	Data_Class dClass=Data_Class.shared_DataClass();
	 LayoutInflater inflater;
	 ArrayList<PlaceDetails> data; 
	 Activity context;
	 public Pmt_Create_Plan_places_list_Adapter(Activity context,ArrayList<PlaceDetails> data){
		 this.context=context;
		 this.data=data; 
		 this.inflater=LayoutInflater.from(context);
	 } 
	@Override
	public int getCount() {
		return data.size();
	} 

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated only when no recycled view is offered; a recycled row brings its
		// Holder back through the view tag, so findViewById runs once per row view.
		if(convertView==null){
			if(dClass.langid.equalsIgnoreCase("2")){
			convertView=inflater.inflate(R.layout.adapter_create_plan_places_arabic, parent,false);
			}else{
				convertView=inflater.inflate(R.layout.adapter_create_plan_places, parent,false);
			}
			holder=new Holder();  
			holder.btn_remove_place=(ImageView) convertView.findViewById(R.id.btn_remove_place);
			holder.tv_place_name=(TextView) convertView.findViewById(R.id.tv_place_name);
			holder.tv_place_time=(TextView) convertView.findViewById(R.id.tv_place_time);
			holder.btn_go_detail=(ImageView) convertView.findViewById(R.id.btn_go_detail); 
			convertView.setTag(holder);
		}else{ 
			holder=(Holder)convertView.getTag();
		}
		
		holder.tv_place_name.setText(data.get(position).Title);
		// For Arabic the end time comes first: with from "10:00" and to "12:00" the row reads
		// "12:00 - 10:00" instead of "10:00 - 12:00".
		if(dClass.langid.equalsIgnoreCase("2")){
			holder.tv_place_time.setText(data.get(position).placeUnixTime_text_to+" - "+data.get(position).placeUnixTime_text_from);
		}else{
			holder.tv_place_time.setText(data.get(position).placeUnixTime_text_from+" - "+data.get(position).placeUnixTime_text_to);
		}
		// The tag is rewritten on every bind, so a recycled row's buttons point at its current
		// position; the handler parses it back, for example "3" to index 3.
		holder.btn_remove_place.setTag(position+"");
		holder.btn_remove_place.setOnClickListener(new OnClickListener() { 
			
			@Override
			public void onClick(View v) { 
				int posi=Integer.parseInt(v.getTag().toString());
				showWarningWith_Ok(context.getString(R.string.makemyday), context.getString(R.string.remove_place),posi);
			}
		});
		holder.btn_go_detail.setTag(position+"");
		holder.btn_go_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int posi=Integer.parseInt(v.getTag().toString());
				Intent intent=new Intent(context,DetailsPlacesActivity.class);
				// The PlaceDetails object goes to the details screen as an extra together with its
				// list index under "posi".
				intent.putExtra("details", data.get(posi)); 
				intent.putExtra("from", "list");
				intent.putExtra("posi", posi);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}
	void showWarningWith_Ok(String title,String msg,final int posi){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
 			alertDialogBuilder.setTitle(title);
 			// Not cancelable, so the dialog closes only through Yes or No.
 			alertDialogBuilder.setCancelable(false);
			// set dialog message
 			alertDialogBuilder.setMessage(msg+"");
 			alertDialogBuilder.setPositiveButton(context.getString(R.string.Logout_yes),new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int id) {
 					  // Deletes by index from the shared plan list and redraws; No leaves
 					  // everything unchanged.
 					  dClass.create_plan.place_list.remove(posi);
 					  notifyDataSetChanged();
 				}
 			});
 			alertDialogBuilder.setNegativeButton(context.getString(R.string.Logout_no),new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int id) { 
 				}
 			});
 			AlertDialog alertDialog = alertDialogBuilder.create();
 			alertDialog.show();
	}
	/**
	 * Treats timestamp as Unix seconds, multiplying by 1000 for milliseconds, and formats it in
	 * the default time zone with the hour in 1-12 form (hh); for example 0 becomes the epoch in
	 * local time. Any exception yields an empty string.
	 */
	public String getDateCurrentTimeZone(long timestamp) {
	    try{
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(timestamp * 1000);
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	        Date currenTimeZone = calendar.getTime();
	        return sdf.format(currenTimeZone);
	    }catch (Exception e) {
	    }
	    return "";
	}
	
	private class Holder{
		ImageView btn_remove_place,btn_go_detail;
		TextView tv_place_name,tv_place_time;
	}

}
