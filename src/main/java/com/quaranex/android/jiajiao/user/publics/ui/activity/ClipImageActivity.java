/*
 * Lets the user crop an image passed as the intent's data and returns the crop as a JPEG file URI.
 * start launches the screen for a result with the crop type and the source URI. onResume shows one
 * of two ClipViewLayouts, chosen by that type, and loads the image into it once. Tapping the right
 * action-bar text clips from that same layout, saves it and finishes with RESULT_OK.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.view.View;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.clip.ClipViewLayout;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁切图片Activity
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private ClipViewLayout cropViewOne;
    private ClipViewLayout cropViewTwo;
    /**
     * 1, the default, selects the first layout; any other value selects the second.
     */
    private int cropType;
    /**
     * Set on the first resume so that later resumes do not reload the image.
     */
    private boolean imageLoaded;

    /**
     * 保存剪切后的文件到本地
     */
    private void saveCroppedBitmap() {
        Bitmap zoomedCropBitmap;
        if (cropType == 1) {
            zoomedCropBitmap = cropViewOne.clip();
        } else {
            zoomedCropBitmap = cropViewTwo.clip();
        }

        // A failed clip leaves the activity open with no result set.
        if (zoomedCropBitmap == null) {
            LogUtils.logErrorRaw("android", "zoomedCropBitmap == null");
            return;
        }
        Uri mSaveUri = Uri.fromFile(FileUtil.getOutputFile());
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            // The caller identity is cleared while the file is opened and written, and restored in
            // finally even when the catch returns.
            long identity = Binder.clearCallingIdentity();
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (IOException ex) {
                // On an open failure the method returns before setResult, so the activity stays
                // open.
                LogUtils.logThrowableWithMessage("android", "Cannot open file: " + mSaveUri, ex);
                return;
            } finally {
                Binder.restoreCallingIdentity(identity);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent intent = new Intent();
            intent.setData(mSaveUri);

            // The caller receives the saved file's URI as the result intent's data.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * @param type 裁切类型
     * @param code startActivityForResult的请求码
     */
    public static void start(Activity activity, Uri uri, int type, int code) {
        Intent startIntent = new Intent(activity, ClipImageActivity.class);
        // On Android N and later, read access to the data URI is granted to the started activity.
        if (VersionUtils.isAtLeastN()) {
            startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startIntent.putExtra("crop_type", type);
        startIntent.setData(uri);
        activity.startActivityForResult(startIntent, code);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        cropType = getIntent().getIntExtra("crop_type", 1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_clip_image);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT, getString(R.string.crop_title), this.getString(R.string.ok), 0);
        mActionbar.getTvActionbarRight().setOnClickListener(this);
        cropViewOne = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        cropViewTwo = (ClipViewLayout) findViewById(R.id.clipViewLayout2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_actionbar_right) {
            saveCroppedBitmap();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageLoaded) {
            return;
        }
        imageLoaded = true;
        // Relies on initView having assigned both layouts before the first resume.
        if (cropType == 1) {
            cropViewOne.setVisibility(View.VISIBLE);
            cropViewTwo.setVisibility(View.GONE);
            cropViewOne.setImageSrc(getIntent().getData());
        } else {
            cropViewTwo.setVisibility(View.VISIBLE);
            cropViewOne.setVisibility(View.GONE);
            cropViewTwo.setImageSrc(getIntent().getData());
        }
    }
}
