// Stand-in for Tencent's TUIKit chat UI: one message row (sender icon, content, failed-send mark),
// plain views built in code; MessageLayout fills it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaranex.android.jiajiao.user.demand.entity.AnswerEntity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageContentHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {

    public interface OnMsgBtClickListener {
        void onResendClick(View view, MessageInfo messageInfo);

        void onZanClick(View view, AnswerEntity entity);
    }

    public final SimpleDraweeView userIcon;
    public final FrameLayout msgContentFrame;
    public final TextView statusView;

    public MessageContentHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout row = (LinearLayout) itemView;
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        userIcon = new SimpleDraweeView(context);
        row.addView(userIcon, new LinearLayout.LayoutParams(pad * 5, pad * 5));
        msgContentFrame = new FrameLayout(context);
        msgContentFrame.setPadding(pad, 0, pad, 0);
        row.addView(msgContentFrame);
        statusView = new TextView(context);
        statusView.setText("!");
        row.addView(statusView);
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }
}
