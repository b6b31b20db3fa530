// Stand-in for Tencent's TUIKit chat UI: one row of the conversation list, over the IM stand-in's
// V2TIMConversation.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;

public class ConversationInfo {
    private final V2TIMConversation conversation;

    public ConversationInfo(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    /** The other user's id (the group id for a group). */
    public String getId() {
        return conversation.getUserID();
    }

    public String getTitle() {
        return conversation.getShowName();
    }

    public boolean isGroup() {
        return conversation.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    public boolean isTop() {
        return conversation.isPinned();
    }
}
