// Stand-in for the Tencent IM SDK: the logged-in user's conversation list, kept by the stand-in
// server (IMServer) from the messages sent.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {

    /** Pinned conversations first, then the most recent message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMServer.ok(callback, IMServer.get().conversations(me));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation c = find(conversationID);
        if (c == null) {
            IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "conversation not found");
        } else {
            IMServer.ok(callback, c);
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMConversation c = find(conversationID);
        IMServer.result(callback, c == null ? IMServer.ERR_INVALID_PARAMETERS : IMServer.get().remove(c));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation c = find(conversationID);
        if (c != null) {
            c.pinned = isPinned;
        }
        IMServer.result(callback, c == null ? IMServer.ERR_INVALID_PARAMETERS : 0);
    }

    /**
     * Only ids of the form c2c_ plus a user id are found; any other id, such as a group
     * conversation id the real SDK accepts, gives null and so ERR_INVALID_PARAMETERS.
     */
    private V2TIMConversation find(String conversationID) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null || conversationID == null || !conversationID.startsWith("c2c_")) {
            return null;
        }
        return IMServer.get().conversation(me, conversationID.substring(4), false);
    }
}
