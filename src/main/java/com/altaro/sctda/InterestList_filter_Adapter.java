/*
 * Shows filter options as a list of titles and marks selected ones with a tick and a different
 * background. getView rebinds every row from data by position, looking its views up again on each
 * call. getItem returns null and getItemId returns 0, so row state is read only from the Selected
 * flag of each FilterListData.
 */
package com.altaro.sctda;

import RaldeZa.FilterListData;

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

public class InterestList_filter_Adapter extends BaseAdapter
{

	ArrayList<FilterListData> data;
	LayoutInflater layoutInflator;
	Context contex;
	
	public InterestList_filter_Adapter(Context contexx,ArrayList<FilterListData> dataa)
	{
		data = dataa;
		contex = contexx;
		layoutInflator = LayoutInflater.from(contex);
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int p, View view , ViewGroup arg2)
	{
		if(view==null)
		{
			// Inflated with no parent, so the layout's root layout parameters are not applied from
			// a parent.
			view = layoutInflator.inflate(R.layout.adapter_filter_list, null);
		}
		LinearLayout layout_cell = (LinearLayout)view.findViewById(R.id.layout_cell);
		TextView tv_filter_title = (TextView)view.findViewById(R.id.tv_filtertitle);
		ImageView img_tick = (ImageView)view.findViewById(R.id.img_tick);
		
		tv_filter_title.setText(data.get(p).Title);
		
		// Both branches set the tick and the background, which is needed because a recycled view
		// may still show the previous row's state.
		if(data.get(p).Selected)
		{
			layout_cell.setBackgroundColor(Color.parseColor("#767676"));
			img_tick.setVisibility(View.VISIBLE);
		}
		else
		{
			img_tick.setVisibility(View.INVISIBLE);
			layout_cell.setBackgroundColor(Color.parseColor("#666666"));
		}
		
		return view;
	}

}
