package com.altaro.sctda;

import RaldeZa.EventListDate;
import RaldeZa.SearchResult;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One event, shown as DetailsPlacesActivity shows a place, with its dates and without the bookmark
 * tab. "from" "search" passes a SearchResult in "details"; "list" leaves the event in
 * CurrentEventListDate, with local images when it is not online.
 */
public class DetailsEventsActivity extends DetailsPlacesActivity
{
	String dates;

	@Override
	void readDetails()
	{
		// CommentActivity receives this type, so comments go to the event rather than to a place
		// with the same ID.
		type = "event";
		if (getIntent().getStringExtra("from").equalsIgnoreCase("search"))
		{
			SearchResult d = (SearchResult) getIntent().getSerializableExtra("details");
			ID = d.EventID;
			Title = d.Title;
			Phone = d.CabPhone;
			Address = d.LatLonAddress;
			Website = d.Website;
			Description = d.Description;
			Image = d.Image;
			Latitude = d.Latitude;
			Longitude = d.Longitude;
			dates = d.eventStartDate + " - " + d.eventEndDate;
		}
		else
		{
			// "list" reads the static holder instead of the intent, so CurrentEventListDate must
			// be set before this activity starts.
			EventListDate d = CurrentEventListDate.currentEventListDate;
			online = CurrentEventListDate.online;
			ID = d.EventID;
			Title = d.Title;
			Phone = d.contactNumber;
			Address = d.LatLonAddress;
			Website = d.Website;
			Description = d.Desc;
			if (online) {
				Image = d.Image;
			} else {
				Image = d.bImage;
			}
			Latitude = d.Latitude;
			Longitude = d.Longitude;
			dates = d.eventStartDate + " - " + d.eventEndDate;
		}
		// Events use share_url_event, for example ".../<EventID>/<langid>".
		urlShare = dClass.share_url_event + ID + "/" + dClass.langid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findViewById(R.id.tab_remember).setVisibility(View.GONE);
		// The place layout has no date line: one is put first in its details part, styled as the address.
		TextView tv_dates = new TextView(this);
		tv_dates.setTextColor(((TextView) findViewById(R.id.tv_address)).getTextColors());
		// dates is already set because super.onCreate called readDetails before this line runs.
		tv_dates.setText(dates);
		((LinearLayout) findViewById(R.id.layout_details)).addView(tv_dates, 0);
	}
}
