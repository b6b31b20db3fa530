/*
 * Form for adding a new charge item or editing an existing one, with fields for name, price and
 * minutes. The caller chooses the mode: startAddCharge passes a DataBean for editing, while
 * onStartActivity opens an empty form. initBundleData reads that bean before initView uses it to
 * prefill the fields. A TextWatcher enables the submit button only while all three fields have
 * text. The click passes the raw strings to the presenter, which calls onChargeAdded when it
 * succeeds.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddChargeContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AddChargePresenter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class AddChargeActivity extends BaseActivity<AddChargePresenter> implements AddChargeContract.View, TextWatcher {
    public static final String TAG = AddChargeActivity.class.getName();
    private EditText nameEditText;
    private EditText priceEditText;
    private EditText minuteEditText;
    private TextView addButton;

    /**
     * Null means add mode and non-null means edit mode; onClick and onChargeAdded both branch on
     * this.
     */
    private TeacherRechargeListEntity.DataBean editData;


    /**
     * Opens the screen in edit mode. It goes through a PendingIntent with request code 2 that is
     * sent at once. FLAG_UPDATE_CURRENT replaces the extras of any earlier intent with the same
     * request code.
     */
    public static void startAddCharge(TeacherRechargeListEntity.DataBean dataBean) {
        Intent intent = new Intent(App.getInstance(), AddChargeActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity; REORDER_TO_FRONT brings an existing instance forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataBean);
        intent.putExtras(bundle);
        PendingIntent intent1;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent1 = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent1 = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            intent1.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * Add-mode entry point; it does nothing when the user is not logged in.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(AddChargeActivity.class);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty. For example, a name of spaces with price 50 and
        // minutes 60 keeps the button disabled.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(minuteEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // With no extras, editData stays null and the screen runs in add mode.
        if (getIntent().getExtras() != null) {
            editData = (TeacherRechargeListEntity.DataBean) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new AddChargePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.add_charge_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.teacher_more_info_2), "", 0);
        nameEditText = findViewById(R.id.mEtName);
        priceEditText = findViewById(R.id.mEtPrice);
        minuteEditText = findViewById(R.id.mEtMinute);
        addButton = findViewById(R.id.mBtAdd);
        // Price accepts decimals, while minutes accept only whole digits.
        priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minuteEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the name at 15 characters, including text that is prefilled in edit mode.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Prefilling happens before the watchers are attached at the end of initView, so it does
        // not run afterTextChanged. The button keeps its layout state until the first edit.
        if (editData != null) { //编辑
            if (!TextUtils.isEmpty(editData.getName())) {
                nameEditText.setText(editData.getName());
                nameEditText.setSelection(nameEditText.getText().length());
            }
            // Price and minutes are always written from the bean, even when they are zero. Only
            // the name is skipped when it is empty.
            priceEditText.setText(String.valueOf(editData.getPrice()));
            priceEditText.setSelection(priceEditText.getText().length());
            minuteEditText.setText(String.valueOf(editData.getMins()));
            minuteEditText.setSelection(minuteEditText.getText().length());
        }
        nameEditText.addTextChangedListener(this);
        priceEditText.addTextChangedListener(this);
        minuteEditText.addTextChangedListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtAdd) {
            // The strings are passed untrimmed and unparsed; any conversion happens in the
            // presenter. Edit mode also sends the existing item id.
            if (mPresenter != null) {
                if (editData != null) //编辑
                    mPresenter.submitChargeEdit(editData.getId(), nameEditText.getText().toString(), priceEditText.getText().toString(), minuteEditText.getText().toString());
                else { //新增
                    mPresenter.submitCharge(nameEditText.getText().toString(), priceEditText.getText().toString(), minuteEditText.getText().toString());
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onChargeAdded() {
        // The toast names the mode, using set_charge_toast_2 after an edit and set_charge_toast_1
        // after an add, and then the screen closes.
        if (editData != null) {
            showMsg(R.string.set_charge_toast_2);
        } else {
            showMsg(R.string.set_charge_toast_1);

        }
        finish();
    }
}
