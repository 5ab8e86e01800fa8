/*
 * Shows one page's title, image and HTML detail text, under a custom action bar whose back arrow
 * closes the screen. The content comes either from intent extras or from the shared
 * CurrentPageList. The image is then loaded from a local file or over the network, as
 * CurrentPageList.online decides. The detail text is wrapped in a dark-themed HTML document and
 * shown in a WebView.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PagesList;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altaro.sctda.Util.FileUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PagesListDetailsActivity extends Activity{
	
	private TextView tv_title_action;
	private ImageView btn_left;	
	Bundle bundle;	
	
	String title,thumbimage3,detail, body;
	
	String bthumbimage3;
	
	private WebView description;
	
	Data_Class dClass;
	
	Picasso pic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
                     
        dClass = Data_Class.shared_DataClass();
        
        // A langid of "2" picks the layout named with _arabic; every other value uses the default
        // layout.
        if (dClass.langid.equalsIgnoreCase("2"))
		{
			setContentView(R.layout.activity_pages_list_details_arabic);
		}
		else
		{
			setContentView(R.layout.activity_pages_list_details);
		}	
		
        bundle = this.getIntent().getExtras();
        
        // A non-null "from" extra means the caller passed title, both images and detail directly;
        // otherwise the shared CurrentPageList must already be set.
        if(bundle.getString("from") != null)
        {
        	title = bundle.getString("title");
        	thumbimage3 = bundle.getString("thumbimage3");
        	bthumbimage3 = bundle.getString("bthumbimage3");
        	
        	detail = bundle.getString("detail");
        }
        else
        {
        	// Only one image field is filled here: thumbimage3 (a URL for Picasso) when online,
        	// bthumbimage3 (a local file reference) when offline; the other stays null.
        	PagesList currentPageList = CurrentPageList.currentPageList;
        	title = currentPageList.Title;
        	
        	if(CurrentPageList.online)
        	{
        		thumbimage3 = currentPageList.thumbimage3;
        		
        	}
        	else
        	{
        		bthumbimage3 = currentPageList.bthumbimage3;        		
        	}
        	
			detail = currentPageList.Details;
        }
        
        pic = PicassoBigCache.INSTANCE.getPicassoBigCache(PagesListDetailsActivity.this);
                
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);	
		LayoutInflater inflator = LayoutInflater.from(this);
		// The inflated view becomes the bar's custom view filling its whole width and height, and
		// the home icon and built-in title are hidden, so only this view shows.
		View v = inflator.inflate(R.layout.action_bar_frag_home, null);			
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setCustomView(v, params);
			
		// This lookup comes after setCustomView, so tv_title_action and btn_left are found in the
		// inflated action bar view.
		tv_title_action = (TextView)findViewById(R.id.tv_title_action);
		
		tv_title_action.setText(title);
		
		btn_left = (ImageView)findViewById(R.id.btn_left);
		
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View view)
			{				
				finish();
			}
		});	
		
		((TextView) findViewById(R.id.tv_pageTitle)).setText(title);
		
		final ImageView recomImage = (ImageView) findViewById(R.id.img_recom);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
		
		// This choice reads CurrentPageList.online even when the fields came from extras, so with
		// "from" set, the thumbimage extra that matches this flag is the one used.
		if(!CurrentPageList.online)
		{
			FileUtil.loadImageFromFile(PagesListDetailsActivity.this, recomImage, progressBar, bthumbimage3); 			
		}
		else
		{
			// On a failed load Picasso shows app_icon; both callbacks hide the spinner, so it goes
			// away whether the load succeeds or fails.
			pic.load(thumbimage3).error(R.drawable.app_icon).into(recomImage, new Callback() {
				
				@Override
				public void onSuccess() {
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}
			});	
		}		
		
		
		description = (WebView) findViewById(R.id.description);
				
		// JavaScript is enabled, so any scripts inside detail run in the WebView.
		description.getSettings().setJavaScriptEnabled(true);
		
		
		
		// For langid "2" the body is right-aligned; the dark colours come from the style block
		// below either way.
		if(dClass.langid.equals("2"))
		{
			body = "<body style='text-align:right'>"; 
		}
		else
		{
			body="<body>";
		}
		
		// detail is inserted as raw HTML, so its tags render; for example, detail "<p>Hi</p>" with
		// langid "1" gives "<html><head><style ...></style></head><body><p>Hi</p></body></html>".
		String Text = "<html><head>" 
				+ "<style type=\"text/css\">body{color: #fff; background-color: black;}"
				+ "</style></head>"
				+ body
				+ detail
				+ "</body></html>";
		
		// The content is passed as it is, with no base URL, so a '#' (as in the style) does not end
		// it, and relative links and images in detail do not resolve.
		description.loadDataWithBaseURL(null, Text, "text/html", "UTF-8", null);
				
		
	}

}
