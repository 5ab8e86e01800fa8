/*
 * Lets the user start an offline download of content in one of seven languages. onCreate sets up a
 * custom action bar and tags each language button with its LanguageType. setDownloadedIcon then
 * checks a saved flag in SharedPreferences for each button. Buttons already downloaded get a
 * downloaded icon and no click listener. Others route taps to onClick, which starts
 * DownloadOfflineService for the tapped language only if the service is not running and a
 * connection is available.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.sctda.Service.DownloadOfflineService;
import com.altaro.sctda.Service.LanguageType;

public class InternetlessDownloadActivity extends Activity implements View.OnClickListener
{
	Data_Class dClass;
	
	private TextView tv_title_action;
	
	private View btn_left;
	
	RelativeLayout btn_english;
	RelativeLayout btn_arabic;
	private RelativeLayout btn_french;
	private RelativeLayout btn_chinese;
	private RelativeLayout btn_russian;
	private RelativeLayout btn_spanish;
	private RelativeLayout btn_german;

	private boolean is_welcome;
	private SharedPreferences sharedpreferences;
	private String language;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_download_layout);
		
		is_welcome = getIntent().getBooleanExtra("from",true);
		// The SAVED1 to SAVED7 flags read by setDownloadedIcon live in this preferences file.
		sharedpreferences = getSharedPreferences("SCTDAPrefrances", Context.MODE_PRIVATE);
		
		ActionBar actionBar = getActionBar(); 
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams layoutParams = new
				ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, layoutParams);
		
		tv_title_action = (TextView)findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.internetless_browsing));
		
		// The return button only finishes this activity.
		btn_left = (ImageView)findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

		btn_english = (RelativeLayout)findViewById(R.id.btn_english);
		// Each button's tag carries its LanguageType, which onClick reads to decide what to
		// download; tags are set before setDownloadedIcon attaches any listener.
		btn_english.setTag(LanguageType.ENGLISH);

		btn_arabic = (RelativeLayout)findViewById(R.id.btn_arabic);
		btn_arabic.setTag(LanguageType.ARABIC);

		btn_french = (RelativeLayout)findViewById(R.id.btn_french);
		btn_french.setTag(LanguageType.FRENCH);

		btn_chinese = (RelativeLayout)findViewById(R.id.btn_chinese);
		btn_chinese.setTag(LanguageType.CHINESE);

		btn_russian = (RelativeLayout)findViewById(R.id.btn_russian);
		btn_russian.setTag(LanguageType.RUSSIAN);

		btn_spanish = (RelativeLayout)findViewById(R.id.btn_spanish);
		btn_spanish.setTag(LanguageType.SPANISH);

		btn_german = (RelativeLayout)findViewById(R.id.btn_german);
		btn_german.setTag(LanguageType.GERMAN);
		
		// The keys do not follow the order the buttons are declared in: SAVED3 is Russian and
		// SAVED4 is French.
		setDownloadedIcon("SAVED1", btn_english, R.id.img_english);
		setDownloadedIcon("SAVED2", btn_arabic, R.id.img_arabic);
		setDownloadedIcon("SAVED3", btn_russian, R.id.img_russian);
		setDownloadedIcon("SAVED4", btn_french, R.id.img_french);
		setDownloadedIcon("SAVED5", btn_chinese, R.id.img_chinese);
		setDownloadedIcon("SAVED6", btn_spanish, R.id.img_spanish);
		setDownloadedIcon("SAVED7", btn_german, R.id.img_german);
		
	}
	
	private void setDownloadedIcon(String saved, RelativeLayout button, int imgId)
	{
		// A key that was never written reads as false, so the language counts as not yet
		// downloaded.
		boolean isAlreadySaved = sharedpreferences.getBoolean(saved, false);
		if(isAlreadySaved)
		{
			ImageView imageView = (ImageView)findViewById(imgId);
			imageView.setImageResource(R.drawable.icon_content_downloaded);
		}
		else
		{
			// Only languages not yet downloaded become clickable, so a saved language cannot be
			// started again from this screen.
			button.setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v)
	{
		// Only one download runs at a time; while the service runs, every tap just shows a toast.
		if(DownloadOfflineService.isRunning())
		{
			Toast.makeText(this, "Service is already started", Toast.LENGTH_LONG).show();
		}
		else
		{
			if(InternetConnectionDetector.isInternetConnectionAvailable(this))
			{
				Toast.makeText(this, getString(R.string.download_will_start), Toast.LENGTH_LONG).show();
				
				Object object = v.getTag();
				// The instanceof test also rejects null, so a view without a LanguageType tag
				// starts nothing, even though the start toast has already been shown.
				if(object != null && object instanceof LanguageType)
				{
					DownloadOfflineService.start(this, (LanguageType) object);
				}
			}
			else
			{
				Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			}
		}
	}
	

}
