/*
 * Shows a grid of gallery thumbnails fetched from the server for the current language, under a
 * custom action bar whose left button closes the screen. onCreate shows a loading dialog, starts
 * the fetch and wires grid taps to FullScreenViewActivity. The fetch posts langid, parses the JSON
 * reply into the shared Data_Class gallery list and only then attaches a grid adapter over that
 * list, so the full-screen view later pages through the same entries by grid position. Each
 * outcome shown in the handler, whether server error, parse failure, empty result or network
 * failure, hides the loading dialog.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.GalleryList;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryActivity extends Activity {
	GridView gridview;
	private ImageView btn_left;
	private TextView tv_title_action;
	Data_Class dClass;
	Gallery_Adapter _adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		dClass=Data_Class.shared_DataClass();
		ActionBar ftActionBar = getActionBar();
		ftActionBar.setDisplayShowHomeEnabled(false);
		ftActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater avi = LayoutInflater.from(this);
		View ftView = avi
				.inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams ftParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ftActionBar.setDisplayShowCustomEnabled(true);
		ftActionBar.setCustomView(ftView, ftParams);
		
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GalleryActivity.this.finish();
				
			}
		});
		
		tv_title_action =(TextView)findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.gallery));
		dClass.showLoading(getString(R.string.loading), GalleryActivity.this);
		gridview=(GridView)findViewById(R.id.gridView1);
		// No adapter is set until the reply arrives, so the grid stays empty meanwhile.
		FeatchGalleyList();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {       

	        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	        {
	            Intent i = new Intent(GalleryActivity.this, FullScreenViewActivity.class);
	            // The grid position is also the index into the shared gallery list that
	            // FullScreenViewActivity reads.
	            i.putExtra("position", position);
	            startActivity(i);
	        }   
	    });

	}
	void FeatchGalleyList()
	{
		AsyncHttpClient client=new AsyncHttpClient();
		// Ten seconds, given in milliseconds.
		client.setTimeout(10000);
		RequestParams params=new RequestParams();
		params.put("langid",dClass.langid);
		client.post(UserHelper._GalleryList(),params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try
				{
					JSONObject obj =new JSONObject(content);
					// hasError arrives as a string; a non-numeric value or a missing key throws
					// and lands in the catch below.
					int hasError=Integer.parseInt(obj.getJSONObject("error").getString("hasError"));
					if(hasError>0)
					{
						dClass.hideLoading();
						String errorMessage=obj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.gallery), errorMessage, GalleryActivity.this);
					}
					else
					{
						JSONArray data =obj.getJSONObject("response").getJSONArray("details");
						// An empty details array leaves the shared list and any grid already shown
						// untouched and only hides the dialog.
						if(data.length()>0)
						{
							// Cleared first so a repeat fetch replaces the entries rather than
							// appending duplicates.
							dClass._gallery_List.clear();
							for(int i=0;i<data.length();i++)
							{
								dClass._gallery_List.add(GalleryList.loadJson(data.getJSONObject(i)));								
							}
							// A new adapter over the shared list is attached after each successful
							// fetch.
							_adapter=new Gallery_Adapter(GalleryActivity.this,dClass._gallery_List);
							gridview.setAdapter(_adapter);
							_adapter.notifyDataSetChanged();
							dClass.hideLoading();
						}else
						{
							dClass.hideLoading();
							
						}
					}
				}
				catch(Exception e)
				{
					// A malformed response hides the loading dialog and tells the user.
					e.printStackTrace();
					dClass.hideLoading();
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), GalleryActivity.this);
				}
			}
			
			@Override
			public void onFailure(Throwable e, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), GalleryActivity.this);
			}
		});
	}


}
