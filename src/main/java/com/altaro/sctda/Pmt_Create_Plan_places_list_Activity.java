/*
 * Shows the places of the plan being built, held in the shared Data_Class singleton's
 * create_plan.place_list, sorted by their from-time and listed through
 * Pmt_Create_Plan_places_list_Adapter. onCreate picks an Arabic or default layout, fills the
 * header, then sorts and binds the list, and opens the category list at once when the plan has no
 * places yet. onResume reads flags left in Data_Class to close the screen, update a bookmark or
 * re-sort after more places were added. The bottom buttons lead to more categories, to booking and
 * reservation, or to a map of the plan's places.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;

public class Pmt_Create_Plan_places_list_Activity extends Activity implements OnClickListener {

	Pmt_Create_Plan_places_list_Adapter _adapter ;
	private TextView btn_add_more,btn_finish,btn_map;
	Data_Class dClass=Data_Class.shared_DataClass();
	ListView list_places;
	@Override
	protected void onResume() {
		super.onResume(); 
		// Branches are checked in order and only the first match runs: a finished plan closes this
		// screen before any bookmark or add-more flag is looked at, and a bookmark change seen
		// together with pmt_addmore leaves pmt_addmore set for the next resume.
		if(dClass.pmt_plan_finish){
			finish();
		}else if(dClass.bookmark_posi!=-1 && dClass.bookmark_remove){
			// bookmark_posi indexes the sorted place_list, the same list the adapter shows, so
			// changing that entry and notifying redraws its row; all three bookmark flags are then
			// reset so the change is applied once.
			dClass.create_plan.place_list.get(dClass.bookmark_posi).Bookmark="no";
			_adapter.notifyDataSetChanged();
			dClass.bookmark_posi=-1;
			dClass.bookmark_remove=false;
			dClass.bookmark_add=false;
		}else if(dClass.bookmark_posi!=-1 && dClass.bookmark_add){
			dClass.create_plan.place_list.get(dClass.bookmark_posi).Bookmark="yes";
			_adapter.notifyDataSetChanged();
			dClass.bookmark_posi=-1;
			dClass.bookmark_remove=false;
			dClass.bookmark_add=false;
		}else if(dClass.pmt_addmore){
			dClass.pmt_addmore=false;
			// Coming back from adding places with an empty list closes the screen; otherwise the
			// list is sorted again so any newly added places take their slot in from-time order.
			if(dClass.create_plan.place_list.size()==0){
				finish();
			}else{
				Collections.sort(dClass.create_plan.place_list, new CustomComparator());
				_adapter.notifyDataSetChanged();
			}
		} 
		 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dClass=Data_Class.shared_DataClass();
		// Language id "2" selects the Arabic layout; the adapter makes the same choice for its
		// rows.
		if(dClass.langid.equalsIgnoreCase("2")){
			setContentView(R.layout.activity_pmt__create__plan_places_list_arabic);
		}else{
			setContentView(R.layout.activity_pmt__create__plan_places_list_);
		}
		
		// Cleared here so a flag left over from an earlier visit cannot trigger the add-more
		// branch in the onResume that follows onCreate.
		dClass.pmt_addmore=false;
		ActionBar actionbar = this.getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(Pmt_Create_Plan_places_list_Activity.this).inflate(R.layout.action_bar_frag_home, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,
		Gravity.CENTER);

		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setCustomView(mCustomView, params);

		TextView title=(TextView) findViewById(R.id.tv_title_action);
		title.setText(getString(R.string.makemyday));
		
		ImageView btn_left=(ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Pmt_Create_Plan_places_list_Activity.this.finish();
			}
		});
		dClass=Data_Class.shared_DataClass(); 
		TextView tv_heading=(TextView) findViewById(R.id.tv_heading);
		TextView tv_plan_name=(TextView) findViewById(R.id.tv_plan_name);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/BOOKOSBI.otf");
		tv_heading.setTypeface(typeFace);
		tv_plan_name.setText(dClass.create_plan.PlanName);
		
		TextView tv_plan_date=(TextView) findViewById(R.id.tv_plan_date);
		tv_plan_date.setText(dClass.create_plan.date_show);
		
		btn_add_more=(TextView) findViewById(R.id.btn_add_more);
		btn_add_more.setOnClickListener(this);
		
		btn_finish=(TextView) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		
		btn_map=(TextView) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(this);
		
		list_places=(ListView) findViewById(R.id.list_places);
		// Sorted before the adapter is built; the adapter keeps this same list object as its data,
		// so later sorts and removals on it change what the rows show.
		Collections.sort(dClass.create_plan.place_list, new CustomComparator());
		_adapter=new Pmt_Create_Plan_places_list_Adapter(this, dClass.create_plan.place_list);
		list_places.setAdapter(_adapter); 
		
		// An empty plan sends the user straight to category selection, with this screen left
		// underneath it.
		if(dClass.create_plan.place_list.size()<=0){
			Intent intent=new Intent(this,Pmt_CategoriesListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Orders places by the text form of placeUnixTime_from, compared character by character with
	 * String.compareTo rather than as numbers.
	 */
	public class CustomComparator implements Comparator<PlaceDetails> {
		    @Override
		    public int compare(PlaceDetails o1, PlaceDetails o2) {
		    	return (""+o1.placeUnixTime_from).compareTo(""+o2.placeUnixTime_from);
		    }
		}
	
	
	@Override
	public void onClick(View v) {
		if(v==btn_add_more){
			// A plan holds at most 15 places: with 15 or more in the list the tap does nothing.
			if(dClass.create_plan.place_list.size()<15){
				Intent intent=new Intent(this,Pmt_CategoriesListActivity.class);
				startActivity(intent);
				
			}
		}else if(v==btn_finish){
			// Booking needs at least one place; with an empty plan the tap is ignored.
			if(dClass.create_plan.place_list.size()>0){
				Intent intent=new Intent(this,Pmt_BookingAndReservationActivity.class);
				startActivity(intent);
			}
		}else if(v==btn_map){ 
			Intent intent=new Intent(this,MapPlanPlacesActivity.class);
			// Marks the map as opened from plan creation; the adapter sends "list" under the same
			// key to the details screen.
			intent.putExtra("from", "create");
			startActivity(intent);
		}
		
	}
}
