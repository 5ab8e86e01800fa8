/*
 * Shows the subcategories of one category, named by the "id" Intent extra, and opens the places
 * list for whichever subcategory the user taps. onCreate sets up the custom action bar and the
 * list, then FeatchSubCategoryListInPMT posts the category id with the user's credentials. It
 * fills _pmt_SubCategoryList from the details array in the reply. The adapter and the item click
 * handler share that one list, so a tapped position maps straight to its CategoryID. onResume
 * closes this screen whenever the shared dClass flag pmt_addmore or pmt_plan_finish is set.
 */
package com.altaro.sctda;

import RaldeZa.CategoryList;
import RaldeZa.Data_Class;
import RaldeZa.UserHelper;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pmt_SubCategoriesListActivity extends Activity {
	
	
	ListView list_Subcategories;
	Data_Class dClass;
	Pmt_CategoriesListAdapter _adapter;
	private TextView tv_title_action;
	private ImageView btn_left;
	
	public ArrayList<CategoryList> _pmt_SubCategoryList = new ArrayList<CategoryList>();
	private String _Catid;
	TextView tv_Title_heading;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume depends on the dClass value assigned in onCreate, which runs first.
		// pmt_plan_finish is set by the rate-the-day dialog's OK button, so if this screen is
		// beneath that one, it closes when it resumes.
		if(dClass.pmt_addmore){
			this.finish();
		}else if(dClass.pmt_plan_finish){
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pmt__sub_categories_list);
		// Category whose subcategories are fetched; it is sent as catid.
		_Catid=this.getIntent().getStringExtra("id");
		
		ActionBar ac = getActionBar();
		ac.setDisplayShowHomeEnabled(false);
		ac.setDisplayShowTitleEnabled(false);
		
		LayoutInflater li = LayoutInflater.from(this);
		View cV = li.inflate(R.layout.action_bar_frag_home, null);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		ac.setDisplayShowCustomEnabled(true);
		ac.setCustomView(cV, layout);
		
		tv_title_action = (TextView) findViewById(R.id.tv_title_action);
		tv_title_action.setText(this.getString(R.string.makemyday));
		
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Pmt_SubCategoriesListActivity.this.finish();
			}
		});
		// Assigned before FeatchSubCategoryListInPMT is called at the end of onCreate, which needs
		// it.
		dClass=Data_Class.shared_DataClass();
		
		tv_Title_heading=(TextView)findViewById(R.id.tv_Title_heading);
		tv_Title_heading.setText(this.getString(R.string.subcategories));
		
		Typeface font_type = Typeface.createFromAsset(getAssets(), "fonts/BOOKOSBI.otf");
		tv_Title_heading.setTypeface(font_type);
		
		list_Subcategories=(ListView)findViewById(R.id.list_Subcategories);
		
		list_Subcategories.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent pmt_places_details=new Intent(Pmt_SubCategoriesListActivity.this,Pmt_PlacesListActivity.class);
				// position indexes _pmt_SubCategoryList, the same list the adapter displays, so
				// the tapped row and the entry always match.
				pmt_places_details.putExtra("id", _pmt_SubCategoryList.get(position).CategoryID);
				startActivity(pmt_places_details);
			}
		});
		FeatchSubCategoryListInPMT();
	}

	/**
	 * Expects dClass._curUser to be set, because its id and login key are read without a null
	 * check.
	 */
	void FeatchSubCategoryListInPMT()
	{
		dClass.showLoading(this.getString(R.string.loading), Pmt_SubCategoriesListActivity.this);
		AsyncHttpClient client = new AsyncHttpClient();client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("langid", dClass.langid);
		params.put("userid", dClass._curUser.userID);
		params.put("loginkey", dClass._curUser.userLoginKey);
		params.put("catid", _Catid);
		client.post(UserHelper._GetSubCategoryListForPMT(), params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				try
				{
					JSONObject jObj=new JSONObject(response);
					// The loader is hidden on each branch separately, and in the catch below on a
					// parse exception.
					if(Integer.parseInt(jObj.getJSONObject("error").getString("hasError"))>0){
						dClass.hideLoading();
						String error = jObj.getJSONObject("error").getString("errorMessage");
						dClass.AlertMessage(Pmt_SubCategoriesListActivity.this.getString(R.string.error), error, Pmt_SubCategoriesListActivity.this);
					}else{
						 JSONArray array = jObj.getJSONObject("response").getJSONArray("details");
							// An empty details array leaves the earlier list and adapter untouched
							// and only hides the loader.
							if(array.length()>0){
								// The list is cleared before it is refilled, so a repeated fetch
								// does not duplicate entries.
								_pmt_SubCategoryList.clear();
								for(int i=0;i<array.length();i++){
									_pmt_SubCategoryList.add(CategoryList.loadJson(array.getJSONObject(i)));
								}
								// A new adapter is built over the filled list after each
								// successful fetch.
								_adapter=new Pmt_CategoriesListAdapter(Pmt_SubCategoriesListActivity.this, _pmt_SubCategoryList);
								list_Subcategories.setAdapter(_adapter);
								dClass.hideLoading();
							}else{
								dClass.hideLoading();
							}
						}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dClass.hideLoading();
					// Any parse failure, including a non-numeric hasError or a missing key, is
					// reported as a bad reply.
					dClass.AlertMessage(getString(R.string.error), getString(R.string.bad_reply), Pmt_SubCategoriesListActivity.this);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dClass.hideLoading();
				dClass.AlertMessage(Pmt_SubCategoriesListActivity.this.getString(R.string.network_problem), Pmt_SubCategoriesListActivity.this.getString(R.string.network_problem_text), Pmt_SubCategoriesListActivity.this);
			}
		});
	}
}
