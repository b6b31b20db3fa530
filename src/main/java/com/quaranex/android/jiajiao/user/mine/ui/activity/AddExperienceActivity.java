/*
 * Form for adding a tutoring experience, made of a name and a minute count. A TextWatcher on both
 * fields enables the add button only while both have text. A click builds a
 * TeacherTutoringExperience and hands it to the presenter, which calls onExperienceAdded to show a
 * toast and close the screen.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddExperienceContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AddExperiencePresenter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

/**
 * 添加辅导经历
 */
public class AddExperienceActivity extends BaseActivity<AddExperiencePresenter> implements AddExperienceContract.View, TextWatcher {
    private EditText nameEditText;
    private EditText minuteEditText;
    private TextView addButton;

    /**
     * Opens the form only for a logged-in user; otherwise it returns silently.
     */
    public static void onStartActivity(){
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(AddExperienceActivity.class);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button stays disabled while either field is empty or holds only spaces.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())||
                TextUtils.isEmpty(minuteEditText.getText().toString().trim())) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new AddExperiencePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.add_experience_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.set_introduce_tip_8), "", 0);
        nameEditText = findViewById(R.id.mEtName);
        minuteEditText = findViewById(R.id.mEtMinute);
        addButton = findViewById(R.id.mBtAdd);
        // The minutes field takes only digits, so its text is expected to parse as an int in
        // onClick.
        minuteEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameEditText.addTextChangedListener(this);
        minuteEditText.addTextChangedListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtAdd) {
            // The name is passed untrimmed, while the minutes are parsed with Integer.parseInt;
            // the click is only reachable once both fields have non-blank text.
            mPresenter.saveExperience(new TeacherTutoringExperience(nameEditText.getText().toString(), Integer.parseInt(minuteEditText.getText().toString())));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onExperienceAdded() {
        // It reuses the add-charge success string as its toast.
        showMsg(R.string.set_charge_toast_1);
        finish();
    }
}
