/*
 * Opens the full-screen pager over the gallery list in the shared Data_Class, starting on the page
 * whose index arrives in the "position" extra.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

public class FullScreenViewActivity extends Activity  {

	private ViewPager viewPager;
	FullScreenImageAdapter _adapter;
	Data_Class dClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_view);
		Intent i = getIntent();
		// Defaults to the first page when no extra is given; the index must match the shared list
		// that GalleryActivity filled.
		int position = i.getIntExtra("position", 0);
		dClass=Data_Class.shared_DataClass();
		viewPager = (ViewPager) findViewById(R.id.pager);
		_adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,dClass._gallery_List);
		viewPager.setAdapter(_adapter);
		viewPager.setCurrentItem(position);
		
	}

}
