// Stand-in for the TRTC one-to-one call module (com.tencent.liteav, not served; its audio/video is
// a device and a renderer): keeps the call state (calling, ringing, in room, mute, hands-free,
// camera) and carries invite / accept / reject / busy / hang-up to the other user over the IM
// stand-in's signalling. No media flows. It reports to the app the way the app listens: the
// incoming-call page (TRTCVideoCallActivity.startBeingCall), EventBus events (peer joined, peer
// video, call ended) and the per-second StartTimeRunnable; mic and speaker go to AudioManager.
package com.tencent.liteav.model;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaranex.android.jiajiao.user.publics.event.AgoraUserJoinedEvent;
import com.quaranex.android.jiajiao.user.publics.event.AgroaCallStatus;
import com.quaranex.android.jiajiao.user.publics.event.UserVideoAvailableEvent;
import com.quaranex.android.jiajiao.user.publics.runnable.StartTimeRunnable;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.liteav.ui.CallService;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.liteav.ui.videolayout.TRTCVideoLayoutManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class TRTCAVCallImpl extends V2TIMSignalingListener {
    private static TRTCAVCallImpl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeRunnable = new StartTimeRunnable();
    private TRTCVideoLayoutManager layoutManager;
    private String inviteID;
    private String peerUserID;
    private int callType;
    private boolean incoming;
    private boolean onCalling;
    private boolean inRoom;
    private boolean mute;
    private boolean handsFree;
    private boolean cameraOn;
    private boolean frontCamera = true;

    public static synchronized TRTCAVCallImpl sharedInstance() {
        if (instance == null) {
            instance = new TRTCAVCallImpl();
            V2TIMManager.getSignalingManager().addSignalingListener(instance);
        }
        return instance;
    }

    /** Invites userId to call callId (callType 1 voice, 2 video); ignored while a call is going on. */
    public void call(int callId, String userId, int callType) {
        if (onCalling) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("businessID", MessageInfoUtil.BUSINESS_ID_AV_CALL);
        data.addProperty("action", MessageInfoUtil.ACTION_DIALING);
        data.addProperty("call_id", callId);
        data.addProperty("call_type", callType);
        onCalling = true;
        incoming = false;
        peerUserID = userId;
        this.callType = callType;
        inviteID = V2TIMManager.getSignalingManager().invite(userId, data.toString(), null);
        if (inviteID == null) {
            end();
        }
    }

    public void accept() {
        if (inviteID == null || !incoming || inRoom) {
            return;
        }
        V2TIMManager.getSignalingManager().accept(inviteID, null, null);
        enterRoom();
    }

    /** Refuses a ringing call, cancels an unanswered one or ends a connected one, then closes the call. */
    public void hangup() {
        if (inviteID != null) {
            if (incoming && !inRoom) {
                V2TIMManager.getSignalingManager().reject(inviteID, "refuse", null);
            } else {
                V2TIMManager.getSignalingManager().cancel(inviteID, "hangup", null);
            }
            inviteID = null;
        }
        end();
    }

    public boolean isOnCalling() {
        return onCalling;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMicMute(boolean mute) {
        this.mute = mute;
        AudioManager audio = audioManager();
        if (audio != null) {
            audio.setMicrophoneMute(mute);
        }
    }

    public boolean isHandsFree() {
        return handsFree;
    }

    public void setHandsFree(boolean handsFree) {
        this.handsFree = handsFree;
        AudioManager audio = audioManager();
        if (audio != null) {
            audio.setSpeakerphoneOn(handsFree);
        }
    }

    public void openCamera(View localView) {
        openCamera(frontCamera, localView);
    }

    public void openCamera(boolean isFrontCamera, View localView) {
        frontCamera = isFrontCamera;
        cameraOn = true;
    }

    public void stopLocalPreview() {
        cameraOn = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void muteLocalVideo(boolean mute) {
        cameraOn = !mute;
    }

    /** No media reaches this host, so the remote view stays as it is. */
    public void startRemoteView(String userId, View remoteView) {
    }

    public void stopRemoteView(String userId) {
    }

    /** Runs StartTimeRunnable (one call-second) after a second; it asks again while the call goes on. */
    public void startTimer() {
        handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable, 1000);
    }

    /** The tiles of the call's video views, made once an app context is known (TUIKit.init). */
    public TRTCVideoLayoutManager getLayoutManagerTrtc() {
        Context context = TUIKitImpl.getAppContext();
        if (layoutManager == null && context != null) {
            layoutManager = new TRTCVideoLayoutManager(context);
        }
        return layoutManager;
    }

    @Override
    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        if (data == null || !MessageInfoUtil.isOnlineIgnoredDialing(data.getBytes(StandardCharsets.UTF_8))) {
            return;
        }
        if (onCalling) {
            V2TIMManager.getSignalingManager().reject(inviteID, "busy", null);
            return;
        }
        this.inviteID = inviteID;
        peerUserID = inviter;
        callType = JsonParser.parseString(data).getAsJsonObject().get("call_type").getAsInt();
        incoming = true;
        onCalling = true;
        TRTCVideoCallActivity.startBeingCall(inviter, inviter, callType);
    }

    @Override
    public void onInviteeAccepted(String inviteID, String invitee, String data) {
        if (inviteID.equals(this.inviteID)) {
            enterRoom();
        }
    }

    @Override
    public void onInviteeRejected(String inviteID, String invitee, String data) {
        if (inviteID.equals(this.inviteID)) {
            this.inviteID = null;
            end();
        }
    }

    @Override
    public void onInvitationCancelled(String inviteID, String inviter, String data) {
        if (inviteID.equals(this.inviteID)) {
            this.inviteID = null;
            end();
        }
    }

    private void enterRoom() {
        inRoom = true;
        EventBus.getDefault().post(new AgoraUserJoinedEvent(peerUserID));
        if (callType == 2) {
            EventBus.getDefault().post(new UserVideoAvailableEvent(peerUserID, true));
        }
        startTimer();
    }

    /** Back to idle: timer, state, tiles and call service go; the app is told the call ended (status 2). */
    private void end() {
        handler.removeCallbacks(timeRunnable);
        boolean wasCalling = onCalling;
        onCalling = false;
        inRoom = false;
        incoming = false;
        peerUserID = null;
        cameraOn = false;
        setMicMute(false);
        setHandsFree(false);
        layoutManager = null;
        if (CallService.getInstance() != null) {
            CallService.getInstance().stopSelf();
        }
        if (wasCalling) {
            EventBus.getDefault().post(new AgroaCallStatus(2));
        }
        AppUtil.getInstance().closeOpenedCallPage();
    }

    private AudioManager audioManager() {
        Context context = TUIKitImpl.getAppContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
