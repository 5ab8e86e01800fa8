/*
 * Shows a swipeable guide whose pages depend on the "_from" intent extra and the shared language
 * id, with a page counter, title and description kept under the pager. onCreate wires the views
 * and a page listener, fills introPages for one of five sources, then setData builds the adapter
 * and shows the starting page. When langid is "2", each list is built in exact reverse with the
 * _ar images and the pager opens on its last item, so the reader swipes the other way and the
 * counter counts down from the end. The listener and setData both read size and introPages, so
 * setData must run before any page is selected. The skip button only closes the activity.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class UserGuideActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Number of pages in the current list, set by setData and used by the counter text in both
     * orders.
     */
    int size;
    ViewPager mViewPager;
    TextView tv_pages, tv_intro_title, tv_intro_desc;
    Button btn_skip;
    /**
     * Pages in pager order; pager position i is list index i, which is how the listener and
     * setData look up title and description.
     */
    private ArrayList<IntroPage> introPages;
    IntroPagerAdapter mAdapter;
    /**
     * Shared instance from Data_Class; only its langid is read here, compared case-insensitively
     * against "2".
     */
    Data_Class dClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 sets no window animation style for this activity.
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_user_guide);

        Intent intent = getIntent();
        // Selects which page set is built below; the values matched, ignoring case, are home,
        // place, pages, mmd and all.
        String str_from = intent.getStringExtra("_from");

        dClass = Data_Class.shared_DataClass();

        mViewPager = (ViewPager) findViewById(R.id.intro_container);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        tv_pages = (TextView) findViewById(R.id.tv_pages);
        tv_intro_title = (TextView) findViewById(R.id.tv_intro_title);
        tv_intro_desc = (TextView) findViewById(R.id.tv_intro_desc);
        btn_skip.setOnClickListener(this);

        // Registered before the adapter exists; it rewrites the counter and texts each time a page
        // becomes selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Arabic pages are stored in reverse order, so count down from the end
                if(dClass.langid.equalsIgnoreCase("2")) {
                    // Example: with 7 pages in reversed order, position 6 shows "1 / 7" and
                    // position 0 shows "7 / 7", so the count follows reading order rather than
                    // pager index.
                    int page = (size - position);
                    tv_pages.setText(page + " / " + size);
                } else {
                    // Positions are zero-based, so position 0 shows "1 / size".
                    int page = position + 1;
                    tv_pages.setText(page + " / " + size);
                }

                // Title and description come from the same index the pager selected, so they match
                // the page in either order.
                tv_intro_title.setText(introPages.get(position).title);
                tv_intro_desc.setText(introPages.get(position).desc);
            }

        });

        introPages = new ArrayList<>();
        // Seven pages: the six startup and home1 pages, then mmd1; the Arabic list below holds the
        // same entries from last to first.
        if (str_from.equalsIgnoreCase("home")) {
            if(dClass.langid.equalsIgnoreCase("2")) {
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1_ar));
                introPages.add(new IntroPage(getString(R.string.more), getString(R.string.startup5), R.drawable.startup5_ar));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.startup4), R.drawable.startup4_ar));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.startup3), R.drawable.startup3_ar));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.startup2), R.drawable.startup2_ar));
                introPages.add(new IntroPage(getString(R.string.cat_), getString(R.string.home1), R.drawable.home1_ar));
                introPages.add(new IntroPage(getString(R.string.home), getString(R.string.startup1), R.drawable.startup1_ar));
            } else {
                introPages.add(new IntroPage(getString(R.string.home), getString(R.string.startup1), R.drawable.startup1));
                introPages.add(new IntroPage(getString(R.string.cat_), getString(R.string.home1), R.drawable.home1));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.startup2), R.drawable.startup2));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.startup3), R.drawable.startup3));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.startup4), R.drawable.startup4));
                introPages.add(new IntroPage(getString(R.string.more), getString(R.string.startup5), R.drawable.startup5));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1));
            }
        } else if (str_from.equalsIgnoreCase("place")) {
            if(dClass.langid.equalsIgnoreCase("2")) {
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.place4), R.drawable.place4_ar));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.place3), R.drawable.place3_ar));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.place2), R.drawable.place2_ar));
                introPages.add(new IntroPage(getString(R.string.recomendation), getString(R.string.place1), R.drawable.place1_ar));
            } else {
                introPages.add(new IntroPage(getString(R.string.recomendation), getString(R.string.place1), R.drawable.place1));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.place2), R.drawable.place2));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.place3), R.drawable.place3));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.place4), R.drawable.place4));
            }
        } else if (str_from.equalsIgnoreCase("pages")) {
            if(dClass.langid.equalsIgnoreCase("2")) {
                introPages.add(new IntroPage(getString(R.string.info2_head), getString(R.string.info2), R.drawable.info2_ar));
                introPages.add(new IntroPage(getString(R.string.infor), getString(R.string.info1), R.drawable.info1_ar));
            } else {
                introPages.add(new IntroPage(getString(R.string.infor), getString(R.string.info1), R.drawable.info1));
                introPages.add(new IntroPage(getString(R.string.info2_head), getString(R.string.info2), R.drawable.info2));
            }
        } else if (str_from.equalsIgnoreCase("mmd")) {
            if(dClass.langid.equalsIgnoreCase("2")) {
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd5), R.drawable.mmd5_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd4), R.drawable.mmd4_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd3), R.drawable.mmd3_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd2), R.drawable.mmd2_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1_ar));
            } else {
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd2), R.drawable.mmd2));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd3), R.drawable.mmd3));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd4), R.drawable.mmd4));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd5), R.drawable.mmd5));
            }
        } else if (str_from.equalsIgnoreCase("all")) {
            if(dClass.langid.equalsIgnoreCase("2")) {
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd5), R.drawable.mmd5_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd4), R.drawable.mmd4_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd3), R.drawable.mmd3_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd2), R.drawable.mmd2_ar));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1_ar));

                introPages.add(new IntroPage(getString(R.string.info2_head), getString(R.string.info2), R.drawable.info2_ar));
                introPages.add(new IntroPage(getString(R.string.infor), getString(R.string.info1), R.drawable.info1_ar));

                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.place4), R.drawable.place4_ar));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.place3), R.drawable.place3_ar));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.place2), R.drawable.place2_ar));
                introPages.add(new IntroPage(getString(R.string.recomendation), getString(R.string.place1), R.drawable.place1_ar));

                introPages.add(new IntroPage(getString(R.string.more), getString(R.string.startup5), R.drawable.startup5_ar));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.startup4), R.drawable.startup4_ar));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.startup3), R.drawable.startup3_ar));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.startup2), R.drawable.startup2_ar));
                introPages.add(new IntroPage(getString(R.string.cat_), getString(R.string.home1), R.drawable.home1_ar));
                introPages.add(new IntroPage(getString(R.string.home), getString(R.string.startup1), R.drawable.startup1_ar));
            } else {
                introPages.add(new IntroPage(getString(R.string.home), getString(R.string.startup1), R.drawable.startup1));
                introPages.add(new IntroPage(getString(R.string.cat_), getString(R.string.home1), R.drawable.home1));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.startup2), R.drawable.startup2));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.startup3), R.drawable.startup3));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.startup4), R.drawable.startup4));
                introPages.add(new IntroPage(getString(R.string.more), getString(R.string.startup5), R.drawable.startup5));

                introPages.add(new IntroPage(getString(R.string.recomendation), getString(R.string.place1), R.drawable.place1));
                introPages.add(new IntroPage(getString(R.string.nearby), getString(R.string.place2), R.drawable.place2));
                introPages.add(new IntroPage(getString(R.string.bookmark), getString(R.string.place3), R.drawable.place3));
                introPages.add(new IntroPage(getString(R.string.search), getString(R.string.place4), R.drawable.place4));

                introPages.add(new IntroPage(getString(R.string.infor), getString(R.string.info1), R.drawable.info1));
                introPages.add(new IntroPage(getString(R.string.info2_head), getString(R.string.info2), R.drawable.info2));

                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd1), R.drawable.mmd1));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd2), R.drawable.mmd2));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd3), R.drawable.mmd3));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd4), R.drawable.mmd4));
                introPages.add(new IntroPage(getString(R.string.makemyday_cap), getString(R.string.mmd5), R.drawable.mmd5));
            }
        }
        // Builds the adapter from the filled list and shows the starting page.
        setData(introPages);
    }

    /**
     * Stores the page count, hands the list to a new adapter and shows the starting page; the
     * texts are read from the introPages field, so the argument must be that same list, as
     * onCreate passes it.
     */
    public void setData(ArrayList<IntroPage> arr_intro) {
        size = arr_intro.size();
        mAdapter = new IntroPagerAdapter(getSupportFragmentManager(), arr_intro);
        mViewPager.setAdapter(mAdapter);
        // Correct for both orders: the Arabic start is the last index, which the listener's
        // formula also maps to 1.
        tv_pages.setText("1 / " + size);

        // Arabic starts at the last page since the list is reversed
        if(dClass.langid.equalsIgnoreCase("2")) {
            // Passing size, one past the last index, lands on the last page because ViewPager
            // clamps an out-of-range item to count - 1; false skips the scroll animation.
            mViewPager.setCurrentItem(introPages.size(), false);
            // Texts are set here for the last item, the Arabic starting page.
            tv_intro_title.setText(introPages.get(introPages.size()-1).title);
            tv_intro_desc.setText(introPages.get(introPages.size()-1).desc);
        } else {
            // Other languages start on index 0, the pager's default position.
            tv_intro_title.setText(introPages.get(0).title);
            tv_intro_desc.setText(introPages.get(0).desc);
        }
    }

    @Override
    public void onClick(View v) {
        // The skip button is the only view using this listener; finish returns to the caller with
        // no result set.
        if (v == btn_skip) {
            finish();
        }
    }
}
