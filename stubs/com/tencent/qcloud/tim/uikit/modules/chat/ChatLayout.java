// Stand-in for Tencent's TUIKit chat UI: the chat view, a vertical LinearLayout holding the "@"
// bar, the MessageLayout listing the open chat's messages and the InputLayout; messages go
// through ChatManagerKit to the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final ChatManagerKit chatManager;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        atInfoLayout = new TextView(context);
        atInfoLayout.setVisibility(GONE);
        addView(atInfoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chatManager = new ChatManagerKit(messageLayout);
    }

    /** Typed messages are sent into this chat unless the app sets its own handler. */
    public void initDefault() {
        inputLayout.setMessageHandler(info -> sendMessage(info, false));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        chatManager.setCurrentChatInfo(chatInfo);
        loadChatMessages(null);
    }

    public void loadChatMessages(MessageInfo lastMessage) {
        chatManager.loadChatMessages(lastMessage, null);
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        chatManager.sendMessage(msg, retry);
    }

    public void exitChat() {
        chatManager.destroyChat();
        AudioPlayer.getInstance().stopPlay();
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }
}
