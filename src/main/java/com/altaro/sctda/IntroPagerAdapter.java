/*
 * Feeds a list of IntroPage objects to a pager: getCount reports the list size, and getItem builds
 * a fresh IntroFragment for a position with that page in its arguments.
 */
package com.altaro.sctda;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so getItem and getCount see later changes to the caller's list.
     */
    public ArrayList<IntroPage> pages;

    public IntroPagerAdapter(FragmentManager fm, ArrayList<IntroPage> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        IntroFragment f = new IntroFragment();

        Bundle data = new Bundle();
        data.putParcelable(IntroFragment.TAG_ITEM, pages.get(position));
        f.setArguments(data);

        return f;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

}
