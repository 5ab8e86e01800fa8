/*
 * Lists bookmarked search results, each with title, description, thumbnail and an optional event
 * start date. The row layout is picked from the shared Data_Class language id, with "2" choosing
 * the Arabic variant, and a Holder stored in the row's tag caches the child views so recycled rows
 * skip the lookups. Thumbnails load through Picasso with a spinner hidden on either callback, and
 * the remove-bookmark icon is kept invisible on every row.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.SearchResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InterestList_Adapter_Bookmark extends BaseAdapter {
	Context context;
	
	ArrayList<SearchResult> data;
	LayoutInflater inflater;
	Data_Class dClass=Data_Class.shared_DataClass();
	Picasso pic;
	public InterestList_Adapter_Bookmark(Context context, ArrayList<SearchResult> data)
	{
		this.data=data;
		this.context=context;
		inflater=LayoutInflater.from(context);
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
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position,View view, ViewGroup arg2) {
		if(view==null)
		{
			// Compared case-insensitively; any other value gets the default layout, and since this
			// runs only on inflation, recycled rows keep the layout they were built with.
			if(dClass.langid.equalsIgnoreCase("2"))
			{
				view=inflater.inflate(R.layout.adapter_frag_home_bookmark_arabic, arg2, false);
			}
			else
			{
				view=inflater.inflate(R.layout.adapter_frag_home_bookmark, arg2, false);
			}
			final Holder newHolder=new Holder();
			newHolder.tv_bookmarkTitle=(TextView)view.findViewById(R.id.tv_bookmarkTitle);
			newHolder.tv_bookmarkDetails=(TextView)view.findViewById(R.id.tv_bookmarkDetails);
			newHolder.img_bookmarkFram=(ImageView)view.findViewById(R.id.img_bookmarkFram);
			newHolder.progressBar=(ProgressBar)view.findViewById(R.id.loading);
			newHolder.tv_enent_start_date=(TextView)view.findViewById(R.id.tv_enent_start_date);
			newHolder.img_removeBookmark=(ImageView)view.findViewById(R.id.img_removeBookmark);
			view.setTag(newHolder);
		}
		// Recycled rows reuse the holder set at inflation, so both layouts must contain every id
		// looked up above.
		final Holder mainHolder=(Holder)view.getTag();
		mainHolder.tv_bookmarkTitle.setText(data.get(position).Title);
		mainHolder.tv_bookmarkDetails.setText(data.get(position).Description);
		mainHolder.progressBar.setVisibility(View.VISIBLE);
		// No placeholder is set here, so the previous bitmap of a recycled row may show until the
		// new one loads.
		pic.load(data.get(position).Thumbimage).into(mainHolder.img_bookmarkFram,new Callback() {
			
			@Override
			public void onSuccess() {
				mainHolder.progressBar.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onError() {
				mainHolder.progressBar.setVisibility(View.GONE);
				
			}
		});
		
		// A null date hides the field and clears its text, so a recycled row never shows another
		// entry's date.
		if(data.get(position).eventStartDate!=null)
		{
			mainHolder.tv_enent_start_date.setVisibility(View.VISIBLE);
			mainHolder.tv_enent_start_date.setText(data.get(position).eventStartDate);
		}
		else
		{
			mainHolder.tv_enent_start_date.setVisibility(View.GONE);
			mainHolder.tv_enent_start_date.setText("");
		}
		// INVISIBLE hides the icon while keeping its space in the row.
		mainHolder.img_removeBookmark.setVisibility(View.INVISIBLE);
		return view;
	}
	private class Holder{
		ImageView img_removeBookmark,img_bookmarkFram;
		ProgressBar progressBar;
		TextView tv_bookmarkTitle,tv_bookmarkDetails,tv_enent_start_date;
	}

}
