/*
 * Builds and posts the app's system notifications through one lazily created shared instance.
 * Construction gets the NotificationManager and, on Android 8.0 and later, registers five
 * high-importance channels. The four ongoing-style builders first check that the foreground
 * channel still exists and re-register all channels if it does not. They return Notification
 * objects flagged as foreground-service notifications for callers to post. showMessageNotification
 * filters the sender and picks a sound, title and target screen. It then posts the message
 * notification itself and records it in a per-instance cache that cancelNotification consults.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.ui.activity.AttendClassActivity;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.HashMap;

/**
 * 通知工具
 */

public class NotifyUtil {
    private static final String TAG=NotifyUtil.class.getName();
    public static  int NOTIFICATION_ID = 0x01;
    /**
     * Notification cache, keyed by notification id, used to cancel notifications
     */
    private HashMap<Integer, Notification> notificationCache;

    /**
     * Notification manager
     */
    private NotificationManager notificationManager;

    public static int MAX_NOTIFICATION_COUNT =10;

    /**
     * Constructor.
     */
    public NotifyUtil() {
        // Channels are created in the constructor, so on Android 8.0 and later they exist before
        // this instance builds any notification.
        notificationCache = new HashMap<Integer, Notification>();

        notificationManager = (NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannels();

    }

    private  void createNotificationChannels(){
        LogUtils.logError(TAG,"createNotificationChannel");
        // Channels exist only from API 26, so older versions skip this entirely. Registering an id
        // that already exists is allowed by the platform and keeps user-changed settings such as
        // importance. As a result, the repeated calls from the builders below do not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //前台服务的通道，用于一直显示在通知栏中
        AnnotationUtil.checkAnnotation();
        // This foreground channel id is the one each builder below checks for and assigns to its
        // notification, so both places must change together.
        NotificationChannel foregroundServiceChannel = NotificationChannelFactory.createChannel(
                "BitJiaJiaoForegroundServiceQuietChannel",
                App.getAppResources().getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        //资讯消息
        AnnotationUtil.checkAnnotation();
        // These numeric channel ids must match the channelId values callers pass to
        // showMessageNotification. That method also picks its sound by comparing against 130207
        // and 130620.
        NotificationChannel informationMessageChannel = NotificationChannelFactory.createChannel(
                "130208",
                App.getAppResources().getString(R.string.notification_information_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        //即时消息
        AnnotationUtil.checkAnnotation();
        NotificationChannel imMessageChannel = NotificationChannelFactory.createChannel(
                "130206",
                App.getAppResources().getString(R.string.notification_im_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        //订单消息
            AnnotationUtil.checkAnnotation();
        NotificationChannel orderMessageChannel = NotificationChannelFactory.createChannel(
                "130207",
                App.getAppResources().getString(R.string.notification_order_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
            //CALL消息
            AnnotationUtil.checkAnnotation();
        NotificationChannel callMessageChannel = NotificationChannelFactory.createChannel(
                "130620",
                App.getAppResources().getString(R.string.notification_call_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(foregroundServiceChannel);
        notificationManager.createNotificationChannel(informationMessageChannel);
        notificationManager.createNotificationChannel(imMessageChannel);
        notificationManager.createNotificationChannel(orderMessageChannel);
        notificationManager.createNotificationChannel(callMessageChannel);
        }
    }

    private static volatile NotifyUtil instance = null;

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the lock ensures the constructor, and with it channel registration, runs only
     * once.
     */
    public static NotifyUtil getInstance() {
        if (instance == null) {
            synchronized (NotifyUtil.class) {
                if (instance == null) {
                    instance = new NotifyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 取消Notification
     *
     * @param notificationId
     */
    public void cancelNotification(String notificationId) {
        // Non-numeric ids are ignored. Numeric ids are cancelled only when the cache holds them,
        // so notifications posted through other paths are left alone. For example, "12345" cancels
        // and forgets id 12345 if showMessageNotification posted it.
        if (StringUtil.isNumeric(notificationId)) {
            if (notificationCache.containsKey(Integer.parseInt(notificationId))) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationCache.remove(Integer.parseInt(notificationId));
            }
        }
    }
    public Notification createForegroundNotification(){
    /*
        安卓8.0渠道处理
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // If the foreground channel has been deleted, all five channels are registered again
        // before building. On older versions no channel is needed.
        android.app.NotificationChannel channel = notificationManager.getNotificationChannel("BitJiaJiaoForegroundServiceQuietChannel");
        if (channel == null) {
            LogUtils.logError(TAG,"没有创建通知栏渠道成功");
            createNotificationChannels();
        }
    }
        String contentText =App.getInstance().getString(R.string.attend_class_ing);
        Notification.Builder builder;
        Intent intent = new Intent(App.getInstance(), AttendClassActivity.class);
        //如果Android 12以上，需要添加PendingIntent.FLAG_IMMUTABLE，否则崩溃
        PendingIntent pendingIntent;
        // Request code 1 is shared by all four builders. The target activity class in each intent
        // keeps their PendingIntents distinct, because intent matching compares the component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            // Below Android 12, FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the
            // same request code and intent instead of reusing it.
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        }
        // setOngoing stops the user from swiping the notification away. The single-entry vibration
        // pattern {0} has no vibrating segment.
        builder =new Notification.Builder(App.getInstance())
                .setOngoing(true)
                .setContentTitle(
                        App.getInstance().getString(
                                R.string.app_name))// 设置下拉列表里的标题
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())// 设置通知时间
                .setSmallIcon(
                        R.mipmap.notification_small_icon)// 设置状态栏里面的图标（小图标）
                .setVibrate(new long[]{0}).setLargeIcon(
                        BitmapFactory.decodeResource(App.getAppResources(),
                                R.mipmap.ic_launcher))// 下拉下拉列表里面的图标（大图标）
                .setContentIntent(pendingIntent);
        if (VersionUtils.isAtLeastO()){
            builder.setChannelId("BitJiaJiaoForegroundServiceQuietChannel");
        }
        Notification notification=builder.build();
        // 标记为前台服务的通知
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        return notification;

    }
    /**
     * Same steps as createForegroundNotification, but with the calling text and a tap that opens
     * the video call screen.
     */
    public Notification createCallNotification(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = notificationManager.getNotificationChannel("BitJiaJiaoForegroundServiceQuietChannel");
            if (channel == null) {
                LogUtils.logError(TAG,"没有创建通知栏渠道成功");
                createNotificationChannels();
            }
        }

        String contentText =App.getInstance().getString(R.string.call_ing);
        Notification.Builder builder;
        Intent intent = new Intent(App.getInstance(), TRTCVideoCallActivity.class);
        //如果Android 12以上，需要添加PendingIntent.FLAG_IMMUTABLE，否则崩溃
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        }
        builder =new Notification.Builder(App.getInstance())
                .setOngoing(true)
                .setContentTitle(
                        App.getInstance().getString(
                                R.string.app_name))// 设置下拉列表里的标题
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())// 设置通知时间
                .setSmallIcon(
                        R.mipmap.notification_small_icon)// 设置状态栏里面的图标（小图标）
                .setVibrate(new long[]{0}).setLargeIcon(
                        BitmapFactory.decodeResource(App.getAppResources(),
                                R.mipmap.ic_launcher))// 下拉下拉列表里面的图标（大图标）
                .setContentIntent(pendingIntent);
        if (VersionUtils.isAtLeastO()){
            builder.setChannelId("BitJiaJiaoForegroundServiceQuietChannel");
        }
        Notification notification=builder.build();
        // 标记为前台服务的通知
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        return notification;

    }
    /**
     * Title and text come from the caller, the small icon is the download icon, and a tap opens
     * MainActivity. The notification is still ongoing and still flagged as a foreground-service
     * notification.
     */
    public Notification createMainNotification(String title,String content){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = notificationManager.getNotificationChannel("BitJiaJiaoForegroundServiceQuietChannel");
            if (channel == null) {
                LogUtils.logError(TAG,"没有创建通知栏渠道成功");
                createNotificationChannels();
            }
        }

        String contentText =content;
        Notification.Builder builder;
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        //如果Android 12以上，需要添加PendingIntent.FLAG_IMMUTABLE，否则崩溃
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        }
        builder =new Notification.Builder(App.getInstance())
                .setOngoing(true)
                .setContentTitle(
                        title)// 设置下拉列表里的标题
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())// 设置通知时间
                .setSmallIcon(
                        R.mipmap.ic_download)// 设置状态栏里面的图标（小图标）
                .setVibrate(new long[]{0}).setLargeIcon(
                        BitmapFactory.decodeResource(App.getAppResources(),
                                R.mipmap.ic_launcher))// 下拉下拉列表里面的图标（大图标）
                .setContentIntent(pendingIntent);
        if (VersionUtils.isAtLeastO()){
            builder.setChannelId("BitJiaJiaoForegroundServiceQuietChannel");
        }
        Notification notification=builder.build();
        // 标记为前台服务的通知
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        return notification;

    }
    /**
     * Unlike the other builders, this one is not ongoing. The text and small icon switch on
     * isOnline. The tap target is MainActivity when logged in and LoginFirstActivity otherwise,
     * fixed at build time, so a later login or logout does not change it.
     */
    public Notification createUserStateNotification(boolean isOnline){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = notificationManager.getNotificationChannel("BitJiaJiaoForegroundServiceQuietChannel");
            if (channel == null) {
                LogUtils.logError(TAG,"没有创建通知栏渠道成功");
                createNotificationChannels();
            }
        }

        String contentText =isOnline ? App.getInstance().getString(R.string.user_state_login) : App.getInstance().getString(R.string.user_state_logout);
        int smallIcon=isOnline?R.mipmap.notify_icon_online:R.mipmap.notify_icon_offline;
        Notification.Builder builder;
        Intent intent ;
        if(DataUserPreferences.getInstance().isLoggedIn(null)){
            intent = new Intent(App.getInstance(), MainActivity.class);
        }else{
            intent = new Intent(App.getInstance(), LoginFirstActivity.class);
        }

        //如果Android 12以上，需要添加PendingIntent.FLAG_IMMUTABLE，否则崩溃
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent=PendingIntent.getActivity(App.getInstance(),1,intent,PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        }
        builder =new Notification.Builder(App.getInstance())
                .setContentTitle(
                        App.getInstance().getString(
                                R.string.app_name))// 设置下拉列表里的标题
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())// 设置通知时间
                .setSmallIcon(
                        smallIcon)// 设置状态栏里面的图标（小图标）
                .setVibrate(new long[]{0}).setLargeIcon(
                        BitmapFactory.decodeResource(App.getAppResources(),
                                R.mipmap.ic_launcher))// 下拉下拉列表里面的图标（大图标）
                .setContentIntent(pendingIntent);
        if (VersionUtils.isAtLeastO()){
            builder.setChannelId("BitJiaJiaoForegroundServiceQuietChannel");
        }
        Notification notification=builder.build();
        // 标记为前台服务的通知
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        return notification;

    }

    /*
     * 是否开启通知
     */
    public boolean isNotificationEnabled() {
        // Reflects the app-level notification switch only. Individual channels can still be
        // blocked while this returns true.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat
                .from(App.getInstance().getApplicationContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Show new session notification.
     *
     * @param otherAccountId other account id
     * @param textBody       message content
     * @param repeat         currently unused
     * @param channelId      channelId
     */
    public void showMessageNotification(String otherAccountId, String textBody, boolean repeat,String channelId) {
        // The filters run in order: an empty sender, the 80000010 sender (logged as a system
        // command), messages from the logged-in user, and disabled notifications. Any of them
        // returns before a sound plays.
        if(TextUtils.isEmpty(otherAccountId)){
            return;
        }
        if("80000010".equals(otherAccountId)){
            LogUtils.logError(TAG,"系统命令");
            return;
        }
        if(otherAccountId.equals(DataUserPreferences.getInstance().getUserId())){
            LogUtils.logError(TAG,"自己发的消息");
            return;
        }
        if (!isNotificationEnabled()) {
            return;
        }

        // 按通道选择提示音类型
        if("130207".equals(channelId)){
            SoundUtil.getInstance().playNotice(3);
        }else if("130620".equals(channelId)){
            SoundUtil.getInstance().playNotice(4);
        }else{
            SoundUtil.getInstance().playNotice(0);
        }

        Context context = App.getInstance();
        PendingIntent hangIntent;
        Intent hangIntentNew;
        String title="";
        // The two service senders get fixed resource titles. Other senders get the cached friend
        // nickname, or the raw account id when no friend or nickname is found; an unknown "12345"
        // gets the title "12345".
        if ("80001000".equals(otherAccountId)){
            title=context.getResources().getString(R.string.conversation_customer_service);
        } else if("80000100".equals(otherAccountId)){
            title=context.getResources().getString(R.string.conversation_system_notice);
        }else{
            BaseUserEntity baseUserEntity=FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(otherAccountId);
            if(baseUserEntity!=null && !TextUtils.isEmpty(baseUserEntity.getNickname())){
                title= baseUserEntity.getNickname();
            }else{
                title=otherAccountId;
            }
        }
        // Logged-out users always go to the login screen, even for calls. Otherwise, calls open
        // the video call screen, and other messages open the conversation with a ChatInfo of type
        // 1 carrying the sender id and the chosen title.
        if(!DataUserPreferences.getInstance().isLoggedIn(null) ){
            hangIntentNew= new Intent(App.getInstance(),LoginFirstActivity.class);

        }else if("130620".equals(channelId)){
            //如果是通话，链接到通话界面
            hangIntentNew= new Intent(App.getInstance(), TRTCVideoCallActivity.class);
        }else{
            ChatInfo chatInfo=new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(otherAccountId);
            chatInfo.setChatName(title);
            hangIntentNew= new Intent(App.getInstance(), ConversationActivity.class);
            hangIntentNew.putExtra("msg_content", chatInfo);
        }

        // NEW_TASK is needed because a notification's PendingIntent starts the activity outside
        // any existing activity context. CLEAR_TOP reuses an existing instance by finishing the
        // activities above it.
        hangIntentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        //如果Android 12以上，需要添加PendingIntent.FLAG_IMMUTABLE，否则崩溃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // The sender id's hashCode is the request code, so each sender keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent's extras with the latest
            // ChatInfo.
            hangIntent=PendingIntent.getActivity(context,otherAccountId.hashCode(),hangIntentNew,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }else{
            hangIntent=PendingIntent.getActivity(context,otherAccountId.hashCode(),hangIntentNew,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The channel comes straight from channelId, so on Android 8.0 and later it must be one of
        // the registered ids for the notification to show. FaceManager converts emoji codes in the
        // body before display.
        Notification notification =new NotificationCompat.Builder(App.getInstance(), channelId)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(FaceManager.handlerEmojiText(textBody))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setVisibility( NotificationCompat.VISIBILITY_PUBLIC).setVibrate(new long[]{0}).setLargeIcon(
                        BitmapFactory.decodeResource(App.getAppResources(),
                                R.mipmap.ic_launcher)).setContentIntent(hangIntent).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A numeric sender id becomes the notification id, so a new message from the same sender
        // replaces the earlier one. All non-numeric senders share id 0 and replace each other. For
        // example, "12345" posts as id 12345 and can later be cancelled with
        // cancelNotification("12345").
        if ((StringUtil.isNumeric(otherAccountId))) {
                notificationManager.notify(Integer.parseInt(otherAccountId), notification);
                notificationCache.put(Integer.parseInt(otherAccountId), notification);
        } else {
            notificationManager.notify(0, notification);
            notificationCache.put(0, notification);
        }

    }
}
