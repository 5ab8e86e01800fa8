// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt): the feed dialog posts nothing;
// with an open session it answers with a post id, otherwise as cancelled (no post id).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    private final Session session;
    private final OnCompleteListener listener;

    private WebDialog(Session session, OnCompleteListener listener) {
        this.session = session;
        this.listener = listener;
    }

    /** The listener is called on the main looper. */
    public void show() {
        Bundle values = new Bundle();
        if (session.isOpened()) {
            values.putString("post_id", "1");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values, null));
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Session session;
        private OnCompleteListener listener;

        /**
         * The context and parameters are ignored, whereas the SDK builds the feed dialog from
         * them.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.session = session;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, listener);
        }
    }
}
