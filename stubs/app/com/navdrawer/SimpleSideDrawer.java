// Replacement for com.navdrawer.SimpleSideDrawer (not the real library): a panel laid over the
// activity's content on the right, shown or hidden.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleSideDrawer {
    private final Activity activity;
    private View behind;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    /** Adds the layout to the window's content frame, so Activity.findViewById finds its views. */
    public void setRightBehindContentView(int layoutResId) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        behind = activity.getLayoutInflater().inflate(layoutResId, content, false);
        ((FrameLayout.LayoutParams) behind.getLayoutParams()).gravity = Gravity.END;
        behind.setClickable(true);
        behind.setVisibility(View.GONE);
        content.addView(behind);
    }

    public void toggleRightDrawer() {
        if (isClosed()) {
            behind.bringToFront();
            behind.setVisibility(View.VISIBLE);
        } else {
            closeRightSide();
        }
    }

    public void closeRightSide() {
        behind.setVisibility(View.GONE);
    }

    public boolean isClosed() {
        return behind.getVisibility() != View.VISIBLE;
    }
}
