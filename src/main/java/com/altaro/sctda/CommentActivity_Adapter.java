/*
 * Binds a list of comment records to list rows, one row per element. getView inflates a row layout
 * chosen by the shared language id and caches the row's child views in a Holder kept as the row's
 * tag. It then sets the comment, name and converted time text and starts an asynchronous Picasso
 * load of the user's thumbnail, with a progress bar shown until that load succeeds or fails.
 */
package com.altaro.sctda;

import RaldeZa.CommentsList;
import RaldeZa.Data_Class;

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

public class CommentActivity_Adapter extends BaseAdapter {

	Context context;
	ArrayList<CommentsList> data;
	LayoutInflater inflater;

	Picasso pic;
	/**
	 * Shared settings object; a langid equal to "2", ignoring case, selects the
	 * adapter_comment_arabic layout.
	 */
	Data_Class dClass = Data_Class.shared_DataClass();

	public CommentActivity_Adapter(Context context,
			ArrayList<CommentsList> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		pic = PicassoBigCache.INSTANCE.getPicassoBigCache(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// The layout is picked only when a row is first inflated, so a recycled row keeps the
		// layout it was built with.
		if (convertView == null) {

			if (dClass.langid.equalsIgnoreCase("2")) {
				convertView = inflater.inflate(R.layout.adapter_comment_arabic,
						parent, false);
			} else {
				convertView = inflater.inflate(R.layout.adapter_comment,
						parent, false);
			}

			holder = new Holder();

			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tv_comment_username = (TextView) convertView
					.findViewById(R.id.tv_comment_username);
			holder.tv_comment_datetime = (TextView) convertView
					.findViewById(R.id.tv_comment_datetime);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.loading);
			holder.img_user = (ImageView) convertView
					.findViewById(R.id.img_user);

			// The tag lets recycled rows reuse the holder instead of repeating the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_comment.setText(data.get(position).Comment);
		holder.tv_comment_username.setText(data.get(position).Name);
		holder.tv_comment_datetime.setText(data.get(position).TimeConverted);

		// Shown again on every bind because the same view may have hidden it for an earlier
		// position.
		holder.progressBar.setVisibility(View.VISIBLE);

		// Both callbacks hide the progress bar, so it goes away whether or not the image loads.
		pic.load(data.get(position).UserThumbImage).transform(new PicassoCircleTransform())
				.into(holder.img_user,
						new Callback() {
							@Override
							public void onSuccess() {
								holder.progressBar.setVisibility(View.GONE);
							}
							@Override
							public void onError() {
								holder.progressBar.setVisibility(View.GONE);
							}
						});

		return convertView;
	}

	private class Holder {
		TextView tv_comment;
		TextView tv_comment_username;
		TextView tv_comment_datetime;
		ImageView img_user;
		ProgressBar progressBar;
	}

}
