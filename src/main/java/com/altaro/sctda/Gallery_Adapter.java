/*
 * Grid adapter that shows one thumbnail per gallery entry, loading each image through the Picasso
 * instance from PicassoBigCache into a cell inflated once and then reused. getView binds by
 * position into the list passed in and shows a spinner until Picasso reports success or failure.
 */
package com.altaro.sctda;

import RaldeZa.GalleryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Gallery_Adapter extends BaseAdapter {
	Context contex;
	ArrayList<GalleryList> data;
	LayoutInflater inflater;
	Picasso pic;
	public Gallery_Adapter(Context contex,ArrayList<GalleryList> data)
	{
		this.data=data;
		this.contex=contex;
		inflater=LayoutInflater.from(contex);
		pic=PicassoBigCache.INSTANCE.getPicassoBigCache(contex);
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Recycled cells skip inflation, but the image view and spinner are looked up again on
		// every bind.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.adapter_gallery, arg2, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		final ProgressBar progressBar =(ProgressBar) convertView.findViewById(R.id.loading);
		// Reset on every bind because a recycled cell may have had its spinner hidden by an
		// earlier load.
		progressBar.setVisibility(View.VISIBLE);
		pic.load(data.get(position).Image).placeholder(R.drawable.app_icon_black).into(imageView,new Callback() {
			
			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onError() {
				progressBar.setVisibility(View.GONE);
				
			}
		});
		return convertView;
	}

}
