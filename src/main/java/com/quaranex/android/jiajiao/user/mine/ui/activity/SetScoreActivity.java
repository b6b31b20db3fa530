/*
 * Lets a logged-in user record an exam result: a total score, a subject type picked in a bottom
 * dialog, and lists of division scores and proof images that come back from other screens through
 * onActivityResult. The presenter can prefill the form through showExamScore, and it closes the
 * screen through onScoreSaved once saving succeeds. The commit button's enabled state is worked
 * out again after every text change in the total-score field and the subject text view, so setting
 * the subject label is what lets the button react to a chosen subject. The selection dialog is
 * built lazily, reused while it is kept, and dropped by dismissDialog.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetScoreContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetScorePresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherScoreAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherVerifiedImgAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity.DataBean.TagEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetScoreActivity extends BaseActivity<SetScorePresenter> implements SetScoreContract.View, TextWatcher {
    public static final String TAG = SetScoreActivity.class.getCanonicalName();
    private TextView divisionView;
    private NestedRecyclerView divisionScoreList;
    private NestedRecyclerView imgList;
    private TextView commitButton;
    private EditText totalScoreEdit;
    private TeacherScoreAdapter scoreAdapter;
    private TeacherVerifiedImgAdapter imgAdapter;
    private DialogConfirm dialog;
    private TeacherFilterAdapter filterAdapter;
    private TagEntity selectedTag;

    /**
     * Cancels the dialog if it is on screen and clears the reference, so the next
     * showSubjectDialog builds a new dialog and a new filterAdapter.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }

            dialog = null;
        }
    }

    /**
     * Returns silently when no user is logged in; otherwise it hands this class to
     * AppUtil.sendPendingActivity instead of starting it with an Intent here.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }

        AppUtil.getInstance().sendPendingActivity(SetScoreActivity.class);
    }

    /**
     * The ids "1" and "2" must match the cases in showExamScore, which rebuilds the same tags from
     * a server value.
     */
    private List<TagEntity> createSubjectTypes() {
        List<TagEntity> datas = new ArrayList<>();
        datas.add(new TagEntity("1", getString(R.string.set_score_subject_type_1), 1));
        datas.add(new TagEntity("2", getString(R.string.set_score_subject_type_2), 1));
        return datas;
    }

    /**
     * Both lists start empty, and only the delete button on each row is registered for child
     * clicks.
     */
    private void initAdapters() {
        divisionScoreList.setLayoutManager(new LinearLayoutManager(mContext));
        scoreAdapter = new TeacherScoreAdapter(new ArrayList<>());
        scoreAdapter.setOnItemChildClickListener((adapter, view, position) -> removeScore(adapter, view, position));
        scoreAdapter.addChildClickViewIds(R.id.mBtDelete);
        divisionScoreList.setAdapter(scoreAdapter);

        imgList.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgAdapter = new TeacherVerifiedImgAdapter(new ArrayList<>(), false);
        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> removeImg(adapter, view, position));
        imgAdapter.addChildClickViewIds(R.id.mBtDelete);
        imgList.setAdapter(imgAdapter);
    }

    /**
     * Hides the list once its last row is removed; showExamScore and onActivityResult make it
     * visible again when rows arrive.
     */
    private void removeScore(BaseQuickAdapter adapter, View view, int position) {
        scoreAdapter.removeAt(position);
        if (scoreAdapter.getItemCount() <= 0) {
            divisionScoreList.setVisibility(View.GONE);
        }
    }

    private void removeImg(BaseQuickAdapter adapter, View view, int position) {
        imgAdapter.removeAt(position);
        if (imgAdapter.getItemCount() <= 0) {
            imgList.setVisibility(View.GONE);
        }
    }

    /**
     * Only marks the tapped tag in the adapter; selectedTag is not set until the dialog's OK
     * button is pressed.
     */
    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        TagEntity tag = filterAdapter.getItem(position);
        if (tag == null) {
            return;
        }

        filterAdapter.setSelectedTag(tag);
    }

    /**
     * Does nothing while the activity is finishing or destroyed, so a dialog is never shown on a
     * dead window.
     */
    private void showSubjectDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }

        if (dialog == null) {
            View customView = View.inflate(mContext, R.layout.common_select_dialog, null);
            TextView mTvTitle = customView.findViewById(R.id.mTvTitle);
            mTvTitle.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_score_tip_3), "*"));
            RecyclerView mRecyclerView = customView.findViewById(R.id.mRecyclerView);
            filterAdapter = new TeacherFilterAdapter(createSubjectTypes());
            filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(filterAdapter);

            dialog = new DialogConfirm.Builder(mContext)
                    .customView(customView)
                    .widthRatio(1.0F)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // OK keeps the first selected tag, and selectedTag is assigned before
                            // the label text changes so that the text watcher's updateCommitButton
                            // already sees the new tag; Cancel leaves the earlier choice as it
                            // was.
                            if (!filterAdapter.getSelectedTags().isEmpty()) {
                                selectedTag = filterAdapter.getSelectedTags().get(0);
                                divisionView.setText(filterAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // Each time the dialog opens, selections the user tapped but never confirmed are cleared
        // and only the confirmed selectedTag is marked again.
        filterAdapter.clearSelectedTags();
        if (selectedTag != null) {
            filterAdapter.setSelectedTag(selectedTag);
        }
        dialog.show();
    }

    /**
     * The button is enabled only when the trimmed total score is non-empty and a subject type has
     * been chosen; for example, "  " with a chosen tag still leaves it disabled.
     */
    private void updateCommitButton() {
        if (!TextUtils.isEmpty(totalScoreEdit.getText().toString().trim()) && selectedTag != null) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    /**
     * Builds the request from the adapters' current rows, the parsed total and the subject id,
     * then passes the caller's flag on to the presenter: the commit button passes 1 and the
     * action-bar button passes 0.
     */
    private void submit(int submit) {
        if (mPresenter == null || selectedTag == null) {
            return;
        }

        TeacherExamScoreEntity.DataBean entity = new TeacherExamScoreEntity.DataBean();
        entity.setImglist(imgAdapter.getData());
        entity.setScoelist(scoreAdapter.getData());
        // The trimmed text must parse as an int: " 95 " gives 95, while "95.5" or a number beyond
        // the int range makes the method return without sending anything.
        try {
            entity.setTotalScore(Integer.parseInt(totalScoreEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return;
        }
        entity.setSubjectType(selectedTag.getId());
        mPresenter.setExamScore(entity, submit);
    }

    @Override
    public void onScoreSaved() {
        showMsg(R.string.save_success);
        finish();
    }

    /**
     * Null data leaves the form untouched.
     */
    @Override
    public void showExamScore(TeacherExamScoreEntity.DataBean bean) {
        if (bean == null) {
            return;
        }

        // Lists replace the adapter data only when they are non-empty, so an empty or missing list
        // keeps the list hidden or keeps its current rows.
        if (bean.getImglist() != null && !bean.getImglist().isEmpty()) {
            imgAdapter.setList(bean.getImglist());
            imgList.setVisibility(View.VISIBLE);
        }
        if (bean.getScoelist() != null && !bean.getScoelist().isEmpty()) {
            scoreAdapter.setList(bean.getScoelist());
            divisionScoreList.setVisibility(View.VISIBLE);
        }
        // Setting this text fires afterTextChanged before selectedTag is updated, and the
        // divisionView text set at the end fires it again with the tag in place.
        totalScoreEdit.setText(String.valueOf(bean.getTotalScore()));
        // Only "1" and "2" are recognised; any other value keeps whatever selectedTag already
        // holds.
        switch (bean.getSubjectType()) {
            case "1":
                selectedTag = new TagEntity("1", getString(R.string.set_score_subject_type_1), 1);
                break;
            case "2":
                selectedTag = new TagEntity("2", getString(R.string.set_score_subject_type_2), 1);
                break;
            default:
                break;
        }
        if (selectedTag != null) {
            divisionView.setText(selectedTag.getKeyword());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by the total-score field and the subject text view, since both register this activity
     * as their watcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateCommitButton();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new SetScorePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        // The right-hand action-bar text serves as a save button, sized to 58 by 28 dp with a 12
        // dp right margin, 14 sp text and a drawable background.
        setContentView(R.layout.set_score_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT,
                getString(R.string.teacher_more_info_5), getString(R.string.save), 0);

        mActionbar.getTvActionbarRight().setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActionbar.getTvActionbarRight().getLayoutParams();
        layoutParams.width = DataFormatUtil.dp2px(mContext, 58);
        layoutParams.height = DataFormatUtil.dp2px(mContext, 28);
        layoutParams.rightMargin = DataFormatUtil.dp2px(mContext, 12);
        mActionbar.getTvActionbarRight().setLayoutParams(layoutParams);
        mActionbar.getTvActionbarRight().setPadding(0, 0, 0, 0);
        mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.text_blue));
        mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_search);

        totalScoreEdit = findViewById(R.id.mEtTotalScore);
        divisionView = findViewById(R.id.mEtDivision);
        TextView totalScoreTitle = findViewById(R.id.mTvTotalScore);
        TextView divisionScoreTitle = findViewById(R.id.mTvDivision);
        divisionScoreList = findViewById(R.id.mRvDivisionScore);
        imgList = findViewById(R.id.mRvImg);
        commitButton = findViewById(R.id.mBtCommit);
        TextView mTvUploadProveTip = findViewById(R.id.mTvUploadProveTip);

        totalScoreTitle.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_score_tip_2), "*"));
        divisionScoreTitle.setText(SpannableUtil.colorFirstMatch(getColor(R.color.text_red), getString(R.string.set_score_tip_3), "*"));
        mTvUploadProveTip.setText(SpannableUtil.colorFirstMatch(Color.parseColor("#FFBF30"), getString(R.string.set_score_tip_6), getString(R.string.set_score_tip_7)));

        // The subject label, its input view and its arrow all open the same selection dialog
        // through onClick.
        findViewById(R.id.mBtAddScore).setOnClickListener(this);
        findViewById(R.id.mBtAddProve).setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.mTvDivision).setOnClickListener(this);
        findViewById(R.id.mEtDivision).setOnClickListener(this);
        findViewById(R.id.mIvArrowDivision).setOnClickListener(this);
        mActionbar.getTvActionbarRight().setOnClickListener(this);
        totalScoreEdit.addTextChangedListener(this);
        divisionView.addTextChangedListener(this);

        initAdapters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // a proof image was added
                case 1048585:
                    if (imgAdapter == null) {
                        return;
                    }

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        TeacherVerifiedImageEntity entity = extras.getParcelable(AddVerifiedImgActivity.ENTITY_EXTRA_KEY);
                        if (entity != null) {
                            imgAdapter.addData(entity);
                            imgList.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // a division score was added
                case 4104:
                    if (scoreAdapter == null) {
                        return;
                    }

                    extras = data.getExtras();
                    if (extras != null) {
                        ExamScoreEntity entity = (ExamScoreEntity) extras.getSerializable("scoreEntity");
                        if (entity != null) {
                            scoreAdapter.addData(entity);
                            divisionScoreList.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
        // Runs after every result, whatever its code, so any subject dialog is rebuilt the next
        // time it is opened.
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids not handled here fall through to the base class, which may own other action-bar
        // clicks.
        if (id == R.id.mTvDivision || id == R.id.mEtDivision || id == R.id.mIvArrowDivision) {
            showSubjectDialog();
        } else if (id == R.id.mBtAddScore) {
            AddScoreActivity.startAddScore(mContext, 4104);
        } else if (id == R.id.mBtAddProve) {
            AddVerifiedImgActivity.startForResult(mContext);
        } else if (id == R.id.mBtCommit) {
            submit(1);
        } else if (id == R.id.tv_actionbar_right) {
            submit(0);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Releases the dialog after the base teardown so it does not outlive the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
        dismissDialog();
    }
}
