/*
 * Shows a searchable list of schools and returns the chosen one to the caller through setResult
 * under EXTRA_SCHOOL_ENTITY. The search box sits in the action bar; both the initial layout and
 * its search button call the presenter's loadFirstData, and the presenter reads the query back
 * through getSchoolName. When no listed school fits, a floating footer button opens a bottom
 * dialog where the user types a full name and a short name, which is returned the same way. Either
 * path finishes the activity with RESULT_OK.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.interfaces.SearchSchoolContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SearchSchoolPresenter;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;

/**
 * 搜索学校页面
 */
public class SearchSchoolActivity extends BaseWithListViewActivity<SearchSchoolPresenter> implements SearchSchoolContract.View {
    
    /**
     * The key appends the class name so it cannot clash with other extras; both return paths use
     * it, and the caller reads the TagEntity under it.
     */
    public static final String EXTRA_SCHOOL_ENTITY = "SCHOOL_ENTITY" + SearchSchoolActivity.class.getName();
    /**
     * Assigned in initListLayout, so getSchoolName works only after the layout has been built.
     */
    EditText schoolInput;
    /**
     * Built on first use and reused afterwards; the two edit fields below belong to its content
     * view.
     */
    private DialogConfirm schoolDialog;
    private EditText dialogSchoolEdit;
    private EditText dialogShortNameEdit;
    
    /**
     * 打开搜索学校页面
     *
     * @param activity 上下文
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchSchoolActivity.class);
        // FLAG_GRANT_READ_URI_PERMISSION is added only when VersionUtils.isAtLeastN says
        // so.
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The caller's onActivityResult must check this same request code to pick up the returned
        // school.
        activity.startActivityForResult(intent, 16777234);
    }
    
    private void onFooterClick(View v) {
        showSchoolDialog();
    }
    
    private void showSchoolDialog() {
        //判断 Activity 可用时显示学校填写对话框
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (schoolDialog == null) {
            View contentView = View.inflate(mContext, R.layout.teacher_set_school_dialog, null);
            dialogSchoolEdit = (EditText) contentView.findViewById(R.id.mEtSchool);
            dialogShortNameEdit = (EditText) contentView.findViewById(R.id.mEtSchoolShort);
            // The short name is capped at 6 characters as typed; together with the check in
            // onBtOkClick, a valid short name is 2 to 6 characters long.
            dialogShortNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            schoolDialog = new DialogConfirm.Builder(mContext)
                    .customView(contentView)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {
                            //do nothing
                        }
                        
                        @Override
                        public void onBtOkClick(View view) {
                            String currentSchool = dialogSchoolEdit.getText().toString();
                            //学校简称
                            String currentShortName = dialogShortNameEdit.getText().toString();
                            // Either field blank after trimming shows the not-empty warning;
                            // otherwise a trimmed length under 2 in either field shows the length
                            // message. For example, "Peking University" with short name "P" is
                            // rejected for length.
                            if (!TextUtils.isEmpty(currentSchool.trim()) && !TextUtils.isEmpty(currentShortName.trim())) {
                                if (currentSchool.trim().length() < 2 || currentShortName.trim().length() < 2) {
                                    showMsg(R.string.set_subject_toast_2);
                                } else {
                                    TeacherFilterEntity.DataBean.TagEntity tagEntity = new TeacherFilterEntity.DataBean.TagEntity(currentSchool);
                                    tagEntity.setShortname(currentShortName);
                                    //返回上个界面学校数据
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_SCHOOL_ENTITY, tagEntity);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                showMsg(R.string.live_warning_not_empty);
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // Because the dialog is reused, both fields are cleared on each show so earlier input does
        // not reappear.
        dialogSchoolEdit.setText("");
        dialogShortNameEdit.setText("");
        // show dialog
        schoolDialog.show();
    }
    
    @Override
    public String getSchoolName() {
        return schoolInput.getText().toString();
    }
    
    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new SearchSchoolPresenter(mContext, this);
    }
    
    @Override
    public void initListLayout() {
        //设置自定义 view
        View customView = View.inflate(mContext, R.layout.search_school_header_layout, null);
        schoolInput = (EditText) customView.findViewById(R.id.mEtSchool);
        customView.findViewById(R.id.mBtSearch).setOnClickListener(this);
        // Match-parent lets the search header fill the centre area of the action bar.
        customView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW, customView, "", 0);
        //底部添加标签按钮
        View filterFooterButton = View.inflate(mContext, R.layout.search_school_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer is pinned to the bottom-end corner, with a right margin from the
        // public_margin dimension and a bottom margin of 50dp converted to pixels.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.rightMargin = (int) getResources().getDimension(R.dimen.public_margin);
        params.bottomMargin = DataFormatUtil.dp2px(mContext, 50f);
        filterFooterButton.setLayoutParams(params);
        filterFooterButton.setOnClickListener(this::onFooterClick);
        addView(filterFooterButton);
        quickAdapter = new TeacherFilterAdapter(null);
        setupDefaultRecyclerView();
        // The first load runs only after the adapter and list are set up, so the first results
        // have somewhere to go.
        if (mPresenter != null) {
            mPresenter.loadFirstData();
        }
    }
    
    @Override
    public void onListItemClick(int position) {
        // return school info
        TeacherFilterEntity.DataBean.TagEntity tagEntity = (TeacherFilterEntity.DataBean.TagEntity) quickAdapter.getItem(position);
        if (tagEntity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCHOOL_ENTITY, tagEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        // The search button reloads from the first page, and the presenter reads the current text
        // through getSchoolName; any other view goes to the base class.
        if (v.getId() == R.id.mBtSearch) {
            if (mPresenter != null) {
                mPresenter.loadFirstData();
            }
            return;
        }
        super.onClick(v);
    }
}
