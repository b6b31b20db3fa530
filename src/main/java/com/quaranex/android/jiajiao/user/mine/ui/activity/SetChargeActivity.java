/*
 * Lists a teacher's charge settings and lets the user add, edit or delete them. The presenter
 * fills the list through showChargeList. Per-row delete and edit buttons reach onItemChildClick,
 * which stores the tapped row in selectedBean before acting on it. Delete asks for confirmation in
 * a reused dialog and then calls the presenter's deleteCharge; the row leaves the adapter only
 * when the presenter calls onChargeDeleted. Add and edit both open AddChargeActivity.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetChargeContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetChargePresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherRechargeAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SetChargeActivity extends BaseActivity<SetChargePresenter> implements SetChargeContract.View {
    
    public static final String logTag = "com.quaranex.android.jiajiao.user.mine.ui.activity.SetChargeActivity";
    private RecyclerView recyclerView;
    
    private TeacherRechargeAdapter adapter;
    private DialogConfirm deleteDialog;
    /**
     * Shared between onItemChildClick and the delete dialog's OK callback, so the dialog always
     * acts on the row tapped most recently.
     */
    private TeacherRechargeListEntity.DataBean selectedBean;
    
    private View createFooterView() {
        return View.inflate(mContext, R.layout.layout_tip_footer, null);
    }
    
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TeacherRechargeAdapter(null);
        recyclerView.setAdapter(adapter);
        //Item 子控件点击设置
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        //删除修改按钮
        adapter.addChildClickViewIds(R.id.mBtDelete, R.id.mBtEdit);
        //列表底部添加提示View
        adapter.addFooterView(createFooterView());
    }
    
    /**
     * 启动 SetChargeActivity 页面
     */
    public static void onStartActivity() {
        // When not logged in, the screen is simply not opened.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(SetChargeActivity.class);
    }
    
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.logVerbose(logTag, "setOnItemChildClickListener:" + position);
        // The parameter shadows the field, so the item is read from this.adapter.
        selectedBean = this.adapter.getItem(position);
        if (selectedBean == null) {
            return;
        }
        int childId = view.getId();
        switch (childId) {
            //删除
            case R.id.mBtDelete:
                showDeleteDialog();
                break;
            //修改
            case R.id.mBtEdit:
                AddChargeActivity.startAddCharge(selectedBean);
                break;
            default:
                break;
        }
    }
    
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            // Built only once; the OK handler reads selectedBean when it is pressed, not when the
            // dialog is built.
            deleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_dialog_tip))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {
                        }
                        
                        @Override
                        public void onBtOkClick(View view) {
                            // Deletion waits for onChargeDeleted to update the list instead of
                            // removing the row here.
                            if (mPresenter != null && selectedBean != null) {
                                mPresenter.deleteCharge(selectedBean);
                            }
                        }
                    })
                    .build();
        }
        deleteDialog.show();
    }
    
    
    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new SetChargePresenter(mContext, this);
    }
    
    @Override
    protected void initView() {
        setContentView(R.layout.set_charge_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.teacher_more_info_2), "", 0);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        findViewById(R.id.mBtAdd);
        setResumeRefresh(true);
        // recyclerView must be assigned before this call, because initRecyclerView uses it right
        // away.
        initRecyclerView();
        findViewById(R.id.mBtAdd).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtAdd:
                //添加收费设置
                AddChargeActivity.onStartActivity();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    
    @Override
    public void showChargeList(List<TeacherRechargeListEntity.DataBean> dataBeanList) {
        // The null guard covers a presenter callback that arrives before initView has created the
        // adapter.
        if (adapter != null) {
            adapter.setList(dataBeanList);
        }
    }
    
    @Override
    public void onChargeDeleted(TeacherRechargeListEntity.DataBean dataBean) {
        // Only the deleted item is removed from the adapter, and the rest of the list is not
        // reloaded.
        adapter.remove(dataBean);
    }
}
