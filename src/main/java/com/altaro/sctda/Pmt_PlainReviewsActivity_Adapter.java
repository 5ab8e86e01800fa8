/*
 * Binds each review in a shared list to a row: comment text, author name, a five-star rating and a
 * round user thumbnail loaded through a Picasso instance from PicassoBigCache. Rows are recycled
 * through a Holder kept in the view tag, so findViewById runs only when a row is first inflated.
 * The row layout is chosen from the shared langid at inflation, and each bind resets every star
 * and restarts the thumbnail load, so nothing from a recycled row's previous review stays visible.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlanesReviewsData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Pmt_PlainReviewsActivity_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    Picasso pic;
    Data_Class dClass;
    /**
     * The same list object the caller passes in; changes the caller makes show here after
     * notifyDataSetChanged.
     */
    ArrayList<PlanesReviewsData> data;

    public Pmt_PlainReviewsActivity_Adapter(Context context, ArrayList<PlanesReviewsData> data) {
        dClass = Data_Class.shared_DataClass();
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        pic = PicassoBigCache.INSTANCE.getPicassoBigCache(context);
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

            // A langid equal to "2", ignoring case, selects the _arabic row layout; since the
            // choice is made only at inflation, a recycled row keeps the layout it was created
            // with.
            if (dClass.langid.equalsIgnoreCase("2"))
                view = inflater.inflate(R.layout.adapter_plain_reviews_arabic, parent, false);
            else
                view = inflater.inflate(R.layout.adapter_plain_reviews, parent, false);

            holder = new Holder();
            holder.star_1 = (ImageView) view.findViewById(R.id.star_1);
            holder.star_2 = (ImageView) view.findViewById(R.id.star_2);
            holder.star_3 = (ImageView) view.findViewById(R.id.star_3);
            holder.star_4 = (ImageView) view.findViewById(R.id.star_4);
            holder.star_5 = (ImageView) view.findViewById(R.id.star_5);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_comment_username = (TextView) view.findViewById(R.id.tv_comment_username);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.loading);
            holder.img_user = (ImageView) view.findViewById(R.id.img_user);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.tv_comment.setText(data.get(position).Comment);
        holder.tv_comment_username.setText(data.get(position).Name);

        // Fractional ratings are rounded up to a whole number of stars
        double star_dble = Double.parseDouble(data.get(position).rating);
        // For example a rating of "3.2" gives 4.0 and four selected stars, while "0" or "5.1"
        // (ceil 6) falls to the last branch and shows none; "-0.5" ceils to -0.0, casts to 0 and
        // also shows none. Every branch sets all five images, which clears stars left over from a
        // recycled row.
        int star_count = (int) Math.ceil(star_dble);
        if (star_count == 1) {
            holder.star_1.setImageResource(R.drawable.star_selected);
            holder.star_2.setImageResource(R.drawable.star_unselected);
            holder.star_3.setImageResource(R.drawable.star_unselected);
            holder.star_4.setImageResource(R.drawable.star_unselected);
            holder.star_5.setImageResource(R.drawable.star_unselected);
        } else if (star_count == 2) {
            holder.star_1.setImageResource(R.drawable.star_selected);
            holder.star_2.setImageResource(R.drawable.star_selected);
            holder.star_3.setImageResource(R.drawable.star_unselected);
            holder.star_4.setImageResource(R.drawable.star_unselected);
            holder.star_5.setImageResource(R.drawable.star_unselected);
        } else if (star_count == 3) {
            holder.star_1.setImageResource(R.drawable.star_selected);
            holder.star_2.setImageResource(R.drawable.star_selected);
            holder.star_3.setImageResource(R.drawable.star_selected);
            holder.star_4.setImageResource(R.drawable.star_unselected);
            holder.star_5.setImageResource(R.drawable.star_unselected);
        } else if (star_count == 4) {
            holder.star_1.setImageResource(R.drawable.star_selected);
            holder.star_2.setImageResource(R.drawable.star_selected);
            holder.star_3.setImageResource(R.drawable.star_selected);
            holder.star_4.setImageResource(R.drawable.star_selected);
            holder.star_5.setImageResource(R.drawable.star_unselected);
        } else if (star_count == 5) {
            holder.star_1.setImageResource(R.drawable.star_selected);
            holder.star_2.setImageResource(R.drawable.star_selected);
            holder.star_3.setImageResource(R.drawable.star_selected);
            holder.star_4.setImageResource(R.drawable.star_selected);
            holder.star_5.setImageResource(R.drawable.star_selected);
        } else {
            holder.star_1.setImageResource(R.drawable.star_unselected);
            holder.star_2.setImageResource(R.drawable.star_unselected);
            holder.star_3.setImageResource(R.drawable.star_unselected);
            holder.star_4.setImageResource(R.drawable.star_unselected);
            holder.star_5.setImageResource(R.drawable.star_unselected);
        }
        // Shown before each load and hidden by either callback, so it goes away whether or not the
        // thumbnail arrives.
        holder.progressBar.setVisibility(View.VISIBLE);
        // The thumbnail is cropped by PicassoCircleTransform before display; starting a new load
        // on a recycled ImageView makes Picasso cancel any earlier pending request for that view,
        // so an older review's picture does not land on this row.
        pic.load(data.get(position).UserThumbImage).transform(new PicassoCircleTransform()).into(holder.img_user, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Caches one row's child views so binding a recycled row skips the lookups.
     */
    private class Holder {
        ImageView star_1, star_2, star_3, star_4, star_5, img_user;
        TextView tv_comment, tv_comment_username;
        ProgressBar progressBar;
    }
}
