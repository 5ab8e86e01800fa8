/*
 * Supplies a ViewPager with one full-screen page per gallery entry, showing the entry's caption
 * and its image loaded through the Picasso instance from PicassoBigCache. instantiateItem inflates
 * a page, adds it to the pager and returns the page view itself as its key, which isViewFromObject
 * matches by identity and destroyItem removes.
 */
package com.altaro.sctda;

import RaldeZa.GalleryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {
	Context contex;
	/**
	 * Holds the caller's list itself, so each page position indexes straight into it.
	 */
	ArrayList<GalleryList> data;
	private LayoutInflater inflater;
	Picasso pic;
	// constructor
	public FullScreenImageAdapter(Context contex,ArrayList<GalleryList> data) {
		this.data=data;
		this.contex=contex;
		inflater = LayoutInflater.from(contex);
		pic=PicassoBigCache.INSTANCE.getPicassoBigCache(contex);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view, so an identity check suffices; the
		// cast needs the layout's root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View itemView = inflater.inflate(R.layout.layout_fullscreen_image, container,
				false);
		ImageView imgDisplay = (ImageView) itemView.findViewById(R.id.imgDisplay);
		TextView tv_title=(TextView)itemView.findViewById(R.id.tv_title);
		tv_title.setText(data.get(position).caption);
		final ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.loading);
		progressBar.setVisibility(View.VISIBLE);
		// The app icon shows until the image arrives, and both callbacks hide the spinner so it
		// does not stay up after a failed load.
		pic.load(data.get(position).Image).placeholder(R.drawable.app_icon_black).into(imgDisplay, new Callback() {
			
			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				progressBar.setVisibility(View.GONE);
			}
		});
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
}
