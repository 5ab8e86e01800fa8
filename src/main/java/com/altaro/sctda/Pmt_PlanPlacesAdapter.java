/*
 * Binds place entries to rows that show a title, a from time and a to time, and sends taps back to
 * the owning Pmt_PlanePlacesListActivity. Tapping a time calls set_and_check_timeStemp with the
 * row position and true for the from time or false for the to time; the entry's is_error flag
 * picks the colour of both times. A detail button opens DetailsPlacesActivity with the entry
 * itself, the origin "list" and the position.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Pmt_PlanPlacesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Typed as the list activity rather than a plain Context because the time taps call its
     * set_and_check_timeStemp and the detail button starts activities from it.
     */
    public Pmt_PlanePlacesListActivity context;
    ArrayList<PlaceDetails> data;
    Data_Class dClass;

    public Pmt_PlanPlacesAdapter(Pmt_PlanePlacesListActivity context, ArrayList<PlaceDetails> _plandata) {
        dClass = Data_Class.shared_DataClass();
        this.context = context;
        this.data = _plandata;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        Holder holder;
        if (view == null) {
            // A langid equal to "2", ignoring case, selects the _arb row layout; the choice is
            // fixed when a row is first inflated.
            if (dClass.langid.equalsIgnoreCase("2"))
                view = inflater.inflate(R.layout.pmt_plan_places_adapter_arb, parent, false);
            else
                view = inflater.inflate(R.layout.pmt_plan_places_adapter, parent, false);
            holder = new Holder();
            holder.tv_placename = (TextView) view.findViewById(R.id.tv_placename);
            holder.btn_time_from = (TextView) view.findViewById(R.id.btn_time_from);
            holder.btn_time_to = (TextView) view.findViewById(R.id.btn_time_to);
            holder.btn_go_detail = (ImageView) view.findViewById(R.id.btn_go_detail);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.tv_placename.setText(data.get(position).Title);
        holder.btn_time_from.setText(data.get(position).placeUnixTime_text_from);
        // The position goes in the view tag and is read back on click, so a recycled row reports
        // the position it was last bound to; the listener is replaced on every bind as well.
        holder.btn_time_from.setTag(Integer.valueOf(position));
        holder.btn_time_from.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int id = (Integer) v.getTag();
                context.set_and_check_timeStemp(id, true);
            }
        });

        holder.btn_time_to.setText(data.get(position).placeUnixTime_text_to);
        holder.btn_time_to.setTag(Integer.valueOf(position));
        holder.btn_time_to.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int id = (Integer) v.getTag();
                context.set_and_check_timeStemp(id, false);
            }
        });

        // Both times share one colour chosen from is_error on every bind, so a recycled row never
        // keeps the previous entry's colour.
        if(data.get(position).is_error){
            holder.btn_time_from.setTextColor(Color.parseColor("#fc0202"));
            holder.btn_time_to.setTextColor(Color.parseColor("#fc0202"));
        } else {
            holder.btn_time_from.setTextColor(Color.parseColor("#35b8b3"));
            holder.btn_time_to.setTextColor(Color.parseColor("#35b8b3"));
        }

        holder.btn_go_detail.setTag(Integer.valueOf(position));
        holder.btn_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id =(Integer) v.getTag();
                Intent intent = new Intent(context, DetailsPlacesActivity.class);
                // The entry is passed whole as an extra, so PlaceDetails must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("details",data.get(id));
                intent.putExtra("from","list");
                intent.putExtra("posi",id);
                context.startActivity(intent);
            }
        });

        return view;
    }

    private class Holder {
        TextView tv_placename;
        TextView btn_time_from;
        TextView btn_time_to;
        ImageView btn_go_detail;

    }
}
