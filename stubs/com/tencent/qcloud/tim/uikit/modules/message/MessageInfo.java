// Stand-in for Tencent's TUIKit chat UI: one chat message as the chat views show it, wrapping the
// IM stand-in's V2TIMMessage (built by MessageInfoUtil).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_VIDEO = 0x40;
    public static final int MSG_TYPE_FILE = 0x50;
    public static final int MSG_TYPE_CUSTOM = 0x80;

    private final V2TIMMessage timMessage;
    private final int msgType;
    private final Object extra;

    MessageInfo(V2TIMMessage timMessage, int msgType, Object extra) {
        this.timMessage = timMessage;
        this.msgType = msgType;
        this.extra = extra;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    /** The text of a text message, or a short summary such as "[图片]" for the other types. */
    public Object getExtra() {
        return extra;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public String getFromUser() {
        return timMessage.getSender() != null ? timMessage.getSender() : V2TIMManager.getInstance().getLoginUser();
    }
}
