// Stand-in for Tencent's TUIKit chat UI (as customised by the app): the chat input, plain views
// built in code: a row of actions (voice / video call buttons for the current friend, calling on
// the contract between the two, and a photo and a video button opening the platform picker from
// the chat's activity, whose result comes back to it under request 1012 / 1013) above a text
// field and a send button (blank text is not sent). Messages are built here and handed to the
// MessageHandler.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText textInput;
    private final Button voiceCallButton;
    private final Button videoCallButton;
    private MessageHandler messageHandler;
    private BaseUserEntity currentFriend;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout actions = row();
        voiceCallButton = button(actions, "语音", v -> startCall(1));
        videoCallButton = button(actions, "视频", v -> startCall(2));
        voiceCallButton.setVisibility(GONE);
        videoCallButton.setVisibility(GONE);
        button(actions, "图片", v -> pick("image/*", 1012));
        button(actions, "小视频", v -> pick("video/*", 1013));
        LinearLayout typing = row();
        textInput = new EditText(context);
        typing.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        button(typing, "发送", v -> {
            String text = textInput.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            send(MessageInfoUtil.buildTextMessage(text));
            textInput.setText("");
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /** This input has no file button; nothing to disable. */
    public void disableSendFileAction(boolean disable) {
    }

    /** This input has no voice-recording button; nothing to disable. */
    public void disableAudioTxInput(boolean disable) {
    }

    /** This input has no video-recording button; nothing to disable. */
    public void disableVideoRecordAction(boolean disable) {
    }

    /** The other user of the chat; the call buttons show once it is known. */
    public void setCurrentFriendEntity(BaseUserEntity friend) {
        currentFriend = friend;
        voiceCallButton.setVisibility(friend == null ? GONE : VISIBLE);
        videoCallButton.setVisibility(friend == null ? GONE : VISIBLE);
    }

    public void sendFile(Uri uri) {
        send(MessageInfoUtil.buildFileMessage(uri));
    }

    public void sendPhoto(Uri uri) {
        send(MessageInfoUtil.buildImageMessage(uri));
    }

    public void sendVideo(Uri uri) {
        send(MessageInfoUtil.buildVideoMessage(uri));
    }

    /** Sends a link card: content is the card's JSON (see TextLinkModel), as a custom message. */
    public void sendLinkText(String content) {
        send(MessageInfoUtil.buildCustomMessage(content));
    }

    private void send(MessageInfo info) {
        if (messageHandler != null) {
            messageHandler.sendMessage(info);
        }
    }

    /** The call's order id is the contract between the two users, else the pending one; empty without either. */
    private void startCall(int callType) {
        int orderId = currentFriend.getContractId() > 0 ? currentFriend.getContractId() : currentFriend.getPendingContractId();
        TRTCVideoCallActivity.onStartCallOutActivity(currentFriend.getUserid(), currentFriend.getNickname(), currentFriend.getFaceJPG(), orderId > 0 ? String.valueOf(orderId) : "", callType);
    }

    /** Opens the platform picker for this type from the chat's activity, which sends the pick. */
    private void pick(String type, int requestCode) {
        ((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return row;
    }

    /** A button taking an equal share of its row (the text field takes three beside send). */
    private Button button(LinearLayout row, String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
