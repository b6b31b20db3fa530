/*
 * Collects two photos, a review photo and a display photo, and turns them into a
 * TeacherVerifiedImageEntity. Tapping an empty photo slot stores the slot in pickTarget and shows
 * a TakePhotoDialog. onActivityResult then takes either the dialog's camera photo path or a
 * gallery Uri copied into a new local file, and hands it to setReviewPhoto or setDisplayPhoto.
 * Those refresh the thumbnail and delete button and re-check the add button. With page type
 * "honor" the entity goes to the presenter for upload and the page closes in onImageUploaded;
 * otherwise it is returned to the caller through setResult.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddVerifiedImgContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AddVerifiedImgPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.view.TakePhotoDialog;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.AndroidBug5497Workaround;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * 添加认证图片，上传成功后自动finish
 *
 */
public class AddVerifiedImgActivity extends BaseActivity<AddVerifiedImgPresenter> implements AddVerifiedImgContract
        .View, TextWatcher {

    /**
     * Used as the log tag when sending the pending intent in startFromNotification fails.
     */
    public static final String CLASS_NAME = AddVerifiedImgActivity.class.getName();
    /**
     * Extra key for the entity in the result Intent on non-honor pages; the class name suffix
     * keeps it apart from other extras the caller may read.
     */
    public static final String ENTITY_EXTRA_KEY = "VERIFIED_IMG_ENTITY_" + AddVerifiedImgActivity.class.getName();

    /**
     * Stays empty unless the launching Intent carries "page_type"; only the value "honor" changes
     * the layout and the submit path.
     */
    private String pageType = "";

    private SimpleDraweeView mIvReviewPhoto;
    private SimpleDraweeView mIvDisplayPhoto;
    private EditText mEtTitle;
    private TextView mBtAdd;
    private ImageView mBtDeleteReview;
    private ImageView mBtDeleteDisplay;

    // honor type
    private EditText mEtDesc;
    /**
     * Limited to 6 characters by the filter set in initView.
     */
    private EditText mEtSkill;

    /**
     * Local file path of the chosen review photo; null or empty means the slot is empty and shows
     * the add placeholder.
     */
    private String reviewPhotoPath;
    /**
     * Local file path of the chosen display photo; the add button is enabled only when both this
     * and reviewPhotoPath are non-empty.
     */
    private String displayPhotoPath;
    /**
     * Created lazily by showTakePhotoDialog and cleared by dismissDialog; the camera branch of
     * onActivityResult reads the photo path from it before it is dismissed, so that order must be
     * kept.
     */
    private TakePhotoDialog takePhotoDialog;
    /**
     * 10 selects the review slot and 11 the display slot; onClick sets it before the dialog opens
     * and onActivityResult reads it to route the result.
     */
    private int pickTarget;

    /**
     * Cancels the dialog only if it is showing, then drops the reference so the next
     * showTakePhotoDialog builds a fresh one.
     */
    private void dismissDialog() {
        if (takePhotoDialog != null) {
            if (takePhotoDialog.isShowing()) {
                takePhotoDialog.cancel();
            }
            takePhotoDialog = null;
        }
    }

    private void loadImage(SimpleDraweeView v, String path) {
        // The 8dp corner radius is converted to pixels for the current screen density.
        ImageLoaderUtils.loadRoundedImage(v, path, DataFormatUtil.dp2px(mContext, 8));
    }

    /**
     * The caller must match request code 1048585 in its own onActivityResult to receive the entity
     * under ENTITY_EXTRA_KEY; the read URI grant flag is added only on Android N and later.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, AddVerifiedImgActivity.class);
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, 1048585);
    }

    /**
     * Starts the page from a non-activity context: NEW_TASK is needed with the application
     * context, and the Intent is wrapped in a PendingIntent (request code 2) that is sent at once.
     * On Android S and later FLAG_IMMUTABLE is added because the mutability flag must be given
     * there. A canceled intent is only logged.
     */
    public static void startFromNotification(String pageType) {
        Intent intent = new Intent(App.getInstance(), AddVerifiedImgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("page_type", pageType);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                .FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, flag);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logError(CLASS_NAME, e.getMessage());
        }
    }

    /**
     * Does nothing while the activity is finishing, since a dialog cannot be shown on a window
     * that is going away; an existing dialog is reused rather than rebuilt.
     */
    private void showTakePhotoDialog() {
        if (mContext.isFinishing()) {
            return;
        }
        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(mContext);
        }
        takePhotoDialog.show();
    }

    /**
     * An empty or null path restores the placeholder and hides the delete button; otherwise the
     * image is loaded and delete is shown. Either way the add button state is recomputed.
     */
    private void setDisplayPhoto(String photo) {
        displayPhotoPath = photo;
        if (TextUtils.isEmpty(displayPhotoPath)) {
            mIvDisplayPhoto.setImageResource(R.mipmap.ic_add_photo);
            mBtDeleteDisplay.setVisibility(View.GONE);
        } else {
            loadImage(mIvDisplayPhoto, photo);
            mBtDeleteDisplay.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
    }

    /**
     * Same as setDisplayPhoto, for the review slot and its delete button.
     */
    private void setReviewPhoto(String photo) {
        reviewPhotoPath = photo;
        if (TextUtils.isEmpty(reviewPhotoPath)) {
            mIvReviewPhoto.setImageResource(R.mipmap.ic_add_photo);
            mBtDeleteReview.setVisibility(View.GONE);
        } else {
            loadImage(mIvReviewPhoto, photo);
            mBtDeleteReview.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Only the two photo paths are checked; the text fields play no part in enabling the
        // button.
        if (!TextUtils.isEmpty(reviewPhotoPath) && !TextUtils.isEmpty(displayPhotoPath)) {
            mBtAdd.setEnabled(true);
        } else {
            mBtAdd.setEnabled(false);
        }
    }

    @Override
    public void onImageUploaded() {
        showMsg(R.string.save_success);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void initBundleData() {
        // Keeps the empty default when the extra is absent.
        super.initBundleData();
        if (getIntent().hasExtra("page_type")) {
            pageType = getIntent().getStringExtra("page_type");
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this view so it can call back onImageUploaded.
        mPresenter = new AddVerifiedImgPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this, isFullScreen());
        setContentView(R.layout.add_verified_img_activity);
        TextView tvReviewPhotoTip = findViewById(R.id.mTvReviewPhoto);
        mIvReviewPhoto = findViewById(R.id.mIvReviewPhoto);
        TextView tvDisplayPhotoTip = findViewById(R.id.mTvDisplayPhoto);
        mIvDisplayPhoto = findViewById(R.id.mIvDisplayPhoto);
        mEtTitle = findViewById(R.id.mEtTitle);
        mBtAdd = findViewById(R.id.mBtAdd);
        mBtDeleteReview = findViewById(R.id.mBtDeleteReview);
        mBtDeleteDisplay = findViewById(R.id.mBtDeleteDisplay);
        ShadowLinearLayout mShadowContainer = findViewById(R.id.mSclDesc);
        mEtDesc = findViewById(R.id.mEtDesc);
        TextView mTvDescTip = findViewById(R.id.mTvDescTip);
        ShadowLinearLayout mShadowSkillContainer = findViewById(R.id.mSclSkill);
        mEtSkill = findViewById(R.id.mEtSkill);
        TextView mTvTitleTip = findViewById(R.id.mTvTipTitle);
        TextView mTvSkillTip1 = findViewById(R.id.mTvSkillTip);
        TextView mTvSkillTip2 = findViewById(R.id.mTvSkillTip2);
        ShadowLinearLayout mShadowTitleContainer = findViewById(R.id.mSllTitle);
        String actionTitle = getString(R.string.set_degree_tip_11);

        // Honor pages show the description and skill inputs with their tips, hide the title
        // container and use a different action bar title and button text; every other page type
        // keeps the layout defaults.
        if ("honor".equals(pageType)) {
            // honor
            mShadowContainer.setVisibility(View.VISIBLE);
            mTvDescTip.setVisibility(View.VISIBLE);
            mShadowSkillContainer.setVisibility(View.VISIBLE);
            mTvTitleTip.setVisibility(View.VISIBLE);
            mTvSkillTip1.setVisibility(View.VISIBLE);
            mTvSkillTip2.setVisibility(View.VISIBLE);
            mShadowTitleContainer.setVisibility(View.GONE);
            actionTitle = getString(R.string.set_introduce_tip_3);
            mBtAdd.setText(R.string.set_degree_bt_1);
        }

        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, actionTitle, "", 0);

        mEtSkill.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Colors the first "*" in the tip text red to mark the field as required.
        tvReviewPhotoTip.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string
                .set_degree_tip_12), "*"));
        tvDisplayPhotoTip.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string
                .set_degree_tip_13), "*"));
        // Colors red the first occurrence of the set_honor_tip_5 text inside set_honor_tip_4.
        mTvSkillTip1.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string
                .set_honor_tip_4), getString(R.string.set_honor_tip_5)));

        mIvReviewPhoto.setOnClickListener(this);
        mIvDisplayPhoto.setOnClickListener(this);
        mBtAdd.setOnClickListener(this);
        mBtDeleteReview.setOnClickListener(this);
        mBtDeleteDisplay.setOnClickListener(this);
        mEtTitle.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 115:
                    // photo taken by the camera
                    if (takePhotoDialog == null || TextUtils.isEmpty(takePhotoDialog.getPhotoPath())) {
                        break;
                    }
                    // The taken photo is passed to FileUtil.scanFile before being shown in a slot.
                    FileUtil.scanFile(this, takePhotoDialog.getPhotoPath());
                    switch (pickTarget) {
                        case 10:
                            setReviewPhoto(takePhotoDialog.getPhotoPath());
                            break;
                        case 11:
                            setDisplayPhoto(takePhotoDialog.getPhotoPath());
                            break;
                        default:
                            break;
                    }
                    break;
                case 116:
                    // photo picked from the gallery
                    if (data == null) {
                        break;
                    }
                    final Uri uri = data.getData();
                    if (uri == null) {
                        break;
                    }
                    String file;
                    switch (pickTarget) {
                        case 10:
                            // The picked file is copied to a fresh name under PathUtil's image
                            // directory, so the slot always holds a local path rather than a Uri.
                            // For example, pickTarget 10 with a successful copy calls
                            // setReviewPhoto with the new path; if the copy fails a toast is shown
                            // and the slot is unchanged.
                            file = PathUtil.newImageFileName();
                            if (FileUtil.copyFile(FileUtil.getPathFromUri(mContext, uri), PathUtil.getImageFilePath(file))) {
                                file = PathUtil.getImageFilePath(file);
                                setReviewPhoto(file);
                            } else {
                                ToastUtil.showShortRes(R.string.invalid_file_toast);
                            }
                            break;
                        case 11:
                            // Same copy as the review case, but the new path goes to
                            // setDisplayPhoto.
                            file = PathUtil.newImageFileName();
                            if (FileUtil.copyFile(FileUtil.getPathFromUri(mContext, uri), PathUtil.getImageFilePath(file))) {
                                file = PathUtil.getImageFilePath(file);
                                setDisplayPhoto(file);
                            } else {
                                ToastUtil.showShortRes(R.string.invalid_file_toast);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every result so that the next tap creates a new dialog.
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mIvReviewPhoto) {
            if (TextUtils.isEmpty(reviewPhotoPath)) {
                pickTarget = 10;
                showTakePhotoDialog();
            }
        } else if (i == R.id.mIvDisplayPhoto) {
            if (TextUtils.isEmpty(displayPhotoPath)) {
                pickTarget = 11;
                showTakePhotoDialog();
            }
        } else if (i == R.id.mBtDeleteReview) {
            // Passing "" resets the slot to the placeholder and disables the add button.
            setReviewPhoto("");
        } else if (i == R.id.mBtDeleteDisplay) {
            setDisplayPhoto("");
        } else if (i == R.id.mBtAdd) {
            // Both photo paths go into the entity. Honor pages take the title from the description
            // field and add the skill; other pages take the title from mEtTitle.
            TeacherVerifiedImageEntity entity = new TeacherVerifiedImageEntity();
            entity.setDisplayPhotoName(displayPhotoPath);
            entity.setReviewPhotoName(reviewPhotoPath);
            if ("honor".equals(pageType)) {
                entity.setTitle(mEtDesc.getText().toString().trim());
                entity.setSkill(mEtSkill.getText().toString().trim());
                if (mPresenter != null) {
                    // The upload is left to the presenter, and the page stays open until
                    // onImageUploaded.
                    mPresenter.startUpload(entity);
                }
            } else {
                entity.setTitle(mEtTitle.getText().toString().trim());
                // The entity goes back to the activity that called startForResult, under
                // ENTITY_EXTRA_KEY.
                Intent intent = new Intent();
                intent.putExtra(ENTITY_EXTRA_KEY, entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so that it does not outlive the activity window.
        dismissDialog();
    }
}
