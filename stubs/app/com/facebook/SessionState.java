// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt).
package com.facebook;

/**
 * Only three of the SDK's states. There is no plain CLOSED, so isClosed is true only after a
 * failed login.
 */
public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED;
    }
}
