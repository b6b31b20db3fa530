// Stand-in for Tencent's TUIKit chat UI (as customised by the app): the chat input, plain views
// built in code: a text field, a send button (blank text is not sent) and voice / video call
// buttons for the current friend. Messages are built here and handed to the MessageHandler.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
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
        voiceCallButton = button("语音", v -> startCall(1));
        videoCallButton = button("视频", v -> startCall(2));
        voiceCallButton.setVisibility(GONE);
        videoCallButton.setVisibility(GONE);
        textInput = new EditText(context);
        addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button("发送", v -> {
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

    private void startCall(int callType) {
        TRTCVideoCallActivity.onStartCallOutActivity(currentFriend.getUserid(), currentFriend.getNickname(), currentFriend.getFaceJPG(), "", callType);
    }

    private Button button(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }
}
