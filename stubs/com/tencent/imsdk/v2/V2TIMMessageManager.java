// Stand-in for the Tencent IM SDK: makes, sends, lists, revokes and deletes one-to-one messages of
// the logged-in user through the stand-in server (IMServer).
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createVideoMessage(String videoFilePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, new V2TIMVideoElem(videoFilePath));
    }

    /**
     * fileName is dropped here, unlike the real SDK, whose file element keeps the name given.
     */
    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, new V2TIMFileElem(filePath));
    }

    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null || receiver == null || receiver.isEmpty()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            IMServer.fail(callback, me == null ? IMServer.ERR_SDK_NOT_LOGGED_IN : IMServer.ERR_INVALID_PARAMETERS, "cannot send");
            return;
        }
        IMServer.get().send(message, me, receiver);
        IMServer.ok(callback, message);
    }

    /** Up to count messages with userID older than lastMsg (all when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMServer.ok(callback, IMServer.get().history(me, userID, count, lastMsg));
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        IMServer.result(callback, IMServer.get().revoke(V2TIMManager.getInstance().getLoginUser(), msg));
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        IMServer.result(callback, IMServer.get().delete(V2TIMManager.getInstance().getLoginUser(), messages));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMConversation c = IMServer.get().conversation(V2TIMManager.getInstance().getLoginUser(), userID, false);
        if (c != null) {
            c.unreadCount = 0;
        }
        IMServer.ok(callback);
    }
}
