/*
 * Shows an incoming message as a full-width, content-height popup with the sender's name and text.
 * Swiping up on it dismisses it, and tapping it opens the conversation with that sender. The
 * constructor inflates the layout, binds the views and configures the window. showNotice then
 * filters out some senders, resolves the title and stores friendId and friendName, which onTouch
 * later reads to build the ChatInfo. showNotice only fills the views and never shows the popup
 * itself.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 消息通知PopUpWindow
 */
public class NoticePop extends PopupWindow implements View.OnTouchListener {
    private static final String TAG = NoticePop.class.getName();
    private final View rootView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private Activity activity;
    /**
     * Y of the last ACTION_DOWN in the touched view's coordinates, compared against the ACTION_UP
     * position to tell a swipe from a tap.
     */
    private float touchStartY;
    /**
     * Set by the last accepted showNotice call and used by onTouch to pick the conversation to
     * open.
     */
    private String friendId;
    private String friendName;
    private String content;
    private boolean hideName;

    public NoticePop(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with a null parent, so the layout's root layout params are not applied; width
        // and height come from initPopup instead.
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_pop_layout,
                null);
        initViews();
        initPopup();
    }

    private void setWindowAlpha(float a) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = a;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void initPopup() {
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.top_pop_window_anim_style);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // Keeps the activity window fully opaque while adding FLAG_DIM_BEHIND to its flags.
        setWindowAlpha(1.0f);
    }

    private void initViews() {
        timeView =  rootView.findViewById(R.id.tv_time);
        titleView =  rootView.findViewById(R.id.tv_title);
        contentView =  rootView.findViewById(R.id.tv_content);
        // Loads the font from the asset path held in a string resource and applies it only to
        // iv_point.
        Typeface typeface = Typeface.createFromAsset(activity.getResources().getAssets(), activity.getResources().getString(R.string.icon_font_path));
         ((ImageView) rootView.findViewById(R.id.iv_logo)).setColorFilter(activity.getColor(R.color.text_gray_deep));
        TextView iv_point = rootView.findViewById(R.id.iv_point);
        iv_point.setTypeface(typeface);

        // Only touches on ll_root reach onTouch; because onTouch returns true, this view receives
        // the whole gesture from down to up.
        rootView.findViewById(R.id.ll_root).setOnTouchListener(this);
    }

    public void showNotice(String friendId, String friendName, String content, boolean hideName) {
        // A null or empty ID returns early, leaving the views and stored fields from the previous
        // notice unchanged.
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        // Messages from this fixed ID and from the current user's own ID are logged and not shown.
        if ("80000010".equals(friendId)) {
            LogUtils.logError(TAG, "系统命令");
            return;
        }
        if (friendId.equals(DataUserPreferences.getInstance().getUserId())) {
            LogUtils.logError(TAG, "自己发的消息");
            return;
        }

        Context context = App.getInstance();
        this.friendId = friendId;
        // The title falls back to the raw ID. It becomes empty when hideName is set, a string
        // resource for the two fixed IDs, or otherwise the stored nickname, then the passed name,
        // each only if non-empty.
        this.friendName = friendId;
        this.content = content;
        this.hideName = hideName;
        if (hideName) {
            this.friendName = "";
        } else if ("80001000".equals(friendId)) {
            this.friendName = context.getResources().getString(R.string.conversation_customer_service);
        } else if("80000100".equals(friendId)){
            this.friendName = context.getResources().getString(R.string.conversation_system_notice);
        }else {
            // 从数据库获取
            BaseUserEntity baseUserEntity = FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(friendId);

            if (baseUserEntity != null && !TextUtils.isEmpty(baseUserEntity.getNickname())) {
                this.friendName = baseUserEntity.getNickname();
            } else if (!TextUtils.isEmpty(friendName)) {
                this.friendName = friendName;
            }

        }

        // The stored friendName, not the parameter, is shown, so the title matches the name later
        // passed to ChatInfo.
        titleView.setText(this.friendName);
        contentView.setText(content);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LogUtils.logError(TAG, "onTouch");
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.logError(TAG, "ACTION_DOWN");
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.logError(TAG, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.logError(TAG, "ACTION_UP");
                float moveY = motionEvent.getY();
                LogUtils.logError(TAG, "上滑:" + (touchStartY - moveY));
                // Example: down at y=80 and up at y=60 gives 20, more than 10, so the popup is
                // dismissed. Down at 80 and up at 75 gives 5 and counts as a tap.
                if (touchStartY - moveY > 10) {
                    // 上滑
                    LogUtils.logError(TAG, "上滑");
                    dismiss();
                } else {
                    // 点击
                    LogUtils.logError(TAG, "点击");
                    // Builds the chat target from the fields stored by showNotice, so with
                    // hideName the chat name is empty.
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);
                    chatInfo.setId(friendId);
                    chatInfo.setChatName(friendName);
                    ConversationActivity.start(chatInfo);
                    dismiss();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.logError(TAG, "ACTION_CANCEL");
                break;
        }


        // Consuming every event, including MOVE and CANCEL, is what lets ACTION_UP arrive after
        // ACTION_DOWN.
        return true;
    }
}
