/*
 * Shows each place's Title in a row whose detail button opens DetailsPlacesActivity with that
 * place, "from" set to "list" and its position as "posi". The list is held by reference, so
 * changes made by the owning screen show after notifyDataSetChanged.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Pmt_PlacesList_Adapter extends BaseAdapter {
	LayoutInflater layoutInflator;
	ArrayList<PlaceDetails> data;
	Data_Class dClass = Data_Class.shared_DataClass();
	Context contex;

	public Pmt_PlacesList_Adapter(Context contex, ArrayList<PlaceDetails> data) {
		this.data = data;
		this.contex = contex;
		this.layoutInflator = LayoutInflater.from(contex);
	}

	@Override
	public int getCount() {
		return this.data.size();

	}

	@Override
	public Object getItem(int position) {

		// Rows read from the list directly, and the list screen takes items by index from its own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the layout it was inflated with; the language check runs only when
		// inflating.
		if (convertView == null) {
			if (dClass.langid.equalsIgnoreCase("2")) {
				convertView = layoutInflator.inflate(
						R.layout.adapter_pmt_places_arabic, null);
			} else {
				convertView = layoutInflator.inflate(
						R.layout.adapter_pmt_places, null);
			}
		}
		TextView tv_place_name_title = (TextView) convertView
				.findViewById(R.id.tv_place_name);
		final ImageView btn_go_detail = (ImageView) convertView
				.findViewById(R.id.btn_go_detail);
		// The position is stored as a string tag and parsed back in the click handler to pick the
		// item and the "posi" extra.
		btn_go_detail.setTag(position + "");
		tv_place_name_title.setText(data.get(position).Title);
		btn_go_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = Integer.parseInt(btn_go_detail.getTag()
						.toString());
				Intent intent = new Intent(Pmt_PlacesList_Adapter.this.contex,
						DetailsPlacesActivity.class);
				intent.putExtra("details", data.get(i));
				intent.putExtra("from", "list");
				intent.putExtra("posi", i);
				contex.startActivity(intent);
			}
		});
		return convertView;
	}

}
