package com.altaro.sctda;

import RaldeZa.CategoryList;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Plan categories and sub-categories: a row per category with its Title; the list handles taps.
 */
public class Pmt_CategoriesListAdapter extends FilterList_Adapter {

	/**
	 * The rows come entirely from FilterList_Adapter. This class only fixes the element type to
	 * CategoryList.
	 */
	public Pmt_CategoriesListAdapter(Activity activity, ArrayList<CategoryList> data) {
		super(activity, data);
	}
}
