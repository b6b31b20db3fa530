// Stand-in for Tencent's TUIKit chat UI: the message list of a chat, a RecyclerView of plain rows
// (row 0 is an empty header) with the app's click, long-press and pop-menu callbacks.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.LinkMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnPopActionClickListener {
        void onCopyClick(int position, MessageInfo msg);

        void onDeleteMessageClick(int position, MessageInfo msg);

        void onRevokeMessageClick(int position, MessageInfo msg);

        void onSendMessageClick(MessageInfo msg, boolean retry);
    }

    private List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnPopActionClickListener onPopActionClickListener;
    private MessageContentHolder.OnMsgBtClickListener onMsgBtClickListener;
    private BaseUserEntity friendEntity;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    /** The list ChatManagerKit keeps for the open chat. */
    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
        refresh();
    }

    public void refresh() {
        getAdapter().notifyDataSetChanged();
        scrollToPosition(getAdapter().getItemCount() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        onPopActionClickListener = listener;
    }

    public void setOnMsgBtClickListener(MessageContentHolder.OnMsgBtClickListener listener) {
        onMsgBtClickListener = listener;
    }

    /** The other user of the chat; their messages show their face. */
    public void setFriendEntity(BaseUserEntity friendEntity) {
        this.friendEntity = friendEntity;
        getAdapter().notifyDataSetChanged();
    }

    /** Menu for the message at index of the list: copy (text), delete, revoke (own) or resend (own, failed). */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        List<PopMenuAction> actions = new ArrayList<>();
        int status = info.getTimMessage().getStatus();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(action("复制", l -> l.onCopyClick(index, info)));
        }
        actions.add(action("删除", l -> l.onDeleteMessageClick(index, info)));
        if (info.isSelf() && status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            actions.add(action("撤回", l -> l.onRevokeMessageClick(index, info)));
        }
        if (info.isSelf() && status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            actions.add(action("重发", l -> l.onSendMessageClick(info, true)));
        }
        ListView menu = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        menu.setAdapter(adapter);
        adapter.setDataSource(actions);
        PopupWindow popup = PopWindowUtil.popupWindow(menu, view, 0, 0);
        menu.setOnItemClickListener((parent, v, i, id) -> {
            popup.dismiss();
            actions.get(i).getActionClickListener().onActionClick(index, info);
        });
    }

    private PopMenuAction action(String name, PopCall onClick) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener((position, data) -> {
            if (onPopActionClickListener != null) {
                onClick.call(onPopActionClickListener);
            }
        });
        return action;
    }

    private interface PopCall {
        void call(OnPopActionClickListener listener);
    }

    private class MessageAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ViewHolder(new View(parent.getContext())) {
                };
            }
            return new MessageContentHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position == 0) {
                return;
            }
            MessageContentHolder h = (MessageContentHolder) holder;
            MessageInfo info = messages.get(position - 1);
            V2TIMMessage msg = info.getTimMessage();
            h.itemView.setLayoutDirection(info.isSelf() ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
            h.msgContentFrame.removeAllViews();
            if (msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                addText(h, info.isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息");
            } else if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
                // Every custom message is drawn by a new LinkMessageHelper, where TUIKit calls the
                // custom-message drawer set on the layout.
                new LinkMessageHelper().onDraw(h, info);
            } else {
                // Any other message, images, video and files included, shows as the text in its
                // extra, where TUIKit draws image, video and file views for those types.
                addText(h, FaceManager.handlerEmojiText((String) info.getExtra()));
            }
            for (int i = 0; i < h.msgContentFrame.getChildCount(); i++) {
                h.msgContentFrame.getChildAt(i).setOnLongClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(v, position, info);
                    }
                    return true;
                });
            }
            if (!info.isSelf() && friendEntity != null) {
                ImageLoaderUtils.loadCircleImage(h.userIcon, friendEntity.getFaceJPG());
            }
            h.userIcon.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, position, info);
                }
            });
            h.statusView.setVisibility(msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? VISIBLE : GONE);
            h.statusView.setOnClickListener(v -> {
                if (onMsgBtClickListener != null) {
                    onMsgBtClickListener.onResendClick(v, info);
                }
            });
        }

        private void addText(MessageContentHolder h, CharSequence text) {
            TextView view = new TextView(h.itemView.getContext());
            view.setText(text);
            h.addMessageContentView(view);
        }
    }
}
