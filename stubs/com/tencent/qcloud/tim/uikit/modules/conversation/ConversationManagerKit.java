// Stand-in for Tencent's TUIKit chat UI: the logged-in user's conversation list, loaded from the
// IM stand-in and reloaded when a message arrives; pin and delete go through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit extends V2TIMAdvancedMsgListener {
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final List<ConversationInfo> allList = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    private ConversationManagerKit() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** The list as last loaded; deleteConversation removes from it. */
    public List<ConversationInfo> getAllList() {
        return allList;
    }

    void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    void loadConversation() {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                allList.clear();
                for (V2TIMConversation c : list) {
                    allList.add(new ConversationInfo(c));
                }
                notifyChanged();
            }

            @Override
            public void onError(int code, String desc) {
                allList.clear();
                notifyChanged();
            }
        });
    }

    void setConversationTop(ConversationInfo info) {
        V2TIMManager.getConversationManager().pinConversation(info.getConversation().getConversationID(), !info.isTop(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadConversation();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void deleteConversation(int position, ConversationInfo info) {
        V2TIMManager.getConversationManager().deleteConversation(info.getConversation().getConversationID(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                allList.remove(info);
                notifyChanged();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        loadConversation();
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        notifyChanged();
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
