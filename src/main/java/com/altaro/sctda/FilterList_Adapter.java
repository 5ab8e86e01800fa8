/*
 * Shows category rows, each with a title and a tick. Each row's look follows the Selected flag of
 * its CategoryList, so changing that flag and refreshing the adapter updates the row. Views are
 * looked up again on every call instead of being kept in a holder.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterList_Adapter extends BaseAdapter{

	Context contex;
	LayoutInflater layoutInflator;
	ArrayList<CategoryList> data;

	public FilterList_Adapter(Context contex, ArrayList<CategoryList> data) {
		super();
		this.data = data;
		this.contex = contex;
		layoutInflator = LayoutInflater.from(contex);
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
		if (convertView == null) {
			// Inflating with no parent means the layout_ attributes on the row's root element are
			// not applied.
			convertView = layoutInflator.inflate(R.layout.adapter_filter_list,
					null);
		}
		LinearLayout cell = (LinearLayout) convertView.findViewById(R.id.layout_cell);
		TextView tv_txt = (TextView) convertView.findViewById(R.id.tv_filtertitle);
		ImageView img_tick = (ImageView) convertView.findViewById(R.id.img_tick);
		
		tv_txt.setText(data.get(position).Title);
		
		// Both branches set the tick and the background, so a recycled row never keeps the
		// previous row's selected look.
		if(data.get(position).Selected){
			cell.setBackgroundColor(Color.parseColor("#767676"));
			img_tick.setVisibility(View.VISIBLE);
		}else{
			img_tick.setVisibility(View.INVISIBLE);
			cell.setBackgroundColor(Color.parseColor("#666666"));
		}

		return convertView;
	}

}
