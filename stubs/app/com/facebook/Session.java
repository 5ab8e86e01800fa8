// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt): nobody signs in unless a test
// sets a user with setTestUser.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;

public class Session {
    static GraphUser user;
    private static Session active;
    private SessionState state = SessionState.CREATED;

    /** Test hook: sign-in succeeds as this user; a null id (the default) clears it. Drops the active session. */
    public static void setTestUser(String id, String firstName, String email) {
        user = id == null ? null : new GraphUser(id, firstName, email);
        active = null;
    }

    public static Session getActiveSession() {
        if (active == null) {
            active = new Session();
        }
        return active;
    }

    /** Opens at once when a test user is set, otherwise the login fails; the callback comes on the main looper. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = getActiveSession();
        session.state = user != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
        post(() -> callback.call(session, session.state, null));
        return session;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    /**
     * Always false here, whereas the SDK's session takes in a login result and returns true when
     * it handled it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }
}
