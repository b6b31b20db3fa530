// Stand-in for the Tencent IM SDK: signalling (invite / accept / reject / cancel) between the
// logged-in user and another user, carried by the stand-in server (IMServer).
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Returns the invitation id, or null when not logged in. */
    public String invite(String invitee, String data, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        String inviteID = IMServer.get().invite(me, invitee, data);
        IMServer.ok(callback);
        return inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        IMServer.result(callback, IMServer.get().accept(inviteID, data));
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        IMServer.result(callback, IMServer.get().reject(inviteID, data));
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        IMServer.result(callback, IMServer.get().cancel(V2TIMManager.getInstance().getLoginUser(), inviteID, data));
    }
}
