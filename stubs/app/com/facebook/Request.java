// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt): the /me request answers with
// the test user when the session is open, otherwise with null.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** The callback comes on the main looper. */
    public void executeAsync() {
        GraphUser me = session.isOpened() ? Session.user : null;
        Session.post(() -> callback.onCompleted(me, new Response()));
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
