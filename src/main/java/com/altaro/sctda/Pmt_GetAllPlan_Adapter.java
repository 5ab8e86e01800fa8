/*
 * Binds each plan from the all-plans list to a row with its name, date text, user name and a
 * five-star rating. getView inflates an Arabic or default row layout on first use, keeps the row's
 * views in a Holder stored as its tag, and on every call resets each displayed value so recycled
 * rows show the current plan. The rating text is rounded up to a whole number of stars.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.Pmt_Planes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Pmt_GetAllPlan_Adapter extends BaseAdapter{

	Data_Class dClass=Data_Class.shared_DataClass();
	 LayoutInflater inflater;
	 ArrayList<Pmt_Planes> data;
	 Context context;
	 Picasso pic;
	 public Pmt_GetAllPlan_Adapter(Activity context,ArrayList<Pmt_Planes> data){
		 this.context=context;
		 this.data=data;
		 this.inflater=LayoutInflater.from(context);
		 pic=PicassoBigCache.INSTANCE.getPicassoBigCache(this.context);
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
	public View getView(int posi, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			// Language id "2" selects the Arabic row layout, matching the choice made by the other
			// list screens.
			if(dClass.langid.equalsIgnoreCase("2")){
			convertView=inflater.inflate(R.layout.pmt_getallplan_adapter_arb, parent,false);
			}else{
				convertView=inflater.inflate(R.layout.pmt_getallplan_adapter, parent,false);
			}
			holder=new Holder();
			holder.tv__planName=(TextView) convertView.findViewById(R.id.tv__planName);
			holder.tv__plan_date=(TextView) convertView.findViewById(R.id.tv__plan_date);
			holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
			holder.layout_rating=(LinearLayout) convertView.findViewById(R.id.layout_rating);
			holder.star_1=(ImageView) convertView.findViewById(R.id.star_1);
			holder.star_2=(ImageView) convertView.findViewById(R.id.star_2);
			holder.star_3=(ImageView) convertView.findViewById(R.id.star_3);
			holder.star_4=(ImageView) convertView.findViewById(R.id.star_4);
			holder.star_5=(ImageView) convertView.findViewById(R.id.star_5);
			convertView.setTag(holder);
			
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Set visible on every bind so the rating row shows whatever state the recycled view was
		// left in.
		holder.layout_rating.setVisibility(View.VISIBLE);
		
		holder.tv__planName.setText(data.get(posi).PlanName); 
		holder.tv__plan_date.setText(data.get(posi).PlanDate_text);
		holder.tv_username.setText(data.get(posi).username);
		// The rating text is parsed as a double and rounded up: "3.2" gives 4 stars, while "0" or
		// "5.1" gives none. A null or non-numeric rating makes parseDouble throw out of getView.
		int rating_value=(int) Math.ceil(Double.parseDouble(data.get(posi).rating));
		// Each branch sets all five stars, because a recycled row still shows the previous plan's
		// stars until they are overwritten.
		if (rating_value==1) {
			holder.star_1.setImageResource(R.drawable.star_selected);
			holder.star_2.setImageResource(R.drawable.star_unselected);
			holder.star_3.setImageResource(R.drawable.star_unselected);
			holder.star_4.setImageResource(R.drawable.star_unselected);
			holder.star_5.setImageResource(R.drawable.star_unselected);
		} else if (rating_value==2) {
			holder.star_1.setImageResource(R.drawable.star_selected);
			holder.star_2.setImageResource(R.drawable.star_selected);
			holder.star_3.setImageResource(R.drawable.star_unselected);
			holder.star_4.setImageResource(R.drawable.star_unselected);
			holder.star_5.setImageResource(R.drawable.star_unselected);
		} else if (rating_value==3) {
			holder.star_1.setImageResource(R.drawable.star_selected);
			holder.star_2.setImageResource(R.drawable.star_selected);
			holder.star_3.setImageResource(R.drawable.star_selected);
			holder.star_4.setImageResource(R.drawable.star_unselected);
			holder.star_5.setImageResource(R.drawable.star_unselected);
		} else if (rating_value==4) {
			holder.star_1.setImageResource(R.drawable.star_selected);
			holder.star_2.setImageResource(R.drawable.star_selected);
			holder.star_3.setImageResource(R.drawable.star_selected);
			holder.star_4.setImageResource(R.drawable.star_selected);
			holder.star_5.setImageResource(R.drawable.star_unselected);
		} else if (rating_value==5) {
			holder.star_1.setImageResource(R.drawable.star_selected);
			holder.star_2.setImageResource(R.drawable.star_selected);
			holder.star_3.setImageResource(R.drawable.star_selected);
			holder.star_4.setImageResource(R.drawable.star_selected);
			holder.star_5.setImageResource(R.drawable.star_selected);
		}else{
			holder.star_1.setImageResource(R.drawable.star_unselected);
			holder.star_2.setImageResource(R.drawable.star_unselected);
			holder.star_3.setImageResource(R.drawable.star_unselected);
			holder.star_4.setImageResource(R.drawable.star_unselected);
			holder.star_5.setImageResource(R.drawable.star_unselected);
		}
		 
		return convertView;
	}
	
	/**
	 * Holds a row's looked-up views so rebinding a recycled row skips findViewById.
	 */
	private class Holder{ 
		ImageView star_1,star_2,star_3,star_4,star_5;
		TextView tv__planName,tv__plan_date,tv_username;
		LinearLayout layout_rating;
	}

}
