/*
 * Hosts one chat conversation on top of the IM UIKit ChatLayout. The ChatInfo comes from the
 * "msg_content" argument, or later from setChatInfo. initView then wires this fragment in as input
 * handler and message listener, applies the chat info, and posts any pending shared content after
 * 500 ms. Every outgoing send (typed, resent or re-sent from a bubble) first passes checkCanSend,
 * which can block it with a toast, and then prepareMessage. For group chats the conversation
 * lookup returns in onSuccess, which fills the @-mention list behind the banner that
 * jumpToAtMessage consumes one entry per tap. unbindChat, run from onDestroy, detaches the
 * listeners and exits the chat.
 */
package com.quaranex.android.jiajiao.user.conversation.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.interfaces.ChatContract;
import com.quaranex.android.jiajiao.user.conversation.presenter.ChatPresenter;
import com.quaranex.android.jiajiao.user.demand.entity.AnswerEntity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.UserInfoEditActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.model.TextLinkModel;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.File;
import java.util.List;

/**
 * 聊天对话界面
 */
public class ChatFragment extends BaseFragment<ChatPresenter> implements MessageLayout.OnItemClickListener,
        MessageLayout.OnPopActionClickListener, InputLayout.MessageHandler, V2TIMValueCallback<V2TIMConversation>, ChatContract.View, MessageContentHolder.OnMsgBtClickListener {

    private static final String tag = ChatFragment.class.getName();
    /**
     * Filled from the fragment arguments or from setChatInfo; initView stops early when it is
     * still null, so it must be set before the views are built for the chat to be shown.
     */
    private ChatInfo chatInfo;
    /**
     * Null until initView runs; the guarded methods skip work before that, while the menu, delete
     * and revoke callbacks assume it exists.
     */
    private ChatLayout chatLayout;//页面布局
    /**
     * Set from outside through setFriendEntity; it may arrive before or after initView, and both
     * paths hand it to the input and message layouts.
     */
    private BaseUserEntity friendEntity;

    public ChatFragment() {
        LogUtils.logError(tag, "ChatFragment");
    }

    @Override
    protected void initViews(View view) {
        LogUtils.logError(tag, "baseInit");
        initView(view);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.chat_fragment, container, false);
    }

    @Override
    public void requestFirstData() {
        super.requestFirstData();
        LogUtils.logError(tag, "getFirstData");
        // Loading is skipped if the layout has not been created yet, so this only has an effect
        // after initViews.
        if (chatLayout != null) {
            chatLayout.loadChatMessages(null);
        }
    }

    @Override
    protected void initTypeface() {
        super.initTypeface();
        LogUtils.logError(tag, "initData");
        // Reads the ChatInfo parcel stored under "msg_content"; a missing bundle leaves chatInfo
        // as it was.
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatInfo = bundle.getParcelable("msg_content");
        }
    }

    @Override
    public void initPresenter() {
        this.presenter = new ChatPresenter(mActivity, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logError(tag, "onPause");
        // Stops the shared AudioPlayer instance so a voice message does not keep playing once the
        // screen is no longer in the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(tag, "onDestroy");
        unbindChat();
    }

    /**
     * 退出聊天面板(退出聊天详情页面)
     */
    public void unbindChat() {
        // Listeners are cleared before exitChat so the layout holds no reference back to this
        // fragment after it is destroyed.
        if (chatLayout != null) {
            chatLayout.getInputLayout().setMessageHandler(null);
            chatLayout.getMessageLayout().setPopActionClickListener(null);
            chatLayout.getMessageLayout().setOnItemClickListener(null);
            chatLayout.exitChat();
        }
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
        // The pop menu is given the adapter position minus one; for example, a long press at
        // position 5 opens the menu for index 4.
        chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        if (null == messageInfo) {
            return;
        }
        // The friend's avatar is matched first by comparing user ids; a sender that is neither the
        // friend nor the logged-in user gets no action.
        if (friendEntity != null && !TextUtils.isEmpty(friendEntity.getUserid()) && friendEntity.getUserid().equals(messageInfo.getFromUser())) {
            //对方主页
            AppUtil.getInstance().openUserDetail(friendEntity);
            return;
        }
        if (DataUserPreferences.getInstance().getUserId().equals(messageInfo.getFromUser())) {
            //自己的消息头像
            UserInfoEditActivity.onStartActivity();
            return;
        }
    }

    /**
     * 初始化聊天面板
     *
     * @param v 布局
     */
    public void initView(View v) {
        LogUtils.logError(tag, "initView");
        chatLayout = v.findViewById(R.id.chat_layout);
        // initDefault runs before the input options are changed, so the file, voice and
        // video-recording disables below apply on top of its defaults.
        chatLayout.initDefault();
        chatLayout.getInputLayout().disableSendFileAction(true);
        chatLayout.getInputLayout().disableAudioTxInput(true);//禁止语音
        chatLayout.getInputLayout().disableVideoRecordAction(true);
        chatLayout.getInputLayout().setMessageHandler(this);
        // friendEntity may still be null here. setFriendEntity pushes it to both layouts once it
        // arrives.
        chatLayout.getInputLayout().setCurrentFriendEntity(friendEntity);
        //长按消息监听
        chatLayout.getMessageLayout().setPopActionClickListener(this);
        chatLayout.getMessageLayout().setOnItemClickListener(this);
        chatLayout.getMessageLayout().setOnMsgBtClickListener(this);

        //赋界面数据源，也可以为空
        chatLayout.getMessageLayout().setFriendEntity(friendEntity);
        // Without chat info the listeners stay wired but no conversation is shown and
        // setDataLoaded is never called.
        if (null == chatInfo) {
            return;
        }
        chatLayout.setChatInfo(chatInfo);//佈局数据

        // The same id check appears in checkCanSend, which refuses sending here even if the input
        // bar were shown.
        if ("80000100".equals(chatInfo.getId())) {
            //系统通知会话不显示输入框
            chatLayout.getInputLayout().setVisibility(View.GONE);
        }

        // Only group conversations query the conversation manager; the result arrives in onSuccess
        // or onError on this fragment.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getConversationManager().getConversation(chatInfo.getId(), this);
        }
        //延时半秒，发送本地提交内容。
        chatLayout.postDelayed(this::sendPendingContentLater, 500);
        setDataLoaded(true);
    }

    /**
     * 发送信息
     *
     * @param info 信息
     */
    @Override
    public void sendMessage(MessageInfo info) {
        // checkCanSend returns true when sending is blocked, so a true result drops the message
        // after the toast has already been shown.
        if (checkCanSend()) {
            return;
        }
        info = prepareMessage(info);
        chatLayout.sendMessage(info, false);
    }

    /**
     * Returns the message unchanged; all three send paths call it, so an override in a subclass
     * changes every outgoing message the same way.
     */
    public MessageInfo prepareMessage(MessageInfo info) {
        return info;
    }

    /**
     * 检查是否不能发送信息
     *
     * @return true 表示不能发送
     */
    public boolean checkCanSend() {
        // This id returns false before any other check runs, so the friend, blacklist and balance
        // rules below are never applied to it.
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getId())
                && "80001000".equals(chatInfo.getId())) {
            return false;
        }
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getId())
                && "80000100".equals(chatInfo.getId())) {
            ToastUtil.showShortRes(R.string.conversation_system_notice_toast);//系统公告不能发送消息
            return true;
        }

        // Checks are ordered: the friend's own flag, then the local blacklist table keyed by the
        // conversation id, then rules that need the current user's stored record.
        if (friendEntity != null && friendEntity.isBlack()) {
            ToastUtil.showShortRes(R.string.conversation_black_toast);//对方不可发送消息
            return true;
        }
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getId()) && UserBlackDataBaseManagerAbstract.getInstance().containsUser(chatInfo.getId())) {
            ToastUtil.showShortRes(R.string.conversation_black_toast_2);//对方不可发送消息toast
            return true;
        }

        // The current user is looked up by the stored user id; if that record or the friend entity
        // is missing, both remaining rules are skipped and sending is allowed.
        BaseUserEntity userEntity = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
        if (userEntity != null && friendEntity != null) {
            if (friendEntity.isHarass(userEntity)) {
                showMsg(R.string.expert_info_harass_toast);
                return true;
            }
            // All four conditions must hold to block; for example, friend type 2, 12 blacklist
            // entries, money 15 and VIP level 0 blocks, while money 20 or VIP level 1 lets the
            // message through.
            if (1 != friendEntity.getType() && userEntity.getBlackListCount() >= 10 && userEntity.getMoney() < 20 && userEntity.getVipLevel() == 0) {
                ToastUtil.showShortRes(R.string.send_msg_error_toast_2);//您已被多人拉黑，需充值后才能对话
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResendClick(View view, MessageInfo messageInfo) {
        if (checkCanSend()) {
            return;
        }
        // Passes true so the chat layout treats this as a resend of the existing message.
        chatLayout.sendMessage(prepareMessage(messageInfo), true);
    }

    @Override
    public void onCopyClick(int position, MessageInfo info) {
        if (getContext() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only text messages are copied; the text element is used when present, otherwise the
        // message's extra value is cast to String.
        if (clipboard != null && info != null && info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            V2TIMTextElem textElem = info.getTimMessage().getTextElem();
            String text = textElem == null ? (String) info.getExtra() : textElem.getText();
            ClipData clip = ClipData.newPlainText("message", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onDeleteMessageClick(int position, MessageInfo messageInfo) {
        chatLayout.getChatManager().deleteMessage(position, messageInfo);
    }

    @Override
    public void onRevokeMessageClick(int position, MessageInfo messageInfo) {
        chatLayout.getChatManager().revokeMessage(position, messageInfo);
    }

    @Override
    public void onSendMessageClick(MessageInfo messageInfo, boolean resend) {
        if (checkCanSend()) {
            return;
        }
        messageInfo = prepareMessage(messageInfo);
        chatLayout.sendMessage(messageInfo, resend);
    }

    /**
     * Jumps to the newest entry in the @-mention list, the last element, and removes it on
     * success, so repeated taps walk backwards through the list until the banner hides.
     */
    private void jumpToAtMessage(V2TIMMessage message, View v) {
        if (chatInfo == null) {
            return;
        }


        List<V2TIMGroupAtInfo> atInfoList = chatInfo.getAtInfoList();

        // An empty or missing list hides the banner, covering the case where every mention has
        // already been visited.
        if (atInfoList == null || atInfoList.isEmpty()) {
            chatLayout.getAtInfoLayout().setVisibility(View.GONE);
            return;
        }
        chatLayout.getChatManager().getAtInfoChatMessages(atInfoList.get(atInfoList.size() - 1).getSeq(), message, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                RecyclerView rv = chatLayout.getMessageLayout();
                // The mention's sequence number is cast to int and used directly as the scroll
                // position; scrollToPositionWithOffset with offset 0 then aligns that item to the
                // top of the list.
                rv.scrollToPosition((int) atInfoList.get(atInfoList.size() - 1).getSeq());
                LinearLayoutManager layoutManager = (LinearLayoutManager) chatLayout.getMessageLayout().getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset((int) atInfoList.get(atInfoList.size() - 1).getSeq(), 0);
                }
                // The shortened list is written back to chatInfo so that updateAtInfoLayout and
                // the next tap both see the remaining mentions.
                atInfoList.remove(atInfoList.size() - 1);
                chatInfo.setAtInfoList(atInfoList);
                updateAtInfoLayout();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the list is left untouched, so the same mention is tried again on the
                // next tap.
                LogUtils.logError(tag, "getAtInfoChatMessages failed");
            }
        });
    }

    /**
     * Picks the banner text from the combined mention type of the whole list; a null chatInfo or
     * type 0 hides it.
     */
    private void updateAtInfoLayout() {
        if (chatInfo == null) {
            chatLayout.getAtInfoLayout().setVisibility(View.GONE);
            return;
        }

        List<V2TIMGroupAtInfo> atInfoList = chatInfo.getAtInfoList();
        int atInfoType = getAtInfoType(atInfoList);
        switch (atInfoType) {
            case V2TIMGroupAtInfo.AT_TYPE_AT_ME:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText("[有人@我]");
                break;
            case V2TIMGroupAtInfo.AT_TYPE_AT_ALL:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText("[@所有人]");
                break;
            case V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText("[有人@我][@所有人]");
                break;
            case 0:
            default:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Folds every entry into two flags and maps them back to a single type; for example, a list
     * holding one at-me and one at-all entry returns AT_TYPE_AT_ALL_AT_ME, and a list with neither
     * returns 0.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean atMe = false;
        boolean atAll = false;
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            // Entries whose type matches none of the three constants do not change either flag.
            if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME) {
                atMe = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL) {
                atAll = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME) {
                atMe = true;
                atAll = true;
            }
        }

        if (atAll && atMe) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME;
        } else if (atAll) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ALL;
        } else if (atMe) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ME;
        } else {
            return 0;
        }
    }

    /**
     *发送文件
     *
     * @param file 文件
     */
    public void sendFile(Uri file) {
        if (chatLayout != null) {
            chatLayout.getInputLayout().sendFile(file);
        }
    }

    /**
     * 发送照片
     *
     * @param uri uri
     */
    public void sendPhoto(Uri uri) {
        if (chatLayout != null) {
            chatLayout.getInputLayout().sendPhoto(uri);
        }
    }

    /**
     *发送视频
     *
     * @param uri uri
     */
    public void sendVideo(Uri uri) {
        if (chatLayout != null) {
            chatLayout.getInputLayout().sendVideo(uri);
        }
    }

    /**
     *
     * 设置聊天信息
     *
     * @param chatInfo    聊天信息
     */
    public void setChatInfo(ChatInfo chatInfo) {
        // Null and the same instance are ignored, so calling this repeatedly with one ChatInfo
        // neither re-queries the conversation nor re-sends pending content.
        if (chatInfo == null) {
            return;
        }
        if (this.chatInfo == chatInfo) {
            return;
        }
        LogUtils.logError(tag, "setChatInfo");
        this.chatInfo = chatInfo;
        // When the layout does not exist yet, only the field is stored and initView applies it
        // later.
        if (chatLayout != null) {
            chatLayout.setChatInfo(this.chatInfo);
            if (this.chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                V2TIMManager.getConversationManager().getConversation(this.chatInfo.getId(), this);
            }
            // Unlike initView, this path also turns the input bar back on for any other id,
            // because the fragment may be switching away from the conversation that hides it.
            if ("80000100".equals(this.chatInfo.getId())) {
                chatLayout.getInputLayout().setVisibility(View.GONE);
            } else {
                chatLayout.getInputLayout().setVisibility(View.VISIBLE);
            }
            chatLayout.postDelayed(this::sendPendingContent, 500);
        }
    }

    /**
     * 发送分享文本
     *
     * @param content 内容
     */
    public void sendShareText(String content) {
        try{
            if (chatLayout != null) {
                // The content is parsed as a TextLinkModel; share type 1 treats the link as a
                // local file path sent as a photo, and any other type sends the original JSON
                // string as link text.
                TextLinkModel model = new Gson().fromJson(content,TextLinkModel.class);
                if(model.getShareType()==1){
                    Uri uri = Uri.fromFile(new File(model.getLink()));
                    sendPhoto(uri);
                }else{
                    chatLayout.getInputLayout().sendLinkText(content);
                }
            }
        }catch (Exception e){
            LogUtils.logErrorRaw(tag,e.getMessage());
        }

    }

    public void setFriendEntity(BaseUserEntity friendEntity) {
        this.friendEntity = friendEntity;
        // Before initView the layouts do not exist; initView reads this field and passes it to
        // both of them itself.
        if (chatLayout != null) {
            chatLayout.getMessageLayout().setFriendEntity(friendEntity);
            chatLayout.getInputLayout().setCurrentFriendEntity(friendEntity);
        }
    }

    @Override
    public void onZanClick(View view, AnswerEntity entity) {

    }

    /**
     * Called from setChatInfo; the body matches sendPendingContentLater and dereferences chatInfo,
     * which both callers have already checked is set.
     */
    private void sendPendingContent() {
        if (!TextUtils.isEmpty(chatInfo.getContent())) {
            sendShareText(chatInfo.getContent());
        }
    }

    private void sendPendingContentLater() {
        if (!TextUtils.isEmpty(chatInfo.getContent())) {
            sendShareText(chatInfo.getContent());
        }
    }

    @Override
    public void onSuccess(V2TIMConversation v2TIMConversation) {
        LogUtils.logError(tag, "onSuccess");
        if (v2TIMConversation == null) {
            LogUtils.logError(tag, "getConversation failed");
            return;
        }
        if (chatInfo == null) {
            return;
        }

        // Replaces the mention list with the server's current one before the banner is refreshed,
        // so the banner always reflects this result.
        chatInfo.setAtInfoList(v2TIMConversation.getGroupAtInfoList());

        // The last message is captured once here and reused by every banner tap until a newer
        // conversation result installs a new listener.
        V2TIMMessage message = v2TIMConversation.getLastMessage();
        updateAtInfoLayout();
        //点击@消息
        chatLayout.getAtInfoLayout().setOnClickListener(v -> jumpToAtMessage(message, v));
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.logErrorRaw(tag, "getConversation error:" + code + ", desc:" + desc);
    }
}
