/*
 * Builds the home area's "More" menu screen and opens other screens when its rows are tapped. The
 * layout is chosen from the language id in the shared Data_Class. The fragment is the click
 * listener for all of its rows, so onClick tells the taps apart by comparing the tapped view
 * against the stored fields. A dialog helper sets redirect flags on Data_Class and then starts
 * WelcomeActivity.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class Fragment_Home_More extends Fragment implements View.OnClickListener
{
	/**
	 * Shared object from Data_Class.shared_DataClass(). onCreateView reads its langid, and the
	 * dialog's yes button writes its redirect fields.
	 */
	Data_Class dclass;
	
	/**
	 * View references filled in onCreateView; onClick compares the tapped view against these exact
	 * instances.
	 */
	LinearLayout layout_faqs, layout_gallery, layout_language, layout_userguide, layout_events, layout_share, inner_layout_share,layout_makemyday;
	LinearLayout layout_setting,layout_internetlessbrowsing;
	ImageView btn_share_facebook, btn_share_twitter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		dclass=Data_Class.shared_DataClass();
		
		View rootView = null;
		
		// A langid of "2", compared ignoring case, inflates the _arabic layout, and any other
		// value inflates the default one. Both layouts need every id looked up below, because
		// findViewById returns null for a missing id and the setOnClickListener calls would then
		// throw.
		if(dclass.langid.equalsIgnoreCase("2"))
		{
			rootView = inflater.inflate(R.layout.fragment_home_more_arabic, container, false);
		}
		else
		{
			rootView = inflater.inflate(R.layout.fragment_home_more, container, false);
		}
		
		layout_faqs = (LinearLayout) rootView.findViewById(R.id.layout_faqs);
		layout_gallery = (LinearLayout) rootView.findViewById(R.id.layout_gallery);
		layout_language = (LinearLayout) rootView.findViewById(R.id.layout_language);
		layout_userguide = (LinearLayout) rootView.findViewById(R.id.layout_userguide);
		layout_setting = (LinearLayout) rootView.findViewById(R.id.layout_setting);
		layout_internetlessbrowsing = (LinearLayout) rootView.findViewById(R.id.layout_internetlessbrowsing);
		btn_share_facebook = (ImageView) rootView.findViewById(R.id.btn_share_facebook);
		btn_share_twitter = (ImageView) rootView.findViewById(R.id.btn_share_twitter);
		
		layout_share = (LinearLayout) rootView.findViewById(R.id.layout_share);
		inner_layout_share = (LinearLayout) rootView.findViewById(R.id.inner_layout_share);
		
		layout_faqs.setOnClickListener(this);
		layout_gallery.setOnClickListener(this);
		layout_language.setOnClickListener(this);
		layout_userguide.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		inner_layout_share.setOnClickListener(this);
		btn_share_facebook.setOnClickListener(this); 
		btn_share_twitter.setOnClickListener(this);
		layout_setting.setOnClickListener(this);
		layout_internetlessbrowsing.setOnClickListener(this);
		
		// The debug image is wired and then hidden with GONE. If a layout has no img_db,
		// findViewById returns null, and the try/catch only prints the exception so view creation
		// still finishes.
		try {
			rootView.findViewById(R.id.img_db).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidDatabaseManager.start(getActivity());
				}
			});
			rootView.findViewById(R.id.img_db).setVisibility(View.GONE);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) 
	{
		
		// Each branch starts a new activity from the hosting one, except the share row, which
		// hides itself. A view that matches no branch does nothing.
		if(v == layout_faqs)
		{
			Intent intent = new Intent(getActivity(),FaqActivity.class);
			startActivity(intent);
		}
		else if(v == layout_gallery)
		{
			Intent intent = new Intent(getActivity(),GalleryActivity.class);
			startActivity(intent);
		}
		else if(v == layout_language)
		{
			Intent intent = new Intent(getActivity(),LanguagesActivity.class);
			// Here "from" is sent as the boolean false, while the other screens get string extras.
			intent.putExtra("from", false);
			startActivity(intent);
		}
		else if(v == layout_userguide)
		{
			Intent intent = new Intent(getActivity(),UserGuideActivity.class);
			intent.putExtra("_from", "all");
			startActivity(intent);
		}
		else if(v == layout_setting)
		{
			Intent intent = new Intent(getActivity(),Nearby_Seeting_Activity.class);
			startActivity(intent);
		}

		else if(v == layout_internetlessbrowsing)
		{
			Intent intent = new Intent(getActivity(),InternetlessDownloadActivity.class);
			startActivity(intent);
		}
		else if(v == layout_share)
		{
			// Tapping the share row removes it from the layout (GONE) instead of opening a screen.
			layout_share.setVisibility(View.GONE);
		}
    }
    
    /**
     * Shows a yes/no dialog that can't be cancelled with the back key or an outside tap. Yes marks
     * Data_Class as redirecting from "more" and opens WelcomeActivity; No only closes the dialog.
     */
    void showWarningWith_Ok(String title, String msg,String redirectFrom)
	{
		
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle(title);
		adb.setCancelable(false);
		
		// Joining with "" turns a null msg into the text "null" rather than passing null to
		// setMessage.
		adb.setMessage(""+msg);
		
		adb.setPositiveButton(getString(R.string.Logout_yes), new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{	
				Intent intent = new Intent(getActivity(), WelcomeActivity.class);
				// Both redirect fields are written on the shared object before startActivity is
				// called.
				dclass.isRedirect = true;
				dclass.callFrom="more";
				startActivity(intent);
			}});
		
		adb.setNegativeButton(getString(R.string.Logout_no), new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
			}});
		
		AlertDialog d = adb.create();
		d.show();
		
	}
}
