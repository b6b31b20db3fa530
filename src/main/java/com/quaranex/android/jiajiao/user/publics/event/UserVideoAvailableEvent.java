/*
 * Pairs a user id with an availability flag. Both are set once at construction and read back
 * through the two getters.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class UserVideoAvailableEvent {
    private String userId;
    private boolean available;

    public UserVideoAvailableEvent(String userId, boolean available) {
        this.userId = userId;
        this.available = available;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getAvailable() {
        return available;
    }
}
