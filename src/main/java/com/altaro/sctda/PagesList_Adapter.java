/*
 * Binds a list of PagesList items to rows that show a title and a thumbnail with a loading
 * spinner. Each row's views are cached in a Holder kept in the row's tag, so recycled rows skip
 * the lookups. The public online flag, set by the owner, decides whether thumbnails come from
 * local files or through Picasso by URL.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PagesList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altaro.sctda.Util.FileUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PagesList_Adapter extends BaseAdapter{
	
	Data_Class dClass;
		
	
	Picasso pic;
	
	LayoutInflater layoutInflator;
	
	PagesListActivity contex;
	
	ArrayList<PagesList> data;
	/**
	 * This defaults to false, so until the owner sets it, every row reads bthumbimage3 from a
	 * file.
	 */
	public boolean online;
	

	public PagesList_Adapter(PagesListActivity contex, ArrayList<PagesList> data)
	{		
		this.data = data;
		this.contex = contex;		
		layoutInflator = LayoutInflater.from(contex);	
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(PagesList_Adapter.this.contex);		
		dClass = Data_Class.shared_DataClass();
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
	
	private class Holder 
	{
		TextView tv_catTitle;
		ImageView img_recom;
		ProgressBar progressBar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Holder holder;
 		
		View inflate_view = convertView;
		
		// The langid layout choice is made only when a row is inflated, so a recycled row keeps
		// the layout it was built with.
		if(convertView == null)
		{			
			if (dClass.langid.equalsIgnoreCase("2"))
			{
				inflate_view = layoutInflator.inflate(R.layout.adapter_pages_list_arabic, null);				
			}
			else
			{
				inflate_view = layoutInflator.inflate(R.layout.adapter_pages_list, null);
			}
			
			holder = new Holder();
			
			holder.tv_catTitle = (TextView) inflate_view.findViewById(R.id.tv_pageTitle);	
			holder.img_recom =(ImageView) inflate_view.findViewById(R.id.img_recom);
			holder.progressBar = (ProgressBar) inflate_view.findViewById(R.id.loading);
			
			// The tag keeps the holder, so later getView calls for this row reuse its three views.
			inflate_view.setTag(holder);
		}
		else
		{
			holder = (Holder)inflate_view.getTag();			
		}	
		
		holder.tv_catTitle.setText(data.get(position).Title);		
		if(!online)
		{
					
			FileUtil.loadImageFromFile(contex, holder.img_recom, holder.progressBar, data.get(position).bthumbimage3); 			
		}
		else
		{
			// The spinner is shown again because a recycled row may have had it hidden by an
			// earlier load's callback.
			holder.progressBar.setVisibility(View.VISIBLE);			
			// On error app_icon is shown; both callbacks hide this row's spinner through the
			// captured holder.
			pic.load(data.get(position).thumbimage3).error(R.drawable.app_icon).into(holder.img_recom, new Callback() {
				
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
		
        return inflate_view;
	}

}
