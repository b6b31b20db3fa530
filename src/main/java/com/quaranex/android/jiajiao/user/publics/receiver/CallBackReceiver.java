/*
 * Routes app-internal broadcasts to a BaseActivity. onReceive reads the action, resolves the
 * activity from a weak reference, and calls the matching activity hook, passing along extras read
 * from the intent. The battery-change action is handled differently: it updates static fields in
 * ExtraDataConstant instead of calling the activity. release drops both references, and after that
 * every broadcast is logged and ignored.
 */
package com.quaranex.android.jiajiao.user.publics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

import java.lang.ref.WeakReference;

public class CallBackReceiver extends BroadcastReceiver {
    /**
     * Strong reference refreshed from activityRef on every onReceive and kept until release nulls
     * it.
     */
    private BaseActivity activity;

    private static final String TAG = CallBackReceiver.class.getName();
    /**
     * Set only by the constructor; onReceive depends on it still holding the activity.
     */
    public WeakReference<BaseActivity> activityRef;

    public CallBackReceiver(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }


    /**
     * Clears both references and then requests garbage collection. Afterwards activityRef.get()
     * returns null, so onReceive returns early.
     */
    public void release() {
        activity = null;
        activityRef.clear();
        System.gc();
    }

    public interface Tags {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        activity = activityRef.get();
        // This check comes before the switch, so once the activity is gone even battery broadcasts
        // are ignored and the static battery fields stop updating.
        if (null == activity) {
            LogUtils.logError(TAG, "CallBackReceiver is already unregistered!");
            return;
        }
        // A null or empty action falls through with nothing done.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                //1更新黑名单
                case "ACTION_UPDATE_BLACK_LIST_JIA_JIAO":
                    activity.onUpdateBlackList();
                    break;
                //2更新问题列表
                case "ACTION_UPDATE_QUESTION_LIST_JIA_JIAO":
                    activity.onUpdateQuestionList();
                    break;
                //3推送Token
                case "ACTION_PUSH_TPUSH_TOKEN_JIA_JIAO":
                    activity.onPushToken();
                    break;
                //4更新订单列表
                case "ACTION_UPDATE_ORDER_LIST_JIA_JIAO":
                    activity.onUpdateOrderList();
                    break;
                //6更新消息RedPoint
                case "ACTION_UPDATE_MSG_RED_POINT_JIA_JIAO":
                    // A missing msg_count extra yields 0.
                    int msgCount = intent.getIntExtra("msg_count", 0);
                    activity.onUpdateMsgRedPoint(msgCount);
                    break;
                //7接受到消息
                case "ACTION_RECEIVE_MESSAGE_JIA_JIAO": {
                    // Braces give this case its own targetId scope, which lets later cases reuse
                    // the same names.
                    String targetId = intent.getStringExtra("targetId");
                    String userName = intent.getStringExtra("user_name");
                    String content = intent.getStringExtra("msg_content");
                    // A missing msg_type yields 0, and a missing is_question_push yields false.
                    int sub_id = intent.getIntExtra("msg_type", 0);
                    boolean isQuestionPushMessage = intent.getBooleanExtra("is_question_push", false);
                    activity.onReceivedMsg(targetId, userName, content, sub_id, isQuestionPushMessage);
                }
                    break;
                case "ACTION_PUSH_OPEN_PAGE_JIA_JIAO"://9推送打开指定界面
                    // The page parameters are read from the targetId extra.
                    String params = intent.getStringExtra("targetId");
                    activity.onPushOpenPage(params);
                    break;
                //11充值成功
                case "ACTION_RECHARGE_SUCCESS_JIA_JIAO":
                    activity.onRechargeSuccess();
                    break;
                //12更新拨打电话列表
                case "ACTION_UPDATE_CALL_LIST_JIA_JIAO":
                    activity.onUpdateCallList();
                    break;
                //13用户下线
                case "ACTION_USER_OFF_LINE_JIA_JIAO":
                    // The activity receives a string resource id for its dialog, not the text
                    // itself.
                    activity.onUserOffLine(R.string.user_offline_dialog_tip);
                    break;
                case "com.chemtech.WXShared_JIA_JIAO": //14分享成功
                    activity.onShareSuccess();
                    break;
                // Battery broadcasts never touch the activity. batteryStatus receives the charging
                // status and batteryLevel the percentage, both static.
                case Intent.ACTION_BATTERY_CHANGED:
                    int level = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    ExtraDataConstant.batteryStatus = status;
                    // The percentage is computed in float and truncated. Level 1 with scale 3
                    // gives 33.33, stored as 33, and level 3 with scale 5 gives 60. With both
                    // extras missing, -1/-1 gives 100. Scale 0 gives Infinity for a positive
                    // level, which casts to Integer.MAX_VALUE, and NaN for level 0, which casts to
                    // 0.
                    ExtraDataConstant.batteryLevel = (int) (((float) level / scale) * 100);
                    break;
                case "ACTION_INIT_LIVE_DATA_JIA_JIAO":
                    activity.onInitLiveData();
                    break;
                case "ACTION_LIVE_START_TIME_JIA_JIAO":
                    activity.onLiveStartTimeRunnable();
                    break;
                case "ACTION_LIVE_LINK_MIC_START_TIME_JIA_JIAO":
                    activity.onLiveLinkMicStartTimeRunnable();
                    break;
                case "ACTION_LIVE_ANCHOR_ENTER_JIA_JIAO": {
                    String targetId = intent.getStringExtra("targetId");
                    activity.onAnchorEnter(targetId);
                }
                break;
                case "ACTION_LIVE_AUDIENCE_ENTER_JIA_JIAO": {
                    String targetId = intent.getStringExtra("targetId");
                    activity.onAudienceEnter(targetId);
                }
                break;
                case "ACTION_LIVE_ANCHOR_EXIT_JIA_JIAO": {
                    String targetId = intent.getStringExtra("targetId");
                    activity.onAnchorExit(targetId);
                }
                break;
                case "ACTION_LIVE_AUDIENCE_EXIT_JIA_JIAO": {
                    String targetId = intent.getStringExtra("targetId");
                    activity.onAudienceExit(targetId);
                }
                break;
                case "ACTION_LIVE_ROOM_DESTROY_JIA_JIAO": {
                    String targetId = intent.getStringExtra("targetId");
                    activity.onRoomDestroy(targetId);
                }
                break;
                case "ACTION_LIVE_RECV_ROOM_DANMU_CUSTOM_MSG_JIA_JIAO": {
                    String userName = intent.getStringExtra("user_name");
                    String userFaceImage = intent.getStringExtra("user_face_image");
                    String danmuContent = intent.getStringExtra("msg_content");
                    // The user id is read from the extra_data_money key.
                    String userId = intent.getStringExtra("extra_data_money");
                    activity.onRecvRoomDanmuCustomMsg(userName, userFaceImage, danmuContent, userId);
                }
                break;
                case "ACTION_LIVE_RECV_ROOM_TEXT_MSG_JIA_JIAO": {
                    // The sender name is read from the targetId extra.
                    String userName = intent.getStringExtra("targetId");
                    String msgContent = intent.getStringExtra("msg_content");
                    activity.onRecvRoomTextMsg(userName, msgContent);
                }
                break;
                case "ACTION_LIVE_RECV_ROOM_CUSTOM_MSG_JIA_JIAO": {
                    String userId = intent.getStringExtra("targetId");
                    String msgContent = intent.getStringExtra("msg_content");
                    String msgCmd = intent.getStringExtra("msg_cmd");
                    // The command is passed first, ahead of the user id and content, which differs
                    // from the order the extras are read in.
                    activity.onRecvRoomCustomMsg(msgCmd, userId, msgContent);
                }
                break;
                case "ACTION_LIVE_AUDIENCE_REQUEST_JOIN_ANCHOR_TIMEOUT_JIA_JIAO":
                    // Declared without braces, so its scope runs to the end of the switch. A
                    // distinct name avoids clashing with the userId declared inside later case
                    // blocks.
                    String userId2 = intent.getStringExtra("targetId");
                    activity.onAudienceRequestJoinAnchorTimeout(userId2);
                    break;
                case "ACTION_LIVE_REQUEST_JOIN_ANCHOR_JIA_JIAO": {
                    String userId = intent.getStringExtra("targetId");
                    activity.onRequestJoinAnchor(userId);
                }
                break;
                case "ACTION_LIVE_AUDIENCE_CANCEL_REQUEST_JOIN_ANCHOR_JIA_JIAO": {
                    String userId = intent.getStringExtra("targetId");
                    activity.onAudienceCancelRequestJoinAnchor(userId);
                }
                break;
                case "ACTION_LIVE_KICKOUT_JOIN_ANCHOR_JIA_JIAO": {
                    activity.onKickoutJoinAnchor();
                }
                break;
                default:
                    break;
            }
        }
    }
}
