/*
 * Edits one user profile field chosen by "page_type", such as the nickname, introduction, address,
 * visit range or recommended ID, using a layout, title, hint, input type and length limit set per
 * type. The TextWatcher callbacks rule out pasted or typed emoji by restoring the text from before
 * the change, and enable Save only for valid, changed input. On Save, "available_hours_bak"
 * returns the text to the caller; every other type is sent to the presenter, which calls
 * showUserInfo on success to close the page.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.UserInfoEditContract;
import com.quaranex.android.jiajiao.user.mine.presenter.UserInfoEditAbstractPresenter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.util.AndroidBug5497Workaround;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;

/**
 * 修改用户信息
 *
 */
public class EditInfoActivity extends BaseActivity<UserInfoEditAbstractPresenter> implements TextWatcher,
        UserInfoEditContract.View {

    private static final String CLASS_NAME = EditInfoActivity.class.getName();
    /**
     * Extra holding the current value, which pre-fills the field and counts as "unchanged" when
     * Save is checked.
     */
    public static final String EXTRA_OLD_TEXT_KEY = "old_str" + EditInfoActivity.class.getName();

    /**
     * Default type; the nickname branch of initView also handles any type it does not recognize.
     */
    private String pageType = "nickname";
    /**
     * Save stays disabled while the text equals this value.
     */
    private String originalText;
    private EditText mEditText;
    private TextView mClearButton;
    private TextView mSaveButton;

    /**
     * Set just before the emoji handler restores the old text, so the nested watcher calls from
     * that setText skip the snapshot and emoji check.
     */
    private boolean ignoreTextChange;
    private int cursorPosition;
    /**
     * Text as it was before the current change; restored when the change adds emoji.
     */
    private String previousText;

    /**
     * Only the "available_hours_bak" page type sets a result, under "AVAILABLE_HOURS_BAK"; other
     * types finish without a result.
     */
    public static void startForResult(Activity activity, String pageType, int requestCode) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("page_type", pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without expecting a result and passes the current value to pre-fill.
     */
    public static void start(Activity activity, String pageType, String oldText) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("page_type", pageType);
        intent.putExtra(EXTRA_OLD_TEXT_KEY, oldText);
        activity.startActivity(intent);
    }

    /**
     * Starts the page from a non-activity context through an immediately sent PendingIntent
     * (request code 2); FLAG_IMMUTABLE is added on Android S and later, and a canceled intent is
     * only logged.
     */
    public static void startFromNotification(String pageType) {
        Intent intent = new Intent(App.getInstance(), EditInfoActivity.class);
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

    @Override
    public void onLoggedOut() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(s.toString()) || (!TextUtils.isEmpty(originalText) && originalText.equals(s.toString()))) {
            mSaveButton.setEnabled(false);
        } else if ("nickname".equals(pageType) && s.toString().length() < 2) {
            mSaveButton.setEnabled(false);
        } else {
            mSaveButton.setEnabled(true);
        }
    }

    @Override
    public void onAccountDeleted() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!ignoreTextChange) {
            cursorPosition = mEditText.getSelectionEnd();
            previousText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!ignoreTextChange) {
            if (count >= 2) {
                // The reported start of the change is taken as the insertion start. For example,
                // start 3 and count 2 checks s[3..5). The length test keeps subSequence in bounds.
                if (s.length() >= start + count && StringUtil.containsEmoji(s.subSequence(start,
                        start + count).toString())) {
                    ignoreTextChange = true;
                    showMsg(R.string.not_support_emoji);
                    mEditText.setText(previousText);
                    Editable editable = mEditText.getText();
                    if (editable != null) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        } else {
            ignoreTextChange = false;
        }
    }

    @Override
    public void showUserInfo(String avatar, String nickname) {
        showMsg(R.string.user_info_edit_success);
        finish();
    }

    @Override
    public void showLocation(ApsLocationEntity entity) {
    }

    @Override
    public void showBaseUser(BaseUserEntity userEntity) {
    }

    @Override
    public void showTeacherUser(TeacherUserEntity.DataBean userEntity) {
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        if (getIntent().hasExtra("page_type")) {
            pageType = getIntent().getStringExtra("page_type");
        }
        if (getIntent().hasExtra(EXTRA_OLD_TEXT_KEY)) {
            originalText = getIntent().getStringExtra(EXTRA_OLD_TEXT_KEY);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new UserInfoEditAbstractPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this, isFullScreen());
        if ("introduction".equals(pageType) || "style".equals(pageType)) {
            setContentView(R.layout.add_other_introduce_activity);
        } else {
            setContentView(R.layout.edit_nickname_or_mobile_activity);
        }
        mEditText = findViewById(R.id.et);
        mClearButton = findViewById(R.id.bt_clear);
        mSaveButton = findViewById(R.id.mBtSave);
        TextView tip = findViewById(R.id.mTvTip);
        LinearLayout tipLayout = findViewById(R.id.mClTipRoot);

        tipLayout.setVisibility(View.GONE);
        String title;
        if ("introduction".equals(pageType)) {
            title = getString(R.string.set_introduce_tip_11);
            mEditText.setHint(R.string.set_introduce_tip_12);
        } else if ("style".equals(pageType)) {
            title = getString(R.string.set_introduce_tip_9);
        } else if ("alipay".equals(pageType)) {
            title = getString(R.string.user_info_edit_alipay);
        } else if ("visit_range_bak".equals(pageType)) {
            title = getString(R.string.user_info_edit_visit_range_bak);
        } else if ("visit_range".equals(pageType)) {
            title = getString(R.string.user_info_edit_visit_range);
            // Visit range accepts decimal numbers only.
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mEditText.setHint(R.string.user_info_edit_visit_range_hint);
        } else if ("address".equals(pageType)) {
            title = getString(R.string.user_info_edit_address);
        } else if ("signature".equals(pageType)) {
            title = getString(R.string.user_info_edit_summary);
        } else if ("wechat_acount".equals(pageType)) {
            title = getString(R.string.user_info_edit_wx);
            if (DataPreferences.getInstance().getUserType() == 1) {
                tipLayout.setVisibility(View.VISIBLE);
                tip.setText(R.string.user_info_edit_wx_tip);
            }
        } else if ("available_hours_bak".equals(pageType)) {
            title = getString(R.string.teacher_personal_center_bt_14);
        } else if ("recommended_id".equals(pageType)) {
            tipLayout.setVisibility(View.VISIBLE);
            tip.setText(R.string.user_info_edit_tip_1);
            mEditText.setHint(R.string.user_info_edit_reference_id_hint);
            title = getString(R.string.user_info_reference_id);
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Recommended ID is numeric and limited to 8 digits.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else {
            if (DataPreferences.getInstance().getUserType() == 2) {
                tipLayout.setVisibility(View.VISIBLE);
                tip.setText(R.string.user_info_edit_nickname_tip);
            }
            title = getString(R.string.user_info_edit_nickname_title);
            mEditText.setHint(R.string.user_info_edit_nickname_hint);
            // Nickname is capped at 6 characters; with the 2-character minimum in afterTextChanged
            // it must be 2 to 6 long.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, title, "", 0);

        // The clear button text is drawn with the icon font loaded from the asset path.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(),
                App.getInstance().getString(R.string.icon_font_path));
        mClearButton.setTypeface(fontFace);

        // The field is filled before the watcher is added below, so pre-filling runs neither the
        // emoji check nor the Save rules.
        if (!TextUtils.isEmpty(originalText)) {
            mEditText.setText(originalText);
            mClearButton.setVisibility(View.VISIBLE);
        }

        mClearButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped by AppUtil's fast-click check.
        if (AppUtil.getInstance().isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.mBtSave) {
            // The raw text is sent without trimming.
            String value = mEditText.getEditableText().toString();
            if ("available_hours_bak".equals(pageType)) {
                Intent intent = new Intent();
                intent.putExtra("AVAILABLE_HOURS_BAK", value);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (mPresenter != null) {
                    mPresenter.updateUserInfo(pageType, value);
                }
            }
        } else if (i == R.id.bt_clear) {
            // Clearing the text runs afterTextChanged, which hides the clear button and disables
            // Save.
            mEditText.setText("");
        } else {
            super.onClick(v);
        }
    }
}
