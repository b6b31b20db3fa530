/*
 * Shows whether each permission and system setting the app relies on is granted, as green or red
 * status rows, and sends the user to the matching system screen when a row is tapped. initView
 * binds every view, applies an icon-font typeface to the status glyphs and registers this activity
 * as the click listener. It then calls initBt to fill a grid of ROM-specific background-running
 * guide images, and tapping one opens a preview over all of them. onResume re-queries every status
 * each time the page comes to the front, so a change made in system settings shows as soon as the
 * user returns.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.PermissionImgAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.VpImageEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.RomUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.tencent.superplayer.helper.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for every row, and onClick dispatches on the clicked view's
 * id.
 */
public class PermissionSettingActivity extends BaseActivity {

    /**
     * Grid of guide images; its adapter and layout manager are set only in initBt.
     */
    private RecyclerView imageRecyclerView;
    /**
     * Kept as a field because previewImage reads its data list back to build the preview.
     */
    private PermissionImgAdapter imgAdapter;
    /**
     * Text beside the guide images, chosen per ROM in initBt.
     */
    private TextView mTvBackgroundTip;
    /**
     * Each iv_status_ field shows an icon-font glyph and its tv_status_ partner a status string;
     * onResume rewrites the text and colour of every pair.
     */
    private TextView iv_status_external_storage;
    private TextView tv_status_external_storage;
    private TextView iv_status_record_audio;
    private TextView tv_status_record_audio;
    private TextView iv_status_camera;
    private TextView tv_status_camera;
    private TextView iv_status_call_phone;
    private TextView tv_status_call_phone;
    private TextView iv_status_float_window;
    private TextView tv_status_float_window;
    private TextView tv_status_notification_bar;
    private TextView iv_status_notification_bar;
    private TextView iv_status_battery_optimization_whitelist;
    private TextView tv_status_battery_optimization_whitelist;

    /**
     * Picks the guide images and tip text from the first ROM check in the chain that matches, so a
     * device that passes more than one check gets only the earlier branch's set.
     */
    private void initBt()
    {

        List<Integer> mList = new ArrayList<>();

        if (RomUtil.isEmui() || RomUtil.isHarmonyOs() || RomUtil.isHonor()) {
            mList.add(R.drawable.ic_background_operation_huawei_1);
            mList.add(R.drawable.ic_background_operation_huawei_2);
            mList.add(R.drawable.ic_background_operation_huawei_3);
            mTvBackgroundTip.setText(R.string.permission_setting_background_operation_tip_huawei);
        } else if (RomUtil.isMiui()) {
            mList.add(R.drawable.ic_background_operation_xiao_mi_1);
            mList.add(R.drawable.ic_background_operation_xiao_mi_2);
            mTvBackgroundTip.setText(R.string.permission_setting_background_operation_tip_xiaomi);
        } else if (RomUtil.isOppo()) {
            mList.add(R.drawable.ic_background_operation_oppo_1);
            mList.add(R.drawable.ic_background_operation_oppo_2);
            mTvBackgroundTip.setText(R.string.permission_setting_background_operation_tip_oppo);
        } else if(RomUtil.isVivo()) {
            mList.add(R.drawable.ic_background_operation_vivo_1);
            mList.add(R.drawable.ic_background_operation_vivo_2);
            mList.add(R.drawable.ic_background_operation_vivo_3);
            mTvBackgroundTip.setText(R.string.permission_setting_background_operation_tip_vivo);
        } else {
            // Fallback branch: reuses the first and third images of the branch above, giving two
            // images.
            mList.add(R.drawable.ic_background_operation_vivo_1);
            mList.add(R.drawable.ic_background_operation_vivo_3);
            mTvBackgroundTip.setText(R.string.permission_setting_background_operation_tip_default);
        }
        if (! mList.isEmpty())
        {
            imgAdapter = new PermissionImgAdapter(mContext,mList);
            imageRecyclerView.setAdapter(imgAdapter);
            // The adapter's click callback forwards the tapped view and index straight to
            // previewImage.
            imgAdapter.setOnItemClickListener((view,position) -> {
                previewImage(view, position);
            });
            // The span count equals the image count, so all images share one row; for example
            // three images give three equal columns.
            imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mList.size()));
        }
    }

    private void previewImage(View view, int position) {
        // Wraps each drawable resource id from the adapter in a VpImageEntity, keeping order, so
        // preview index i is grid image i.
        ArrayList<VpImageEntity> bitList = new ArrayList<>();
        for (Integer res : imgAdapter.getDataList()) {
            VpImageEntity bean = new VpImageEntity();
            bean.setImgRes(res);
            bitList.add(bean);
        }
        // The tapped position is passed so the preview opens on that image.
        PreviewActivity.launchPreview(bitList, position);
    }

    public static void onStartActivity()
    {
        // No login check is made before launching this page.
        AppUtil.getInstance().sendPendingActivity(PermissionSettingActivity.class);
    }

    @Override
    protected void initView() {
        // The show-permission-tip preference is cleared as soon as this page is built, so opening
        // the page once turns that flag off.
        DataPreferences.getInstance().setShowPermissionTip(false);
        setContentView(R.layout.permission_setting_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,getString(R.string.permission_setting_title),"",0);
        ImageView mIvIcon = findViewById(R.id.mIvIcon);
        mIvIcon.setColorFilter(getResources().getColor(R.color.yellow_deep, getTheme()));
        imageRecyclerView = findViewById(R.id.mRvImg);
        TextView mTvTip = findViewById(R.id.mTvTip);
        mTvBackgroundTip = findViewById(R.id.mTvBackgroundTip);
        CommonItemView btBatteryOptimizationWhiteListPermission = findViewById(R.id.bt_battery_optimization_whitelist);
        CommonItemView btBackgroundOperationPermission = findViewById(R.id.bt_background_operation);
        CommonItemView btExternalStoragePermission = findViewById(R.id.bt_external_storage);
        CommonItemView btRecordAudioPermission = findViewById(R.id.bt_record_audio);
        CommonItemView btCameraPermission = findViewById(R.id.bt_camera);
        CommonItemView btCallPhonePermission = findViewById(R.id.bt_call_phone);
        CommonItemView btFloatWindowPermission = findViewById(R.id.bt_float_window);
        CommonItemView btResetPermission = findViewById(R.id.bt_reset);
        iv_status_external_storage = findViewById(R.id.iv_status_external_storage);
        tv_status_external_storage = findViewById(R.id.tv_status_external_storage);
        iv_status_record_audio = findViewById(R.id.iv_status_record_audio);
        tv_status_record_audio = findViewById(R.id.tv_status_record_audio);
        iv_status_camera = findViewById(R.id.iv_status_camera);
        tv_status_camera = findViewById(R.id.tv_status_camera);
        iv_status_call_phone = findViewById(R.id.iv_status_call_phone);
        tv_status_call_phone = findViewById(R.id.tv_status_call_phone);
        iv_status_float_window = findViewById(R.id.iv_status_float_window);
        tv_status_float_window = findViewById(R.id.tv_status_float_window);
        LinearLayout mLlStatusReset = findViewById(R.id.ll_status_reset);
        TextView mIvStatusReset = findViewById(R.id.iv_status_reset);
        iv_status_notification_bar = findViewById(R.id.iv_status_notification_bar);
        tv_status_notification_bar = findViewById(R.id.tv_status_notification_bar);
        iv_status_battery_optimization_whitelist = findViewById(R.id.iv_status_battery_optimization_whitelist);
        tv_status_battery_optimization_whitelist = findViewById(R.id.tv_status_battery_optimization_whitelist);

        // Both tip texts take the app name as a format argument, so they follow the app_name
        // resource.
        mTvTip.setText(getString(R.string.permission_setting_tip, getString(R.string.app_name)));

        btBatteryOptimizationWhiteListPermission.setBottomText(getString(R.string.permission_setting_battery_optimization_whitelist_tip,getString(R.string.app_name)));

        // The reset row and its status area are made visible only on Android 11 (API 30,
        // VERSION_CODES.R) or later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            btResetPermission.setBottomText(getString(R.string.privacy_permission_reset_tip, getString(R.string.app_name)));
            btResetPermission.setVisibility(View.VISIBLE);
            mLlStatusReset.setVisibility(View.VISIBLE);
        }

        //iconfont
        Typeface iconTypeface = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.icon_font_path));
        // The glyph strings set in onResume rely on this typeface to draw as icons, so every
        // status glyph view gets it here, once.
        iv_status_external_storage.setTypeface(iconTypeface);
        iv_status_record_audio.setTypeface(iconTypeface);
        iv_status_camera.setTypeface(iconTypeface);
        iv_status_call_phone.setTypeface(iconTypeface);
        iv_status_float_window.setTypeface(iconTypeface);
        mIvStatusReset.setTypeface(iconTypeface);
        iv_status_notification_bar.setTypeface(iconTypeface);
        iv_status_battery_optimization_whitelist.setTypeface(iconTypeface);

        // Every row routes to this activity's onClick; the notification row is looked up and wired
        // in one step since it needs no other setup.
        btBatteryOptimizationWhiteListPermission.setOnClickListener(this);
        btBackgroundOperationPermission.setOnClickListener(this);
        findViewById(R.id.bt_open_sys_notification_bar).setOnClickListener(this);
        btExternalStoragePermission.setOnClickListener(this);
        btRecordAudioPermission.setOnClickListener(this);
        btCameraPermission.setOnClickListener(this);
        btCallPhonePermission.setOnClickListener(this);
        btFloatWindowPermission.setOnClickListener(this);
        btResetPermission.setOnClickListener(this);

        // Runs last because initBt dereferences mTvBackgroundTip and imageRecyclerView, which are
        // bound above.
        initBt();


    }



    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.bt_battery_optimization_whitelist)
        {
            // If battery optimisation is already ignored, only a toast is shown; otherwise AppUtil
            // makes the request, passing this activity and 1.
            if (! AppUtil.getInstance().isBatteryOptimizationIgnored())
            {
                AppUtil.getInstance().requestIgnoreBatteryOptimization(this,1);
            }else {
                showMsg(R.string.opened_toast);
            }
        } else if (id == R.id.bt_background_operation)
        {
            // Background running goes to the same app settings page as the runtime permission rows
            // below.
            AppUtil.getInstance().openAppSettingsSafely();
        } else if (id == R.id.bt_open_sys_notification_bar)
        {
            AppUtil.getInstance().openNotificationSettings();
        }
        else if (id == R.id.bt_external_storage
                || id == R.id.bt_record_audio
                || id == R.id.bt_camera
                || id == R.id.bt_call_phone
                || id == R.id.bt_reset)
        {
            // Storage, microphone, camera, phone and reset rows all open the app's settings page;
            // none requests a permission in place.
            AppUtil.getInstance().openAppSettingsSafely();
        } else if (id == R.id.bt_float_window)
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI names this app as the target of the overlay settings screen.
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            IntentUtils.safeStartActivity(mContext,intent);
        } else {
            // Any other id goes to BaseActivity's handler.
            super.onClick(view);
        }
    }


    @Override
    protected void onResume() {
        // Runs on every return to the page, so each status reflects the current system state
        // rather than the state at creation.
        super.onResume();

        // 读取外部空间文件权限  / 写入外部空间文件权限
        boolean isReadExternalStorage = true;
        // Storage counts as granted only if every check for the running version passes, and each
        // later check runs only while the flag is still true, so the first denial ends the chain.
        // On Android 13 and later the three media-read permissions are checked; on older versions
        // it checks read and then write external storage. For example, on Android 13 with images
        // granted and video denied, the result is false and audio is never queried.
        if (VersionUtils.isAtLeastAndroid13())
        {
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            isReadExternalStorage = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.READ_MEDIA_IMAGES") == 0;
        }
        if (isReadExternalStorage)
        {
            if (VersionUtils.isAtLeastAndroid13())
            {
                isReadExternalStorage = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.READ_MEDIA_VIDEO") == 0;
            }
        }
        if (isReadExternalStorage)
        {
            if (VersionUtils.isAtLeastAndroid13())
            {
                isReadExternalStorage = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.READ_MEDIA_AUDIO") == 0;
            }
        }
        // These two legacy checks are skipped on Android 13 and later, so there the value left by
        // the media checks stands.
        if (isReadExternalStorage && !VersionUtils.isAtLeastAndroid13())
        {
            isReadExternalStorage = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        if (isReadExternalStorage && !VersionUtils.isAtLeastAndroid13())
        {
            isReadExternalStorage = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
        // Granted shows a green checkbox glyph with the granted text, otherwise a red clear glyph
        // with the other status string; every row below repeats this pattern.
        if (isReadExternalStorage) {
            iv_status_external_storage.setText(R.string.icons_font_checkbox_pressed);
            iv_status_external_storage.setTextColor(getColor(R.color.green));
            tv_status_external_storage.setText(R.string.permission_setting_status_3);
            tv_status_external_storage.setTextColor(getColor(R.color.green));
        } else {
            iv_status_external_storage.setText(R.string.icons_font_et_clear);
            iv_status_external_storage.setTextColor(getColor(R.color.red));
            tv_status_external_storage.setText(R.string.permission_setting_status_2);
            tv_status_external_storage.setTextColor(getColor(R.color.red));
        }

        // 录音权限
        boolean isMarkRecordAudio = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.RECORD_AUDIO") == 0;
        if (isMarkRecordAudio) {
            iv_status_record_audio.setText(R.string.icons_font_checkbox_pressed);
            iv_status_record_audio.setTextColor(getColor(R.color.green));
            tv_status_record_audio.setText(R.string.permission_setting_status_3);
            tv_status_record_audio.setTextColor(getColor(R.color.green));
        } else {
            iv_status_record_audio.setText(R.string.icons_font_et_clear);
            iv_status_record_audio.setTextColor(getColor(R.color.red));
            tv_status_record_audio.setText(R.string.permission_setting_status_2);
            tv_status_record_audio.setTextColor(getColor(R.color.red));
        }

        // 拍照权限
        boolean isMarkCamera = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.CAMERA") == 0;
        if (isMarkCamera) {
            iv_status_camera.setText(R.string.icons_font_checkbox_pressed);
            iv_status_camera.setTextColor(getColor(R.color.green));
            tv_status_camera.setText(R.string.permission_setting_status_3);
            tv_status_camera.setTextColor(getColor(R.color.green));
        } else {
            iv_status_camera.setText(R.string.icons_font_et_clear);
            iv_status_camera.setTextColor(getColor(R.color.red));
            tv_status_camera.setText(R.string.permission_setting_status_2);
            tv_status_camera.setTextColor(getColor(R.color.red));
        }

        // 拨打电话权限
        boolean isCallPhone = ContextCompat.checkSelfPermission(App.getInstance(), "android.permission.CALL_PHONE") == 0;
        if (isCallPhone) {
            iv_status_call_phone.setText(R.string.icons_font_checkbox_pressed);
            iv_status_call_phone.setTextColor(getColor(R.color.green));
            tv_status_call_phone.setText(R.string.permission_setting_status_3);
            tv_status_call_phone.setTextColor(getColor(R.color.green));
        } else {
            iv_status_call_phone.setText(R.string.icons_font_et_clear);
            iv_status_call_phone.setTextColor(getColor(R.color.red));
            tv_status_call_phone.setText(R.string.permission_setting_status_2);
            tv_status_call_phone.setTextColor(getColor(R.color.red));
        }

        // 悬浮窗
        boolean isFloatWindow = Settings.canDrawOverlays(mContext);
        // Overlay status comes from Settings.canDrawOverlays, not from a runtime permission check.
        if (isFloatWindow) {
            iv_status_float_window.setText(R.string.icons_font_checkbox_pressed);
            iv_status_float_window.setTextColor(getColor(R.color.green));
            tv_status_float_window.setText(R.string.permission_setting_status_3);
            tv_status_float_window.setTextColor(getColor(R.color.green));
        } else {
            iv_status_float_window.setText(R.string.icons_font_et_clear);
            iv_status_float_window.setTextColor(getColor(R.color.red));
            tv_status_float_window.setText(R.string.permission_setting_status_2);
            tv_status_float_window.setTextColor(getColor(R.color.red));
        }

        // 通知栏
        boolean isNotificationBar = NotifyUtil.getInstance().isNotificationEnabled();
        // Notification status comes from NotifyUtil rather than a permission check, so this row
        // shows whatever that helper reports.
        if (isNotificationBar) {
            iv_status_notification_bar.setText(R.string.icons_font_checkbox_pressed);
            iv_status_notification_bar.setTextColor(getColor(R.color.green));
            tv_status_notification_bar.setText(R.string.permission_setting_status_3);
            tv_status_notification_bar.setTextColor(getColor(R.color.green));
        } else {
            iv_status_notification_bar.setText(R.string.icons_font_et_clear);
            iv_status_notification_bar.setTextColor(getColor(R.color.red));
            tv_status_notification_bar.setText(R.string.permission_setting_status_2);
            tv_status_notification_bar.setTextColor(getColor(R.color.red));
        }

        // Uses the same helper as the battery row's click handler, so after the exemption is
        // granted and the user returns, this row turns green and a later tap only shows the toast.
        boolean isOptimization = AppUtil.getInstance().isBatteryOptimizationIgnored();
        if (isOptimization) {
            iv_status_battery_optimization_whitelist.setText(R.string.icons_font_checkbox_pressed);
            iv_status_battery_optimization_whitelist.setTextColor(getColor(R.color.green));
            tv_status_battery_optimization_whitelist.setText(R.string.permission_setting_status_3);
            tv_status_battery_optimization_whitelist.setTextColor(getColor(R.color.green));
        } else {
            iv_status_battery_optimization_whitelist.setText(R.string.icons_font_et_clear);
            iv_status_battery_optimization_whitelist.setTextColor(getColor(R.color.red));
            tv_status_battery_optimization_whitelist.setText(R.string.permission_setting_status_2);
            tv_status_battery_optimization_whitelist.setTextColor(getColor(R.color.red));
        }

    }


}
