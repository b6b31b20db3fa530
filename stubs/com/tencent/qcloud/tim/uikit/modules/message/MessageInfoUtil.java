// Stand-in for Tencent's TUIKit chat UI: builds chat messages (MessageInfo) for sending and from
// received IM messages, and recognises the call module's invitation payload.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    /** businessID and action of a call invitation ("dialing") sent by the call module. */
    public static final String BUSINESS_ID_AV_CALL = "av_call";
    public static final int ACTION_DIALING = 1;

    public static MessageInfo buildTextMessage(String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildCustomMessage(String data) {
        return createMessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static MessageInfo buildImageMessage(Uri uri) {
        return createMessageInfo(V2TIMManager.getMessageManager().createImageMessage(path(uri)));
    }

    public static MessageInfo buildVideoMessage(Uri uri) {
        return createMessageInfo(V2TIMManager.getMessageManager().createVideoMessage(path(uri)));
    }

    public static MessageInfo buildFileMessage(Uri uri) {
        return createMessageInfo(V2TIMManager.getMessageManager().createFileMessage(path(uri), uri.getLastPathSegment()));
    }

    public static MessageInfo createMessageInfo(V2TIMMessage msg) {
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return new MessageInfo(msg, MessageInfo.MSG_TYPE_TEXT, msg.getTextElem().getText());
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return new MessageInfo(msg, MessageInfo.MSG_TYPE_IMAGE, "[图片]");
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return new MessageInfo(msg, MessageInfo.MSG_TYPE_VIDEO, "[视频]");
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return new MessageInfo(msg, MessageInfo.MSG_TYPE_FILE, "[文件]");
            default:
                return new MessageInfo(msg, MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
        }
    }

    /** True for a call invitation payload: an online invitee gets the call through signalling. */
    public static boolean isOnlineIgnoredDialing(byte[] data) {
        try {
            JsonElement json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) {
                return false;
            }
            JsonObject o = json.getAsJsonObject();
            return o.has("businessID") && BUSINESS_ID_AV_CALL.equals(o.get("businessID").getAsString())
                    && o.has("action") && o.get("action").getAsInt() == ACTION_DIALING;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
