package com.altaro.sctda;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, on the application context, with a memory cache of a quarter
 * of the heap.
 */
public enum PicassoBigCache {
	INSTANCE;

	private Picasso picasso;

	/**
	 * Synchronized so that two first calls build only one Picasso. The application context keeps
	 * the shared instance from holding on to an activity.
	 */
	public synchronized Picasso getPicassoBigCache(Context context) {
		if (picasso == null) {
			// A quarter of the heap limit, in bytes. For example, a 256 MB heap gives a 64 MB
			// cache.
			picasso = new Picasso.Builder(context.getApplicationContext())
					.memoryCache(new LruCache((int) (Runtime.getRuntime().maxMemory() / 4)))
					.build();
		}
		return picasso;
	}
}
