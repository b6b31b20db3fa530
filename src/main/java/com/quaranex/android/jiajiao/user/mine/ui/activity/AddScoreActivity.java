/*
 * Form that collects an exam name and an integer score and returns them to the calling activity as
 * a result, without saving anything itself. startAddScore launches it for a result. A TextWatcher
 * enables the add button only when both fields have text. The click packs an ExamScoreEntity into
 * the result Intent and finishes, so the caller receives it in onActivityResult under its request
 * code.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddScoreContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AddScorePresenter;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;

/**
 * 添加成绩
 */
public class AddScoreActivity extends BaseActivity<AddScorePresenter> implements AddScoreContract.View, TextWatcher {
    private EditText nameEditText;
    private EditText scoreEditText;
    private TextView addButton;
    /**
     * The caller must handle onActivityResult for the requestCode it passes; the entity arrives
     * under the key "scoreEntity".
     */
    public static void startAddScore(Activity context,int requestCode){
        Intent intent = new Intent(context,AddScoreActivity.class);
        // On Android N and later the intent also carries the read-URI grant flag.
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(scoreEditText.getText().toString().trim())) {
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
        mPresenter = new AddScorePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.add_score_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.set_score_tip_10), "", 0);
        nameEditText = findViewById(R.id.mEtName);
        // The score field reuses the mEtPrice id from the layout.
        scoreEditText = findViewById(R.id.mEtPrice);
        addButton = findViewById(R.id.mBtAdd);
        nameEditText.addTextChangedListener(this);
        scoreEditText.addTextChangedListener(this);
        // Digits only, so a non-blank score is expected to parse as an int.
        scoreEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtAdd) {
            // 创建返回实体
            ExamScoreEntity scoreEntity = new ExamScoreEntity();
            // The name and score are both trimmed before use. For example, " Math " with " 95"
            // becomes the name Math and the score 95.
            scoreEntity.setName(nameEditText.getText().toString().trim());
            scoreEntity.setScore(Integer.parseInt(scoreEditText.getText().toString().trim()));
            Intent intent = new Intent();
            intent.putExtra("scoreEntity", scoreEntity);
            // 返回结果
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
