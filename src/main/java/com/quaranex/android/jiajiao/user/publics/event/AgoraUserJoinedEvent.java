/*
 * Carries a user id string, set once when the object is built.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class AgoraUserJoinedEvent {

    String uid;

    public AgoraUserJoinedEvent(String uid) {
        this.uid = uid;
    }
}
