package com.altaro.sctda;

import RaldeZa.SearchResult;

import android.content.Context;

import java.util.ArrayList;

/**
 * Search results of places and events: the same rows as the bookmark list.
 */
public class SearchResult_Adapter extends InterestList_Adapter_Bookmark {

	/**
	 * Only the element type differs. The rows come from InterestList_Adapter_Bookmark.
	 */
	public SearchResult_Adapter(Context context, ArrayList<SearchResult> data) {
		super(context, data);
	}
}
