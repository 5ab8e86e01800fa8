package com.altaro.sctda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altaro.sctda.Util.FileUtil;
import com.squareup.picasso.Callback;

/**
 * One category tile: its image filling the container, with the title over it. "image" is a URL
 * when "INTERNET" is true and a local file otherwise. The views take no taps; the container
 * handles them.
 */
public class Tab_1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_1, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.img_tab);
		final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
		((TextView) view.findViewById(R.id.tv_tab_title)).setText(getArguments().getString("title"));

		// The arguments must be set by whoever creates this fragment. title, image and INTERNET
		// are all read from them.
		if (getArguments().getBoolean("INTERNET")) {
			// The shared Picasso keeps tiles in its large memory cache.
			PicassoBigCache.INSTANCE.getPicassoBigCache(getActivity()).load(getArguments().getString("image")).into(image, new Callback() {
				@Override
				public void onSuccess() {
					// Hidden on both success and error, so the spinner never stays after a failed
					// load.
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					loading.setVisibility(View.GONE);
				}
			});
		} else {
			FileUtil.loadImageFromFile(getActivity(), image, loading, getArguments().getString("image"));
		}
		return view;
	}
}
