/*
 * Edits a teacher's education record: school, short school name, major, graduation status, degree
 * type, diploma level and a grid of verification images. The presenter fills an existing record
 * through showEducation, and diploma options arrive through showDegreeOptions. School and image
 * picks come back through onActivityResult from SearchSchoolActivity and AddVerifiedImgActivity.
 * Each of the three status/type/level choices is made in a bottom DialogConfirm that is built on
 * first use and kept in a field, and the confirmed TagEntity is held apart from the displayed
 * text. Text watchers, both result branches and showEducation re-run updateCommitEnabled.
 * submitEducation packs the current state into a new DataBean for the presenter, and onDestroy
 * cancels and drops the dialogs.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEducationEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetDegreeContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetDegreePresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherVerifiedImgAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 设置学历页面
 */
public class SetDegreeActivity extends BaseActivity<SetDegreePresenter> implements SetDegreeContract.View, TextWatcher {

    /**
     * Log tag for the school-pick result and for onDestroy.
     */
    public static final String TAG = SetDegreeActivity.class.getName();

    private TextView mEtSchool;
    private TextView mEtSchoolShort;
    private EditText mEtMajor;
    private TextView mEtGraduationStatus;
    private TextView mEtQualification;
    private TextView mEtGrade;
    private NestedRecyclerView mRvImg;
    private TextView mBtCommit;
    /**
     * Sent as-is by submitEducation and may still be null there. showEducation sets it only when
     * the record has a school name; a school pick result always sets it.
     */
    private String school_id;
    /**
     * Verification images. Its item count is one of the commit conditions, and its data list is
     * what gets submitted.
     */
    private TeacherVerifiedImgAdapter mAdapter;
    /**
     * Last record passed to showEducation. refreshGradeText reads its degree level to find the
     * matching diploma entry.
     */
    private TeacherEducationEntity.DataBean mDataBean;

    /**
     * Diploma-level picker. The dialog and adapter are created together in showDiplomaDialog.
     * mSelectedDiplomaEntity is set by the dialog's OK button or by refreshGradeText, and its id,
     * not the text in mEtGrade, is what gets submitted.
     */
    private DialogConfirm mDiplomaDialog;
    private TeacherFilterAdapter mTeacherFilterAdapter;
    private TeacherFilterEntity.DataBean.TagEntity mSelectedDiplomaEntity;

    /**
     * Graduation-status picker, with the same dialog/adapter/selected-entity split as the diploma
     * picker. The entity is set by OK or by showEducation.
     */
    private DialogConfirm mGraduationStatusDialog;
    private TeacherFilterAdapter mGraduationStatusAdapter;
    private TeacherFilterEntity.DataBean.TagEntity mSelectedGraduationStatusEntity;

    /**
     * Degree-type picker, with the same split. The entity is set by OK or by showEducation.
     */
    private DialogConfirm mQualificationDialog;
    private TeacherFilterAdapter mQualificationAdapter;
    private TeacherFilterEntity.DataBean.TagEntity mSelectedQualificationEntity;

    /**
     * Returns silently for a user who is not logged in. Otherwise it hands this class to
     * AppUtil.sendPendingActivity.
     */
    public static void onStartActivity() {
        if(!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())){
            return;
        }

        AppUtil.getInstance().sendPendingActivity(SetDegreeActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // Filter data is requested only when none is held in App.teacherFilterData and a presenter
        // exists. showDegreeOptions is the view callback that accepts such data.
        if(null == App.teacherFilterData && null != mPresenter){
            mPresenter.refreshFilterData();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its SetDegreeContract.View, which is how
        // showEducation, showDegreeOptions and onDegreeSaved are reached.
        this.mPresenter = new SetDegreePresenter(this.mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.set_degree_activity);

        // The right-hand actionbar text acts as a second save action. onClick routes its id to
        // submitEducation(0).
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT, this.getString(R.string.teacher_more_info_4), this.getString(R.string.save), 0);

        mActionbar.getTvActionbarRight().setOnClickListener(this);
        // Turns the right actionbar text into a 58x28dp button with a 12dp right margin and no
        // padding. The cast requires its parent to use LinearLayout params.
        LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) mActionbar.getTvActionbarRight().getLayoutParams();
        lp.width = DataFormatUtil.dp2px(mContext, 58);
        lp.height = DataFormatUtil.dp2px(mContext, 28);
        lp.rightMargin = DataFormatUtil.dp2px(mContext, 12);
        mActionbar.getTvActionbarRight().setLayoutParams(lp);
        mActionbar.getTvActionbarRight().setPadding(0,0,0,0);
        mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.text_blue));
        mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_search);

        mEtSchool = this.findViewById(R.id.mEtSchool);
        mEtSchoolShort = this.findViewById(R.id.mEtSchoolShort);
        mEtMajor = this.findViewById(R.id.mEtMajor);
        mEtGraduationStatus = this.findViewById(R.id.mEtGraduationStatus);
        mEtQualification = this.findViewById(R.id.mEtQualification);
        mEtGrade = this.findViewById(R.id.mEtGrade);
        mRvImg = this.findViewById(R.id.mRvImg);
        mBtCommit = this.findViewById(R.id.mBtCommit);

        // Each picker row has three clickable views (label, arrow, value). onClick groups them so
        // any of the three opens the same picker.
        this.findViewById(R.id.mTvGraduationStatus).setOnClickListener(this);
        this.findViewById(R.id.mIvArrowGraduationStatus).setOnClickListener(this);
        mEtGraduationStatus.setOnClickListener(this);
        this.findViewById(R.id.mTvQualification).setOnClickListener(this);
        this.findViewById(R.id.mIvArrowQualification).setOnClickListener(this);
        mEtQualification.setOnClickListener(this);
        this.findViewById(R.id.mTvGrade).setOnClickListener(this);
        this.findViewById(R.id.mIvArrowGrade).setOnClickListener(this);
        mEtGrade.setOnClickListener(this);
        this.findViewById(R.id.mBtAdd).setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        this.findViewById(R.id.mIvArrowSchool).setOnClickListener(this);
        this.findViewById(R.id.mTvSchoolName).setOnClickListener(this);
        mEtSchool.setOnClickListener(this);

        // All six watched views feed afterTextChanged. Because of this, a dialog's OK that sets
        // text, or showEducation filling fields, also re-evaluates the commit button.
        mEtSchool.addTextChangedListener(this);
        mEtSchoolShort.addTextChangedListener(this);
        mEtMajor.addTextChangedListener(this);

        mEtGraduationStatus.addTextChangedListener(this);
        mEtQualification.addTextChangedListener(this);
        mEtGrade.addTextChangedListener(this);

        // mAdapter is created here, after the watchers are attached. No text is set earlier in
        // initView, so updateCommitEnabled cannot run before mAdapter exists.
        initImgList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current school and images stay as they
        // were.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                // 选择学校返回
                case 16777234:
                {
                    // Guards against a result arriving when the views are not bound.
                    if(null == mEtSchool || null == mEtSchoolShort){
                        return;
                    }

                    Bundle bundle = data.getExtras();
                    if(null == bundle){
                        return;
                    }

                    // The picked school is read as a Serializable under SearchSchoolActivity's
                    // extra key. If it is missing, nothing changes.
                    TeacherFilterEntity.DataBean.TagEntity schoolEntity =
                            (TeacherFilterEntity.DataBean.TagEntity) bundle.getSerializable(SearchSchoolActivity.EXTRA_SCHOOL_ENTITY);

                    if(null == schoolEntity){
                        return;
                    }

                    LogUtils.logError(TAG, schoolEntity.toString());

                    // An empty keyword or short name keeps the text already in that field instead
                    // of clearing it.
                    if(!TextUtils.isEmpty(schoolEntity.getKeyword())){
                        mEtSchool.setText(schoolEntity.getKeyword());
                    }

                    if(!TextUtils.isEmpty(schoolEntity.getShortname())){
                        mEtSchoolShort.setText(schoolEntity.getShortname());
                    }

                    // school_id is replaced even when the keyword or short name was empty and the
                    // old text was kept. showEducation fills it in with the names.
                    school_id = schoolEntity.getId();

                    this.updateCommitEnabled();
                    break;
                }

                // 添加认证图片返回
                case 1048585:
                {
                    if(null == mAdapter){
                        return;
                    }

                    Bundle bundle = data.getExtras();
                    if(null == bundle){
                        return;
                    }

                    // The new image is read as a Parcelable under AddVerifiedImgActivity's key.
                    TeacherVerifiedImageEntity imgEntity =
                            (TeacherVerifiedImageEntity) bundle.getParcelable(AddVerifiedImgActivity.ENTITY_EXTRA_KEY);

                    if(null ==  imgEntity){
                        return;
                    }

                    // Appends the image to the end of the grid. The grid is made visible again
                    // because deleting the last image hides it.
                    mAdapter.addData(imgEntity);
                    mRvImg.setVisibility(View.VISIBLE);
                    this.updateCommitEnabled();
                    break;
                }

                default:{ break; }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The only watcher hook with a body. Every watched change re-checks whether commit may be
        // enabled.
        this.updateCommitEnabled();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.mIvArrowSchool:
            case R.id.mTvSchoolName:
            case R.id.mEtSchool:
            {
                // Opens the school search. Its result comes back through the first branch of
                // onActivityResult.
                SearchSchoolActivity.start(mContext);
                break;
            }

            case R.id.mTvGraduationStatus:
            case R.id.mEtGraduationStatus:
            case R.id.mIvArrowGraduationStatus:
            {
                this.showGraduationStatusDialog();
                break;
            }

            case R.id.mTvQualification:
            case R.id.mEtQualification:
            case R.id.mIvArrowQualification:
            {
                this.showQualificationDialog();
                break;
            }

            case R.id.mTvGrade:
            case R.id.mEtGrade:
            case R.id.mIvArrowGrade:
            {
                // The diploma picker needs server-provided options, so the click does nothing
                // until the list is loaded and non-empty. The other two pickers use fixed local
                // lists and have no such check.
                if (null == App.teacherFilterData || null ==  App.teacherFilterData.getDiplomaResultList() || App.teacherFilterData.getDiplomaResultList().isEmpty()) {
                    return;
                }

                this.showDiplomaDialog();
                break;
            }

            case R.id.mBtAdd:
            {
                // The added image comes back through the second branch of onActivityResult.
                AddVerifiedImgActivity.startForResult(mContext);
                break;
            }

            case R.id.mBtCommit:
            {
                // The commit button passes 1 to setDegreeData, and updateCommitEnabled enables it
                // only when every field is complete.
                this.submitEducation(1);
                break;
            }

            case R.id.tv_actionbar_right:
            {
                // The actionbar save passes 0 and is never disabled here, so it can submit a
                // partly filled record.
                this.submitEducation(0);
                break;
            }

            default:
            {
                super.onClick(view);
                break;
            }
        }
    }

    // 文凭dialog
    private void showDiplomaDialog() {

        // Showing a dialog on a finishing or destroyed activity is skipped.
        if(null == this.mContext || this.mContext.isFinishing() || this.mContext.isDestroyed()){
            return;
        }

        // Built only on the first call. Later calls reuse the same dialog and adapter, so the
        // option list is fixed from the filter data present at that time.
        if(null == mDiplomaDialog){
            final View mSelectView = View.inflate(this.mContext, R.layout.common_select_dialog, null);
            final TextView mTvTitle = mSelectView.findViewById(R.id.mTvTitle);
            final ConstraintLayout mClRoot = mSelectView.findViewById(R.id.mClRoot);
            mClRoot.setMaxHeight(ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext));
            mTvTitle.setText(R.string.set_degree_tip_7);
            final RecyclerView mRecyclerView = mSelectView.findViewById(R.id.mRecyclerView);

            /**
             * 文凭
             */
            final List<TeacherFilterEntity.DataBean.TagEntity> diplomaResultList = new ArrayList<>(App.teacherFilterData.getDiplomaResultList());
            // This removes the first entry from a copy of the diploma list held by App.teacherFilterData
            // before the list is shown. It runs only once per activity, because the dialog is built once and
            // reused. A list with a single entry is left empty, since the emptiness check in
            // onClick runs before this removal.
            diplomaResultList.remove(0);

            //-------设置recyclerView的高度-----------
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            // The list height is the screen height minus the same status-bar value used for the
            // root cap, and minus 180dp more.
            params.height = ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext) - DataFormatUtil.dp2px(mContext, 180);
            mRecyclerView.setLayoutParams(params);
            mTeacherFilterAdapter = new TeacherFilterAdapter(diplomaResultList, DataFormatUtil.dp2px(mContext, 45));
            // Tapping an item only marks it in the adapter. The field and the stored entity change
            // only when OK is pressed.
            mTeacherFilterAdapter.setOnItemClickListener((adapter, view, position) -> onDiplomaItemClick(adapter, view, position));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mTeacherFilterAdapter);

            mDiplomaDialog = new DialogConfirm.Builder(this.mContext)
                    .customView(mSelectView)
                    .widthRatio((float)1.0)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {

                        }

                        @Override
                        public void onBtOkClick(View v) {
                            // OK takes the first selected tag. With nothing selected, the previous
                            // choice and text stay. Cancel does nothing, so an unconfirmed tap is
                            // lost.
                            if(!mTeacherFilterAdapter.getSelectedTags().isEmpty()){
                                mSelectedDiplomaEntity = mTeacherFilterAdapter.getSelectedTags().get(0);
                                mEtGrade.setText(mTeacherFilterAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Selection is reset on every show to the last confirmed choice. A tap followed by cancel
        // therefore does not carry over to the next opening.
        mTeacherFilterAdapter.clearSelectedTags();
        if(null != this.mSelectedDiplomaEntity){
            mTeacherFilterAdapter.setSelectedTag(this.mSelectedDiplomaEntity);
        }
        mDiplomaDialog.show();
    }

    private void onDiplomaItemClick(BaseQuickAdapter adapter, View view, int position){
        // getItem can return null for a position outside the data, and such a click is ignored.
        final TeacherFilterEntity.DataBean.TagEntity entity = mTeacherFilterAdapter.getItem(position);
        if(null == entity){
            return;
        }

        mTeacherFilterAdapter.setSelectedTag(entity);
    }

    // 毕业状态dialog
    private void showGraduationStatusDialog() {

        if(null == this.mContext || this.mContext.isFinishing() || this.mContext.isDestroyed()){
            return;
        }

        if(null == mGraduationStatusDialog){
            final View mSelectView = View.inflate(this.mContext, R.layout.common_select_dialog, null);
            final TextView mTvTitle = mSelectView.findViewById(R.id.mTvTitle);
            mTvTitle.setText(R.string.set_degree_tip_5);
            final RecyclerView mRecyclerView = mSelectView.findViewById(R.id.mRecyclerView);

            // Built from the fixed two-entry list with ids "1" and "2", the same ids showEducation
            // maps from the record.
            mGraduationStatusAdapter = new TeacherFilterAdapter(this.buildGraduationStatusFilterList(), DataFormatUtil.dp2px(mContext, 65));
            mGraduationStatusAdapter.setOnItemClickListener((adapter, view, position) -> onGraduationStatusItemClick(adapter, view, position));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mGraduationStatusAdapter);


            mGraduationStatusDialog = new DialogConfirm.Builder(this.mContext)
                    .customView(mSelectView)
                    .widthRatio((float)1.0)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {

                        }

                        @Override
                        public void onBtOkClick(View v) {
                            // Same confirm rule as the diploma picker: the first selected tag
                            // becomes the stored entity and the displayed keyword.
                            if(!mGraduationStatusAdapter.getSelectedTags().isEmpty()){
                                mSelectedGraduationStatusEntity = mGraduationStatusAdapter.getSelectedTags().get(0);
                                mEtGraduationStatus.setText(mGraduationStatusAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Re-marks the confirmed graduation status so the dialog opens on the saved choice.
        mGraduationStatusAdapter.clearSelectedTags();
        if(null != this.mSelectedGraduationStatusEntity){
            mGraduationStatusAdapter.setSelectedTag(this.mSelectedGraduationStatusEntity);
        }
        mGraduationStatusDialog.show();
    }
    private void onGraduationStatusItemClick(BaseQuickAdapter adapter, View view, int position){
        final TeacherFilterEntity.DataBean.TagEntity entity = mGraduationStatusAdapter.getItem(position);
        if(null == entity){
            return;
        }

        mGraduationStatusAdapter.setSelectedTag(entity);
    }

    // 学位dialog
    private void showQualificationDialog() {

        if(null == this.mContext || this.mContext.isFinishing() || this.mContext.isDestroyed()){
            return;
        }

        if(null == mQualificationDialog){
            final View mSelectView = View.inflate(this.mContext, R.layout.common_select_dialog, null);
            final TextView mTvTitle = mSelectView.findViewById(R.id.mTvTitle);
            mTvTitle.setText(R.string.set_degree_tip_6);
            final RecyclerView mRecyclerView = mSelectView.findViewById(R.id.mRecyclerView);

            // Built from the fixed four-entry list with ids "1" to "4", matching the degree types
            // showEducation recognises.
            mQualificationAdapter = new TeacherFilterAdapter(this.buildQualificationFilterList(), DataFormatUtil.dp2px(mContext, 65));
            mQualificationAdapter.setOnItemClickListener((adapter, view, position) -> onQualificationItemClick(adapter, view, position));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mQualificationAdapter);

            mQualificationDialog = new DialogConfirm.Builder(this.mContext)
                    .customView(mSelectView)
                    .widthRatio((float)1.0)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {

                        }

                        @Override
                        public void onBtOkClick(View v) {
                            // Same confirm rule: only a non-empty selection replaces the stored
                            // degree type and its text.
                            if(!mQualificationAdapter.getSelectedTags().isEmpty()){
                                mSelectedQualificationEntity = mQualificationAdapter.getSelectedTags().get(0);
                                mEtQualification.setText(mQualificationAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Re-marks the confirmed degree type before showing.
        mQualificationAdapter.clearSelectedTags();
        if(null != this.mSelectedQualificationEntity){
            mQualificationAdapter.setSelectedTag(this.mSelectedQualificationEntity);
        }
        mQualificationDialog.show();
    }
    private void onQualificationItemClick(BaseQuickAdapter adapter, View view, int position){
        final TeacherFilterEntity.DataBean.TagEntity entity = mQualificationAdapter.getItem(position);
        if(null == entity){
            return;
        }

        mQualificationAdapter.setSelectedTag(entity);
    }

    private void updateCommitEnabled(){
        // Commit is disabled if the trimmed school, short name or major is empty, if any of the
        // three picked entities is null, or if no image remains. The three picker texts are not
        // checked; the entities are. Example: all fields set but the last image deleted gives
        // count 0, so the button is disabled.
        if(TextUtils.isEmpty(mEtSchool.getText().toString().trim())
                || TextUtils.isEmpty(mEtSchoolShort.getText().toString().trim())
                || TextUtils.isEmpty(mEtMajor.getText().toString().trim())

                || null == mSelectedGraduationStatusEntity
                || null == mSelectedQualificationEntity
                || null == mSelectedDiplomaEntity

                || mAdapter.getItemCount() <= 0
        ){
            mBtCommit.setEnabled(false);
            return;
        }

        mBtCommit.setEnabled(true);
    }

    @Override
    public void showEducation(TeacherEducationEntity.DataBean dataBean) {
        // A null view means initView has not bound the layout, and the record is dropped without
        // being stored.
        if(null == mEtSchool){
            return;
        }

        mDataBean = dataBean;

        if(null != mDataBean){
            // school_id is taken from the record only together with a non-empty school name.
            if(!TextUtils.isEmpty(mDataBean.getSchoolName())){
                mEtSchool.setText(mDataBean.getSchoolName());
                school_id = mDataBean.getSchoolId();
            }

            if(!TextUtils.isEmpty(mDataBean.getSchoolShortName())){
                mEtSchoolShort.setText(mDataBean.getSchoolShortName());
            }

            if(!TextUtils.isEmpty(mDataBean.getMajor())){
                mEtMajor.setText(mDataBean.getMajor());
                // Puts the cursor after the prefilled major.
                mEtMajor.setSelection(mEtMajor.getText().length());
            }

            // Only status codes "1" and "2" are mapped. Any other value leaves the previous
            // selection, which starts as null.
            if("1".equals(mDataBean.getGraduationStatus())){
                mSelectedGraduationStatusEntity = new TeacherFilterEntity.DataBean.TagEntity("1", this.getString(R.string.set_degree_graduation_status_1), 1);
            }else if("2".equals(mDataBean.getGraduationStatus())){
                mSelectedGraduationStatusEntity = new TeacherFilterEntity.DataBean.TagEntity("2", this.getString(R.string.set_degree_graduation_status_2), 1);
            }
            if(null != mSelectedGraduationStatusEntity){
                mEtGraduationStatus.setText(mSelectedGraduationStatusEntity.getKeyword());
            }

            // Degree type codes "1" to "4" map to the same entries as
            // buildQualificationFilterList. Other values leave the selection unchanged.
            if("1".equals(mDataBean.getDegreeType())){
                this.mSelectedQualificationEntity = new TeacherFilterEntity.DataBean.TagEntity("1", this.getString(R.string.set_degree_degree_type_1), 1);
            }else if("2".equals(mDataBean.getDegreeType())){
                this.mSelectedQualificationEntity = new TeacherFilterEntity.DataBean.TagEntity("2", this.getString(R.string.set_degree_degree_type_2), 1);
            }else if("3".equals(mDataBean.getDegreeType())){
                this.mSelectedQualificationEntity = new TeacherFilterEntity.DataBean.TagEntity("3", this.getString(R.string.set_degree_degree_type_3), 1);
            }else if("4".equals(mDataBean.getDegreeType())){
                this.mSelectedQualificationEntity = new TeacherFilterEntity.DataBean.TagEntity("4", this.getString(R.string.set_degree_degree_type_4), 1);
            }
            if(null != mSelectedQualificationEntity){
                mEtQualification.setText(mSelectedQualificationEntity.getKeyword());
            }


            // Needs filter data. If that data is not loaded yet, no diploma match is made here,
            // and showDegreeOptions runs it again.
            this.refreshGradeText();

            // An empty or null image list keeps the current images. A non-empty one replaces them
            // through setList.
            if(null != mDataBean.getImglist() && !mDataBean.getImglist().isEmpty()){
                mAdapter.setList(mDataBean.getImglist());
                mRvImg.setVisibility(View.VISIBLE);
            }

            this.updateCommitEnabled();
        }
    }

    @Override
    public void showDegreeOptions(TeacherFilterEntity.DataBean dataBean) {
        // Stores the filter data through AppUtil, then retries matching the record's degree level
        // against App.teacherFilterData.
        AppUtil.getInstance().setFilterData(dataBean);
        this.refreshGradeText();
    }

    private void refreshGradeText(){
        // A degree level that is empty or "0" is not matched. The loop scans the full diploma list
        // held by App.teacherFilterData, and if several ids match, the last one wins.
        if(null != mDataBean
                && !TextUtils.isEmpty(mDataBean.getDegreeLevel())
                && !"0".equals(mDataBean.getDegreeLevel())
                && null != App.teacherFilterData
                && null !=  App.teacherFilterData.getDiplomaResultList()
                && !App.teacherFilterData.getDiplomaResultList().isEmpty())
        {
            for (TeacherFilterEntity.DataBean.TagEntity entity : App.teacherFilterData.getDiplomaResultList()) {
                if(mDataBean.getDegreeLevel().equals(entity.getId())){
                    mSelectedDiplomaEntity = entity;
                }

            }
        }

        // Shows whatever diploma entity is held, including one confirmed earlier, even when no
        // match was made on this call.
        if(null != mSelectedDiplomaEntity && null != mEtGrade){
            mEtGrade.setText(mSelectedDiplomaEntity.getKeyword());
        }
    }

    private void submitEducation(int isTem) {
        if(null == mPresenter){
            return;
        }

        // A fresh DataBean is filled, not mDataBean, so only the fields set below are sent. Text
        // is sent untrimmed, and a null picker entity leaves that field unset.
        TeacherEducationEntity.DataBean dataBean = new TeacherEducationEntity.DataBean();
        dataBean.setSchoolId(this.school_id);
        dataBean.setSchoolName(mEtSchool.getText().toString());
        dataBean.setSchoolShortName(mEtSchoolShort.getText().toString());

        dataBean.setMajor(mEtMajor.getText().toString());

        if(null != mSelectedGraduationStatusEntity){
            dataBean.setGraduationStatus(mSelectedGraduationStatusEntity.getId());
        }
        if(null != mSelectedQualificationEntity){
            dataBean.setDegreeType(mSelectedQualificationEntity.getId());
        }
        if(null != mSelectedDiplomaEntity){
            dataBean.setDegreeLevel(mSelectedDiplomaEntity.getId());
        }

        // The adapter's current list is passed as the image list.
        dataBean.setImglist(mAdapter.getData());

        mPresenter.setDegreeData(dataBean, isTem);
    }
    @Override
    public void onDegreeSaved() {
        // Called after a successful save. It confirms the save and closes the screen.
        this.showMsg(R.string.save_success);
        this.finish();
    }

    /**
     * The two graduation-status options, with ids "1" and "2" and weight 1.
     */
    private List<TeacherFilterEntity.DataBean.TagEntity> buildGraduationStatusFilterList(){
        final List<TeacherFilterEntity.DataBean.TagEntity> graduationStatusList = new ArrayList<>();
        graduationStatusList.add(new TeacherFilterEntity.DataBean.TagEntity("1", this.getString(R.string.set_degree_graduation_status_1), 1));
        graduationStatusList.add(new TeacherFilterEntity.DataBean.TagEntity("2", this.getString(R.string.set_degree_graduation_status_2), 1));
        return graduationStatusList;
    }

    /**
     * The four degree-type options, with ids "1" to "4".
     */
    private List<TeacherFilterEntity.DataBean.TagEntity> buildQualificationFilterList(){
        final List<TeacherFilterEntity.DataBean.TagEntity> degreeTypeList = new ArrayList<>();
        degreeTypeList.add(new TeacherFilterEntity.DataBean.TagEntity("1", this.getString(R.string.set_degree_degree_type_1), 1));
        degreeTypeList.add(new TeacherFilterEntity.DataBean.TagEntity("2", this.getString(R.string.set_degree_degree_type_2), 1));
        degreeTypeList.add(new TeacherFilterEntity.DataBean.TagEntity("3", this.getString(R.string.set_degree_degree_type_3), 1));
        degreeTypeList.add(new TeacherFilterEntity.DataBean.TagEntity("4", this.getString(R.string.set_degree_degree_type_4), 1));
        return degreeTypeList;
    }

    private void initImgList(){
        // Images are laid out three per row.
        mRvImg.setLayoutManager(new GridLayoutManager(this.mContext, 3));
        mAdapter = new TeacherVerifiedImgAdapter(new ArrayList<>(),false);
        // Only taps on the mBtDelete child view reach onImgDeleteClick.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onImgDeleteClick(adapter, view, position));
        mAdapter.addChildClickViewIds(R.id.mBtDelete);
        mRvImg.setAdapter(mAdapter);
    }
    private void onImgDeleteClick(BaseQuickAdapter adapter, View view, int position){
        mAdapter.removeAt(position);
        // Commit is re-checked only when the grid becomes empty, because that is the only time the
        // image condition changes. An emptied grid is also hidden.
        if(mAdapter.getItemCount() <= 0){
            mRvImg.setVisibility(View.GONE);
            this.updateCommitEnabled();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
        // Dialogs still showing are cancelled before the activity goes away.
        this.dismissDialog();
    }

    private void dismissDialog(){
        // Each dialog field is nulled after cancelling, so a later show call would rebuild it.
        if(null != mDiplomaDialog){
            if(mDiplomaDialog.isShowing()){
                mDiplomaDialog.cancel();
            }

            mDiplomaDialog = null;
        }

        if(null != mGraduationStatusDialog){
            if(mGraduationStatusDialog.isShowing()){
                mGraduationStatusDialog.cancel();
            }

            mGraduationStatusDialog = null;
        }

        if(null != mQualificationDialog){
            if(mQualificationDialog.isShowing()){
                mQualificationDialog.cancel();
            }

            mQualificationDialog = null;
        }
    }
}
