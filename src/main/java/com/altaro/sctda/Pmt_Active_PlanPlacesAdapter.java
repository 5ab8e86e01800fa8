/*
 * Adapter for the places in an active plan; each row shows a title, a time range and a selection
 * mark, with buttons to open details or toggle the selection. Each row position is stored as a
 * string view tag and parsed back when a button is clicked, so a recycled row's listener uses the
 * position bound last. Toggling is handed to the owning activity's select_unselect.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Pmt_Active_PlanPlacesAdapter extends BaseAdapter
{
	Pmt_Active_Plan_DetailsActivity context;
	ArrayList<PlaceDetails> data;
	Data_Class dClass = Data_Class.shared_DataClass();
	
	LayoutInflater inflater;
	
	Picasso pic;
	
	public Pmt_Active_PlanPlacesAdapter(Pmt_Active_Plan_DetailsActivity context, ArrayList<PlaceDetails> data)
	{
		this.context = context;
		this.data = data;	
		inflater = LayoutInflater.from(context);
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(Pmt_Active_PlanPlacesAdapter.this.context);	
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			if (dClass.langid.equalsIgnoreCase("2"))
			{
				// Inflating with the parent and false gives the row the parent's layout params
				// without attaching it; the list attaches the row itself.
				convertView = inflater.inflate(R.layout.pmt_active_plan_places_adapter_arb, parent, false);				
			}
			else
			{
				convertView = inflater.inflate(R.layout.pmt_active_plan_places_adapter, parent, false);
			}
		}
		
		TextView tv_place_name = (TextView)convertView.findViewById(R.id.tv_place_name);
		TextView tv_place_time = (TextView)convertView.findViewById(R.id.tv_place_time);
		ImageView btn_go_detail = (ImageView)convertView.findViewById(R.id.btn_go_detail);
		ImageView btn_select = (ImageView)convertView.findViewById(R.id.btn_select);	
		
		tv_place_name.setText(data.get(position).Title);
		
		if (dClass.langid.equalsIgnoreCase("2"))
		{
			// For langid "2" the order is reversed: from "09:00" and to "10:30" show "10:30 -
			// 09:00"; other languages show "09:00 - 10:30".
			tv_place_time.setText(data.get(position).placeUnixTime_text_to +  " - " +data.get(position).placeUnixTime_text_from);
		}
		else
		{
			tv_place_time.setText(data.get(position).placeUnixTime_text_from +  " - " +data.get(position).placeUnixTime_text_to);
		}
		
		// checked is read on every bind, so a recycled row always shows the current state of its
		// item.
		if(data.get(position).checked)
		{
			btn_select.setImageResource(R.drawable.selected);
		}
		else
		{
			btn_select.setImageResource(R.drawable.unselected);
		}
		
		// The tag is the position as text; the click handler converts it back with
		// Integer.parseInt.
		btn_go_detail.setTag(position+ "");		
		btn_go_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{				
				int posi = Integer.parseInt(v.getTag().toString());
				
				Intent intent= new Intent(context, DetailsPlacesActivity.class);
				// The detail screen receives the PlaceDetails object, "from" set to "list", and
				// the index under "posi".
				intent.putExtra("details", data.get(posi));
				intent.putExtra("from", "list");
				intent.putExtra("posi", posi);
				context.startActivity(intent);
			}
		});	

		btn_select.setTag(position+"");		
		btn_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				int posi= Integer.parseInt(v.getTag().toString());		
				// The adapter does not change checked itself; it only passes the index to the
				// activity.
				context.select_unselect(posi);
			}
		});	

		
		return convertView;
	}

}
