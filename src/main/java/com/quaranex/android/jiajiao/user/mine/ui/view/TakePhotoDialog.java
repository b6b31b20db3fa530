/*
 * Lets the user supply a photo, either by taking one with the camera or by picking an existing
 * image, from a bottom sheet of three buttons. Each action button asks PermissionHelper for its
 * permissions on the hosting activity, then runs takePhoto or pickPhoto if they are granted or
 * shows a toast if not, so the context must be a BaseActivity. takePhoto makes an output file,
 * keeps its path and starts a capture activity with request code 115. pickPhoto opens either the
 * GalleryFinal single picker, whose result is posted as a SetPortraitEvent, or the system chooser
 * with request code 116.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.event.SetPortraitEvent;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.tencent.qcloud.tim.uikit.utils.ImagePickerUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//弹出对界面
public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = TakePhotoDialog.class.getSimpleName();
    //0：GalleryFinal 单选，其他：系统图片选择
    private int pickMode = 12;
    private final Context context;
    /**
     * Absolute path of the most recent file made for a camera capture; null if making that file
     * failed or no capture has been started yet.
     */
    private String photoPath;

    public TakePhotoDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    private void setClickListeners() {
        // Set click listeners for all the buttons
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_search_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_take_photo) {
            // hasCamera checks for any camera feature, and without one the click only shows a
            // failure toast.
            if (hasCamera(context)) {
                // 授权后拍照，拒绝则提示
                PermissionHelper.requestPermissions((BaseActivity) context,
                        this::takePhoto,
                        this::onCameraPermissionDenied,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                );

            } else {
                ToastUtil.showShortText(context.getString(R.string.fail_take_photo));
            }
        } else if (view.getId() == R.id.btn_search_photo) {
            //相册
            String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            // From Android 13, reading images needs READ_MEDIA_IMAGES, because
            // READ_EXTERNAL_STORAGE no longer grants access to media there.
            if (VersionUtils.isAtLeastAndroid13()) {
                storagePermission = Manifest.permission.READ_MEDIA_IMAGES;
            }
            PermissionHelper.requestPermissions((BaseActivity) context,
                    this::pickPhoto,
                    this::onStoragePermissionDenied,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    storagePermission
            );
        } else if (view.getId() == R.id.btn_cancel_photo) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.take_photo_dialog);
        setClickListeners();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundResource(R.color.transparent); //支持透明
            //设置窗口显示在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            //窗口占满横向
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //窗口高度自适应
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void onStoragePermissionDenied() {
        ToastUtil.showLongText(context.getString(R.string.permission_toast));
    }

    private void onCameraPermissionDenied() {
        ToastUtil.showLongText(context.getString(R.string.permission_toast));
    }

    private void pickPhoto() {
        // Starting an activity from a finishing or destroyed host would fail, so in that case the
        // dialog only closes.
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            // The field starts at 12, which is non-zero, so the system chooser is used unless
            // setPickMode(0) was called before the button was pressed.
            if (pickMode == 0) {
                GalleryFinal.h(new ImagePickerUtils().initImagePicker(App.getInstance()));
                GalleryFinal.l(1, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Success posts the selected PhotoInfo list as a SetPortraitEvent, so a
                        // subscriber registered on the default EventBus handles the result, not
                        // this dialog.
                        EventBus.getDefault().post(new SetPortraitEvent(resultList));
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        ToastUtil.showShortText(App.getInstance().getString(R.string.community_publish_toast_4) + errorMsg);
                    }
                });
            } else {
                final Intent mediaPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                mediaPickerIntent.setType("image/*");
                ((Activity) context).startActivityForResult(mediaPickerIntent, 116);

            }
        } else {
            dismiss();
        }
    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted, writable state counts: MEDIA_MOUNTED_READ_ONLY and every other
        // state return false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    public boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private void takePhoto() {
        // Without mounted external storage the camera is not started and a toast is shown instead.
        if (isSdCardMounted()) {
            File photoFile = createImageFile();
            // createImageFile returns null both when FileUtil yields no file and when it throws,
            // and in either case the capture is abandoned.
            if (photoFile == null) {
                ToastUtil.showShortText(context.getString(R.string.fail_take_photo));
                return;
            }
            photoPath = photoFile.getAbsolutePath();
            Uri croppedImage;
            Uri cameraImage = Uri.fromFile(photoFile);
            if (VersionUtils.isAtLeastN()) {
                croppedImage = FileProvider.getUriForFile(context, "com.quaranex.android.jiajiao.user.fileprovider", photoFile);
            } else {
                croppedImage = cameraImage;
            }

            startCamera((Activity) context, croppedImage, 115);
        } else {
            ToastUtil.showShortRes(R.string.fail_no_sdcard);
        }
    }

    private File createImageFile() {
        File image = null;
        try {
            image = FileUtil.getOutputFile();
            if (image != null) {
                photoPath = image.getAbsolutePath();
            } else {
                photoPath = null;
            }
        } catch (Exception e) {
            // The exception is logged and turned into a null result, which lets takePhoto report
            // the failure with a toast.
            LogUtils.logError(TAG, e.getMessage());
            photoPath = null;
        }
        return image;
    }

    private void startCamera(Activity activity, Uri croppedImage, int tag) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent();
            if (VersionUtils.isAtLeastN()) {
                // The read grant lets the camera app open the content Uri supplied as
                // EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to the file behind photoPath
            // rather than return a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImage);
            activity.startActivityForResult(intent, tag);
        } else {
            dismiss();
        }

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callers read this after the request-code-115 result arrives, to find the file the camera
     * wrote.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }
}
