/*
 * Edits the text of a demand draft loaded from DataPreferences, using category buttons that append
 * a "label：" line to the editor. A button is disabled while its label appears anywhere in the
 * text, and the labels recorded in selectedTags are shown bold and in a set color. The sure button
 * sends the draft with the edited text to the presenter, and every back saves the text back into
 * the draft. A successful publish clears the draft and closes both the earlier
 * DemandPublishActivity screen and this one.
 */
package com.quaranex.android.jiajiao.user.demand.ui.activity;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandPublishContentContract;
import com.quaranex.android.jiajiao.user.demand.presenter.DemandPublishContentPresenter;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

public class DemandPublishContentActivity extends BaseActivity<DemandPublishContentPresenter> implements DemandPublishContentContract.View, TextWatcher {

    private EditText contentEditText;

    private TextView sureButton;

    /**
     * Draft loaded in initData; when null, sure does nothing and back saves nothing.
     */
    private BaseDemandEntity demand;

    /**
     * Array order matters: the first two buttons supply the default lines for a new draft.
     */
    private Button[] categoryButtons;
    /**
     * Labels recorded when a button is pressed or restored; highlightTags styles each of them.
     */
    private List<String> selectedTags; // 存储已添加的标签

    @Override
    protected void initData() {
        super.initData();
        demand = DataPreferences.getInstance().getDemandDraft();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new DemandPublishContentPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.demand_publish_content_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.publish_demand_next_title),
                "", 0);
        contentEditText = findViewById(R.id.mEt);
        sureButton = findViewById(R.id.btn_sure);
        categoryButtons = new Button[]{
                findViewById(R.id.buttonContent),
                findViewById(R.id.buttonFrequency),
                findViewById(R.id.buttonTime),
                findViewById(R.id.buttonRequirements),
                findViewById(R.id.buttonExperience),
                findViewById(R.id.buttonEducation),
                findViewById(R.id.buttonReward)

        };

        // Must exist before any appendTag call, including the defaults below.
        selectedTags = new ArrayList<>(); // 初始化已添加的标签列表

        for (final Button button : categoryButtons) {
            button.setOnClickListener(v -> onTagClick(button, v));
        }

        // Registered before setText below, so restoring a draft already runs updateTagButtons and
        // updateSureButton.
        contentEditText.addTextChangedListener(this);
        sureButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        if (demand != null && !TextUtils.isEmpty(demand.getRequestContent())) {
            contentEditText.setText(demand.getRequestContent());

            //初始化之前的保存记录
            for (Button categoryButton : categoryButtons) {
                String category = categoryButton.getText().toString();
                if (demand.getRequestContent().contains(category)) {
                    selectedTags.add(category);
                }
            }

            // 如果有已添加的标签，进行突出显示和设置其他按钮为不可点击
            highlightTags();
            updateTagButtons();
        } else {
            // A draft with no saved text starts with two lines, e.g. labels A and B give "A：\nB：".
            appendTag(categoryButtons[0]);
            appendTag(categoryButtons[1]);
        }






    }

    private void onTagClick(Button button, View v) {
        // 执行标签的追加操作
        appendTag(button);
    }

    /**
     * If the user deletes a label's text its button is re-enabled, and pressing it again adds a
     * second copy to selectedTags; highlighting only uses the first occurrence in the text.
     */
    private void appendTag(Button button) {
        String category = button.getText().toString();
        selectedTags.add(category); // 将标签添加到已添加的标签列表中
        // 在 contentEditText 中追加标签内容
        String tagSeparator = contentEditText.getText().toString().isEmpty() ? "" : "\n";
        String content = tagSeparator + category + "：";
        // Appending fires the text watcher, which already disables this button; the setEnabled
        // call below keeps that state regardless.
        contentEditText.append(content);
        // 设置追加标签后的按钮为不可点击状态
        button.setEnabled(false);
        // 根据已添加的标签突出显示对应的文本
        highlightTags();

    }

    /**
     * A button is enabled only while its label is absent from the whole text, so typing a label by
     * hand disables its button too.
     */
    private void updateTagButtons() {
        String content = contentEditText.getText().toString();
        for (Button button : categoryButtons) {
            String category = button.getText().toString();
            button.setEnabled(!content.contains(category)); // 根据是否已添加标签设置按钮的可点击状态
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            if (demand == null) {
                return;
            }
            // The text is sent as typed, label prefixes included.
            demand.setRequestContent(contentEditText.getText().toString());
            if (mPresenter != null) {
                mPresenter.publishDemand(demand);
            }
        } else if (id == R.id.btn_cancel) {
            back();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void back() {
        // Runs for both the system back and the cancel button, so leaving always keeps the current
        // text in the stored draft.
        super.back();
        if (demand != null && contentEditText != null) {
            demand.setRequestContent(contentEditText.getText().toString());
            DataPreferences.getInstance().saveDemandDraft(demand);
        }
    }

    public static void onStartActivity() {
        boolean loggedIn = DataUserPreferences.getInstance().isLoggedIn(App.getInstance());
        if (!loggedIn) {
            return;
        }
        // Logged-out calls return without launching.
        AppUtil.getInstance().sendPendingActivity(DemandPublishContentActivity.class);
    }

    @Override
    public void onPublishSuccess() {
        // Saving null clears the stored draft after publishing.
        DataPreferences.getInstance().saveDemandDraft(null);
        MyActivityManager.getInstance().finishActivityOfClass(DemandPublishActivity.class);
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every change, including append and setText from this class.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 检查标签的可见性，并更新相应按钮的禁用状态
        updateTagButtons();
    }


    @Override
    public void afterTextChanged(Editable s) {
        updateSureButton();
    }

    private void updateSureButton() {
        // Whitespace-only text counts as empty and disables the sure button.
        String amountText = contentEditText.getText().toString().trim();

        if (TextUtils.isEmpty(amountText)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }



    /**
     * Rebuilds the spans from plain text each time, so only the first occurrence of each label is
     * styled, e.g. "A：x\nA：" styles only the first "A".
     */
    private void highlightTags() {
        // 检查内容是否包含已添加的标签
        String content = contentEditText.getText().toString();
        SpannableString spannableString = new SpannableString(content);

        for (String tag : selectedTags) {
            // A label missing from the text gives -1 and is skipped.
            int startIndex = content.indexOf(tag);
            int endIndex = startIndex + tag.length();

            if (startIndex >= 0) {
                // 设置标签的文本颜色为特定颜色
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.text_black, getTheme())),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // 设置标签的文本加粗显示
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // setText fires the text watcher again and resets the cursor, so the selection is moved
        // back to the end, right after the label just appended.
        contentEditText.setText(spannableString);
        contentEditText.setSelection(spannableString.length());
    }


}
