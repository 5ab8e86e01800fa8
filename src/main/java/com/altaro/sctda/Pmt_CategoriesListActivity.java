/*
 * Fetches the plan categories from the server and shows them in a list; tapping one opens either
 * the places list or a subcategory list for that CategoryID. Leaving by the toolbar button or the
 * back key sets dClass.pmt_addmore before closing. onResume closes this screen when
 * pmt_plan_finish or pmt_addmore is set, so when a child screen sets either flag, returning here
 * also closes this screen. All this state lives in the shared Data_Class instance.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_CategoriesListActivity extends Activity {
	Pmt_CategoriesListAdapter _adapter;
	/**
	 * Filled by FeatchCategoryListInPMT; item positions in the ListView index straight into it.
	 */
	public ArrayList<CategoryList>_pmt_CategoryList = new ArrayList<CategoryList>();
	ListView list_categories;
	private ImageView btn_left;
	private TextView tv_title_action;

	Data_Class dClass;
	@Override
    protected void onResume() {
        super.onResume();
        if(dClass.pmt_plan_finish)
        	this.finish();
        else{
        	// Checked only when pmt_plan_finish is false; either flag alone closes the screen.
        	if(dClass.pmt_addmore)
        		this.finish();	
        }
    }
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pmt__categories);
		
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(
				R.layout.action_bar_frag_home, null);
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, params);
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(getString(R.string.makemyday));

		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		
		// The listener reads dClass, which is assigned a few lines below; this works because a
		// click can only arrive after onCreate has returned.
		btn_left.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dClass.pmt_addmore = true;
				finish();
			}
		});
		
		dClass = Data_Class.shared_DataClass();
		 TextView  tv_heading = (TextView) findViewById(R.id.tv_heading);
		 Typeface fonts = Typeface.createFromAsset(getAssets(), "fonts/BOOKOSBI.otf");
		 tv_heading.setTypeface(fonts);

		 list_categories = (ListView) findViewById(R.id.list_categories);
		 list_categories.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  
				  CategoryList _objPOI = _pmt_CategoryList.get(position);
				  // Case-sensitive match on "no" or "yes"; any other value makes the tap do
				  // nothing.
				  if(_objPOI.SubCategories.equals("no"))
				  {
					Intent i =new Intent(Pmt_CategoriesListActivity.this,Pmt_PlacesListActivity.class);
					  i.putExtra("id", _objPOI.CategoryID);
					  startActivity(i);
				  }
				  else if(_objPOI.SubCategories.equals("yes"))
				  {
					  Intent i =new Intent(Pmt_CategoriesListActivity.this,Pmt_SubCategoriesListActivity.class);
					  i.putExtra("id", _objPOI.CategoryID);
					  startActivity(i);
				  }
				 
			}  
		 });
		 
		 // Runs only at creation; onResume does not reload the list.
		 FeatchCategoryListInPMT();
	}
	
	void FeatchCategoryListInPMT(){
		
		
		
	    dClass.showLoading(getString(R.string.loading), Pmt_CategoriesListActivity.this);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		
		RequestParams params = new RequestParams();
		
		params.put("langid", dClass.langid);
		params.put("userid",dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		
		client.post(UserHelper._GetCategoryListForPMT(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jobj = new JSONObject(content);
					
					// A hasError above 0 means the server rejected the request, and its
					// errorMessage is shown under the error title.
					if(Integer.parseInt(jobj.getJSONObject("error").getString("hasError")) > 0)
					{
						dClass.hideLoading();
						String msg = jobj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(getString(R.string.error), msg, Pmt_CategoriesListActivity.this);
					
					}else{
						
						JSONArray arr = jobj.getJSONObject("response").getJSONArray("details");
						
						// An empty array leaves the current list and adapter as they were and only
						// hides the loading indicator.
						if(arr.length() > 0)
						{
							_pmt_CategoryList.clear();
							for (int i = 0; i < arr.length(); i++) 
							{
								CategoryList row = CategoryList.loadJson(arr.getJSONObject(i));
								
								_pmt_CategoryList.add(row);
							}
							
							// A new adapter is built on each successful load rather than updating
							// the old one.
							_adapter = new Pmt_CategoriesListAdapter(Pmt_CategoriesListActivity.this, _pmt_CategoryList);
							list_categories.setAdapter(_adapter);
							
							dClass.hideLoading();
						}else{
							dClass.hideLoading();
						}
					}
				} catch (Exception w) {
					w.printStackTrace();
					dClass.hideLoading();
					// Reached when the reply is not JSON, hasError is not numeric, or an expected
					// key is missing; loading is hidden first.
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_CategoriesListActivity.this);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(getString(R.string.network_problem), getString(R.string.network_problem_text), Pmt_CategoriesListActivity.this);
			}
		});
		
	}
	/**
	 * Back sets pmt_addmore and closes the screen; other keys get the default handling. Returning
	 * false leaves the event unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		dClass.pmt_addmore = true;
		this.finish();
		return false;
	}

}
