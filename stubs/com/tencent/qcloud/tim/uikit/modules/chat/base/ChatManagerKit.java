// Stand-in for Tencent's TUIKit chat UI: the open chat's messages. Loads them from the IM stand-in,
// sends, deletes and revokes through it, adds the peer's new messages as they arrive and marks the
// chat read; MessageLayout shows the list.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles only one-to-one chats, keyed by the peer's user ID, whereas TUIKit's ChatManagerKit also
 * serves group chats.
 */
public class ChatManagerKit extends V2TIMAdvancedMsgListener {
    private final MessageLayout messageLayout;
    private final List<MessageInfo> messages = new ArrayList<>();
    private ChatInfo chatInfo;

    public ChatManagerKit(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
        messageLayout.setMessages(messages);
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        messages.clear();
        messageLayout.refresh();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    /** Loads the messages before lastMessage (the whole history when null) and marks the chat read. */
    public void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack) {
        if (chatInfo == null) {
            return;
        }
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        // Asks for Integer.MAX_VALUE messages, so one call fetches the whole history before last,
        // where TUIKit loads a fixed-size page per call.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, last, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                if (lastMessage == null) {
                    messages.clear();
                }
                for (V2TIMMessage msg : list) {
                    messages.add(0, MessageInfoUtil.createMessageInfo(msg));
                }
                markRead();
                messageLayout.refresh();
                if (callBack != null) {
                    callBack.onSuccess(messages);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ChatManagerKit", code, desc);
                }
            }
        });
    }

    /** The whole history is in the list once loaded, so a mentioned message is found by reloading it. */
    public void getAtInfoChatMessages(long atInfoMsgSeq, V2TIMMessage lastMessage, IUIKitCallBack callBack) {
        // atInfoMsgSeq and lastMessage are ignored here.
        loadChatMessages(null, callBack);
    }

    public void sendMessage(MessageInfo info, boolean retry) {
        if (chatInfo == null || info == null) {
            return;
        }
        if (retry) {
            messages.remove(info);
        }
        messages.add(info);
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                messageLayout.refresh();
            }

            @Override
            public void onError(int code, String desc) {
                messageLayout.refresh();
            }
        });
    }

    public void deleteMessage(int position, MessageInfo info) {
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(info.getTimMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                messages.remove(info);
                messageLayout.refresh();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void revokeMessage(int position, MessageInfo info) {
        V2TIMManager.getMessageManager().revokeMessage(info.getTimMessage(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                messageLayout.refresh();
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(messageLayout.getContext(), "撤回失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        chatInfo = null;
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        if (chatInfo != null && chatInfo.getId() != null && chatInfo.getId().equals(msg.getUserID())) {
            messages.add(MessageInfoUtil.createMessageInfo(msg));
            markRead();
            messageLayout.refresh();
        }
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        messageLayout.refresh();
    }

    private void markRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
    }
}
