// Stand-in for Tencent's TUIKit chat UI: the conversation view, holding the ConversationListLayout
// over ConversationManagerKit.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holds only the list, where TUIKit's ConversationLayout also carries a title bar above
        // it.
        conversationList = new ConversationListLayout(context);
        addView(conversationList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void initDefault() {
        conversationList.setAdapter(conversationList.new ConversationAdapter());
        ConversationManagerKit.getInstance().setAdapter(conversationList.getAdapter());
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void loadConversation() {
        ConversationManagerKit.getInstance().loadConversation();
    }

    public void setConversationTop(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(conversation);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }
}
