/*
 * Builds an identity-verification form for an ID card. The front and back images are captured
 * through the Tencent OCR SDK, which also fills the text fields from the recognized card, while
 * the hand-held photo comes from TakePhotoDialog and returns through onActivityResult. Image paths
 * live in imagePaths under keys 0, 1 and 2, and every image setter and every text change
 * recomputes whether the commit button is enabled. Commit packs the form into a
 * TeacherIdentityEntity.DataBean for the presenter; showIdentity prefills the form from such a
 * bean, and onIdentitySaved shows a message and finishes.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetIdentityContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetIdentityPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.view.TakePhotoDialog;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import java.util.HashMap;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

/**
 * 认证身份
 */
public class SetIdentityActivity extends BaseActivity<SetIdentityPresenter> implements SetIdentityContract.View, TextWatcher {

    /**
     * Tag passed to LogUtils for the OCR success, failure and exception logs.
     */
    public static final String CLASS_NAME = SetIdentityActivity.class.getName();

    private SimpleDraweeView frontImage, backImage, holdImage;
    private TextView nameText, idNumText, birthText, sexText, addressText, validDateText, commitButton;
    private ImageView frontDeleteButton, backDeleteButton, holdDeleteButton;
    private ShadowConstraintLayout frontLayout, backLayout, holdLayout;
    private TakePhotoDialog takePhotoDialog;
    /**
     * Which capture is in progress: 1 for the card front, 2 for the back, 5 for the hand-held
     * photo. It is set in onClick before capture starts and read again when the OCR callback or
     * onActivityResult arrives.
     */
    private int currentSide = 1;
    /**
     * Image paths by slot: 0 for the front, 1 for the back, 2 for the hand-held photo. A slot is
     * only ever filled with a non-empty path, so a null get means the image is missing;
     * updateCommitButton and the commit payload both rely on that.
     */
    private final HashMap<Integer, String> imagePaths = new HashMap<>();

    public static void onStartActivity() {
        // Returns without starting anything when no user is logged in; otherwise the launch is
        // handed to AppUtil.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance()))
            return;
        AppUtil.getInstance().sendPendingActivity(SetIdentityActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // The OCR kit is configured once here, before any card tap can call recognizeIdCard.
        initOcrSdk();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new SetIdentityPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.set_identity_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.teacher_more_info_7), "", 0);

        frontImage = findViewById(R.id.mIvIdCardFront);
        TextView frontTip = findViewById(R.id.mTvIdCardFront);
        backImage = findViewById(R.id.mIvIdCardBack);
        TextView backTip = findViewById(R.id.mTvIdCardBack);
        holdImage = findViewById(R.id.mIvIdCardHold);
        TextView holdTip = findViewById(R.id.mTvIdCardHold);
        nameText = findViewById(R.id.mTvIdCardName);
        idNumText = findViewById(R.id.mTvIdCardNum);
        birthText = findViewById(R.id.mTvIdCardBirth);
        sexText = findViewById(R.id.mTvIdCardSex);
        addressText = findViewById(R.id.mTvIdCardAddress);
        validDateText = findViewById(R.id.mTvIdCardDate);
        commitButton = findViewById(R.id.mBtCommit);
        frontDeleteButton = findViewById(R.id.mBtDeleteFront);
        backDeleteButton = findViewById(R.id.mBtDeleteBack);
        holdDeleteButton = findViewById(R.id.mBtDeleteHold);
        frontLayout = findViewById(R.id.mBtIdCardFront);
        backLayout = findViewById(R.id.mBtIdCardBack);
        holdLayout = findViewById(R.id.mBtIdCardHold);

        // Colors the first "*" in each tip string red, marking that image as required.
        frontTip.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_identity_tip_3), "*"));
        backTip.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_identity_tip_4), "*"));
        holdTip.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_identity_tip_5), "*"));

        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        holdLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        frontDeleteButton.setOnClickListener(this);
        backDeleteButton.setOnClickListener(this);
        holdDeleteButton.setOnClickListener(this);

        // Every field change runs afterTextChanged, so text set by OCR or showIdentity also
        // re-checks the commit button.
        nameText.addTextChangedListener(this);
        idNumText.addTextChangedListener(this);
        birthText.addTextChangedListener(this);
        sexText.addTextChangedListener(this);
        addressText.addTextChangedListener(this);
        validDateText.addTextChangedListener(this);
    }

    /**
     * 初始化身份证识别SDK
     */
    private void initOcrSdk() {
        // 手动采集识别模式
        OcrModeType ocrModeType = OcrModeType.OCR_DETECT_MANUAL;
        // The front type is only the kit's configured default; recognizeIdCard passes the side
        // explicitly on every call.
        OcrType ocrType = OcrType.IDCardOCR_FRONT;
        OcrSDKConfig config = OcrSDKConfig
                .newBuilder("YOUR_SECRET_ID", "YOUR_SECRET_KEY", null)
                .setOcrType(ocrType)
                .setModeType(ocrModeType)
                .build();

        //初始化识别
        OcrSDKKit.getInstance().initWithConfig(getApplicationContext(), config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, but dismissDialog below runs for every result, so
        // the dialog is always released.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 115 reads the photo path held by takePhotoDialog, so it must run before
                // dismissDialog nulls that field. The file is scanned whatever the side, but it is
                // only shown when the hold photo was requested.
                case 115:
                    if (takePhotoDialog != null && !TextUtils.isEmpty(takePhotoDialog.getPhotoPath())) {
                        FileUtil.scanFile(this, takePhotoDialog.getPhotoPath());
                        if (currentSide == 5)
                            setHoldImage(takePhotoDialog.getPhotoPath());
                    }
                    break;
                // Request 116 delivers a Uri. The file behind it is copied to a newly named image
                // file, and that copy's path is stored. A failed copy shows a toast and leaves the
                // hold slot unchanged.
                case 116:
                    if (data == null)
                        break;
                    Uri uri = data.getData();
                    if (uri == null)
                        break;
                    if (currentSide == 5) {
                        String path = PathUtil.newImageFileName();
                        if (FileUtil.copyFile(FileUtil.getPathFromUri(mContext, uri), PathUtil.getImageFilePath(path))) {
                            setHoldImage(PathUtil.getImageFilePath(path));
                        } else {
                            ToastUtil.showShortRes(R.string.invalid_file_toast);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // -2 marks a view id not handled here; those clicks go to BaseActivity.onClick.
        int cardResult = -1;
        // Tapping a card layout starts capture for that side. This only works while the slot is
        // empty, because the setters make the layout unclickable once an image is set.
        int id = v.getId();
        if (id == R.id.mBtIdCardFront) {
            currentSide = 1;
            recognizeIdCard();
        } else if (id == R.id.mBtIdCardBack) {
            currentSide = 2;
            recognizeIdCard();
        } else if (id == R.id.mBtIdCardHold) {
            currentSide = 5;
            showTakePhotoDialog();
        } else if (id == R.id.mBtCommit) {
            // Images go into Img1, Img2 and Img3 from slots 0, 1 and 2. A missing slot yields
            // null, though the button is normally disabled in that case.
            TeacherIdentityEntity.DataBean data = new TeacherIdentityEntity.DataBean();
            data.setImg1(imagePaths.get(0));
            data.setImg2(imagePaths.get(1));
            data.setImg3(imagePaths.get(2));
            data.setRealName(nameText.getText().toString().trim());
            data.setCardId(idNumText.getText().toString().trim());
            data.setBirthDate(birthText.getText().toString().trim());
            // The sex label maps back to a gender code: my_friend_sex_0 gives 1, my_friend_sex_1
            // gives 2, and any other text leaves the gender unset. This is the inverse of the
            // switch in showIdentity.
            if (getString(R.string.my_friend_sex_0).equals(sexText.getText().toString()))
                data.setGender(1);
            else if (getString(R.string.my_friend_sex_1).equals(sexText.getText().toString()))
                data.setGender(2);
            data.setIdCardAddress(addressText.getText().toString().trim());
            // Validity text like "A-B" sets from to A and to to B. Text with no dash sets neither,
            // and the result is the inverse of the join in showIdentity.
            String validDate = validDateText.getText().toString();
            if (!TextUtils.isEmpty(validDate)) {
                String[] split = validDate.split("-");
                if (split.length > 1) {
                    data.setIdCardValidFrom(split[0]);
                    data.setIdCardValidTo(split[1]);
                }
            }
            if (mPresenter != null)
                mPresenter.setIdentityData(data);
        } else if (id == R.id.mBtDeleteFront) {
            // Deleting passes an empty path, which clears the slot and makes the layout tappable
            // again.
            setFrontImage("");
        } else if (id == R.id.mBtDeleteBack) {
            setBackImage("");
        } else if (id == R.id.mBtDeleteHold) {
            setHoldImage("");
        } else
            cardResult = -2;
        if (cardResult == -2) {
            super.onClick(v);
        }
    }

    /**
     * 显示拍照选择Dialog
     */
    private void showTakePhotoDialog() {
        // Skips showing a dialog on a finishing activity. An existing dialog is reused until
        // dismissDialog clears it after a result.
        if (mContext.isFinishing())
            return;
        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(mContext);
        }
        takePhotoDialog.show();
    }

    /**
     * 关闭照片选择窗口
     */
    private void dismissDialog() {
        Dialog dialog = takePhotoDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Only a dialog that is still showing needs cancelling. The field is nulled either
                // way, so the next hold tap creates a fresh dialog.
                takePhotoDialog.cancel();
            }
            takePhotoDialog = null;
        }
    }

    /**
     * 设置手持身份证照片，并限制修改
     */
    private void setHoldImage(String path) {
        // An empty path removes slot 2, hides the preview and delete button, and re-enables the
        // layout. A real path stores it, shows the preview and locks the layout, so the image can
        // only be replaced after deleting it.
        if (TextUtils.isEmpty(path)) {
            if (imagePaths.containsKey(2) && imagePaths.get(2) != null)
                imagePaths.remove(2);
            holdImage.setVisibility(View.GONE);
            holdDeleteButton.setVisibility(View.GONE);
            holdLayout.setClickable(true);
        } else {
            imagePaths.put(2, path);
            loadImage(holdImage, path);
            holdImage.setVisibility(View.VISIBLE);
            holdDeleteButton.setVisibility(View.VISIBLE);
            holdLayout.setClickable(false);
        }
        updateCommitButton();
    }

    /**
     * 设置身份证背面照片，并限制修改
     */
    private void setBackImage(String path) {
        // Same as setHoldImage but for the back image in slot 1.
        if (TextUtils.isEmpty(path)) {
            if (imagePaths.containsKey(1) && imagePaths.get(1) != null)
                imagePaths.remove(1);
            backImage.setVisibility(View.GONE);
            backDeleteButton.setVisibility(View.GONE);
            backLayout.setClickable(true);
        } else {
            imagePaths.put(1, path);
            loadImage(backImage, path);
            backImage.setVisibility(View.VISIBLE);
            backDeleteButton.setVisibility(View.VISIBLE);
            backLayout.setClickable(false);
        }
        updateCommitButton();
    }

    /**
     * 设置身份证正面照片，并限制修改
     */
    private void setFrontImage(String path) {
        // Same as setHoldImage but for the front image in slot 0.
        if (TextUtils.isEmpty(path)) {
            if (imagePaths.containsKey(0) && imagePaths.get(0) != null)
                imagePaths.remove(0);
            frontImage.setVisibility(View.GONE);
            frontDeleteButton.setVisibility(View.GONE);
            frontLayout.setClickable(true);
        } else {
            imagePaths.put(0, path);
            loadImage(frontImage, path);
            frontImage.setVisibility(View.VISIBLE);
            frontDeleteButton.setVisibility(View.VISIBLE);
            frontLayout.setClickable(false);
        }
        updateCommitButton();
    }

    /**
     * 加载图片
     */
    private void loadImage(final SimpleDraweeView image, final String path) {
        ImageLoaderUtils.loadFrescoImage(image, path);
    }

    /**
     * 识别身份证
     */
    private void recognizeIdCard() {
        // Any side other than 1 is recognized as the card back; only sides 1 and 2 reach this
        // method.
        OcrType ocrType = currentSide == 1 ? OcrType.IDCardOCR_FRONT : OcrType.IDCardOCR_BACK;
        OcrSDKKit.getInstance().startProcessOcrResultEntity(this, ocrType, null, IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
            @Override
            public void onProcessSucceed(IdCardOcrResult ocrResult, OcrProcessResult processResult) {
                LogUtils.logVerbose(CLASS_NAME, "IdCardOcrResult:" + ocrResult.toString() + " imageBase64Str:" + processResult.imageBase64Str);
                try {
                    // The SDK returns the captured image as Base64. It is written to a newly named
                    // file, and that file path becomes the stored image.
                    String originalPath = PathUtil.getImageFilePath(PathUtil.newImageFileName());
                    FileUtil.saveBase64ToFile(processResult.imageBase64Str, originalPath);
                    // A front result fills name, ID number, birth, sex and address; a back result
                    // fills only the validity period. An exception in these steps is logged, and
                    // any fields already set stay set.
                    if (currentSide == 1) {
                        setFrontImage(originalPath);
                        nameText.setText(ocrResult.name);
                        idNumText.setText(ocrResult.idNum);
                        // Slashes in the birth date become dashes, e.g. "1990/1/2" becomes
                        // "1990-1-2".
                        birthText.setText(ocrResult.birth.replace("/", "-"));
                        sexText.setText(ocrResult.sex);
                        addressText.setText(ocrResult.address);
                    } else {
                        setBackImage(originalPath);
                        validDateText.setText(ocrResult.validDate);
                    }
                } catch (Exception e) {
                    LogUtils.logError(CLASS_NAME, e.getMessage());
                }
            }

            @Override
            public void onProcessFailed(String code, String message, OcrProcessResult processResult) {
                LogUtils.logVerbose(CLASS_NAME, "errorCode:" + code + " message:" + message + " imageBase64Str:" + processResult.imageBase64Str);
                ToastUtil.showShortText("识别错误！");
                // A failed recognition clears the slot for the side being captured, removing any
                // image it held before.
                if (currentSide == 1)
                    setFrontImage("");
                else
                    setBackImage("");
            }
        });
    }

    /**
     * 根据数据完整性更新提交按钮状态
     */
    private void updateCommitButton() {
        // The button is enabled only when all six text fields are non-blank after trimming and all
        // three image slots hold a path. Any one gap disables it.
        if (TextUtils.isEmpty(nameText.getText().toString().trim()) || TextUtils.isEmpty(idNumText.getText().toString().trim()) || TextUtils.isEmpty(birthText.getText().toString().trim())
                || TextUtils.isEmpty(sexText.getText().toString().trim()) || TextUtils.isEmpty(addressText.getText().toString().trim()) || TextUtils.isEmpty(validDateText.getText().toString().trim())
                || imagePaths.get(0) == null || imagePaths.get(1) == null || imagePaths.get(2) == null) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }

    @Override
    public void showIdentity(TeacherIdentityEntity.DataBean data) {
        if (data != null) {
            // Only non-empty values overwrite the form, so fields the bean lacks keep their
            // current content.
            if (!TextUtils.isEmpty(data.getImg1()))
                setFrontImage(data.getImg1());
            if (!TextUtils.isEmpty(data.getImg2()))
                setBackImage(data.getImg2());
            if (!TextUtils.isEmpty(data.getImg3()))
                setHoldImage(data.getImg3());
            if (!TextUtils.isEmpty(data.getRealName()))
                nameText.setText(data.getRealName());
            if (!TextUtils.isEmpty(data.getCardId()))
                idNumText.setText(data.getCardId());
            if (!TextUtils.isEmpty(data.getBirthDate()))
                birthText.setText(data.getBirthDate());
            // Gender 1 and 2 select the two sex labels; 0 or any other value leaves the sex field
            // as it is.
            switch (data.getGender()) {
                case 1:
                    sexText.setText(R.string.my_friend_sex_0);
                    break;
                case 2:
                    sexText.setText(R.string.my_friend_sex_1);
                    break;
                case 0:
                default:
                    break;
            }
            if (!TextUtils.isEmpty(data.getIdCardAddress()))
                addressText.setText(data.getIdCardAddress());
            // Rebuilds "from-to"; with only one end present, that end is shown alone with no dash.
            // For example, from "X" and no to gives "X".
            StringBuilder validDate = new StringBuilder();
            if (!TextUtils.isEmpty(data.getIdCardValidFrom())) {
                validDate.append(data.getIdCardValidFrom());
            }
            if (!TextUtils.isEmpty(data.getIdCardValidTo())) {
                if (!TextUtils.isEmpty(validDate.toString())) {
                    validDate.append("-");
                }
                validDate.append(data.getIdCardValidTo());
            }
            if (!TextUtils.isEmpty(validDate))
                validDateText.setText(validDate);
        }
    }

    @Override
    public void onIdentitySaved() {
        showMsg(R.string.save_success);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checks the commit button after every edit to any of the six watched fields.
        updateCommitButton();
    }
}
