/*
 * Maintains an ordered list of subject strings that the presenter fills through showSubjects and
 * that the user edits: a bottom dialog adds entries, each row's delete button removes one, and
 * drag gestures reorder rows by swapping items in the subjects list that backs the adapter. Saving
 * joins the adapter's current items, in their displayed order, into one comma-separated string for
 * the presenter, and onSubjectsSaved closes the screen. The add dialog is built once and then
 * reused; only the text field is reset each time it opens.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetSubjectContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetSubjectPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherSubjectAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CallbackItemTouch;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.MyItemTouchHelperCallback;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetSubjectActivity extends BaseActivity<SetSubjectPresenter> implements SetSubjectContract.View {
    public static final String TAG = SetSubjectActivity.class.getCanonicalName();
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter's constructor and swapped in place during drags, so its order is the
     * order used when saving.
     */
    private final List<String> subjects = new ArrayList<>();
    private TeacherSubjectAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private DialogConfirm dialog;
    private EditText subjectEditText;

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }

            dialog = null;
        }
    }

    /**
     * The item-touch callback connects drag moves to the list; the helper is created and attached
     * only when none exists, so a repeated call does not attach a second helper to the same view.
     */
    private void setupRecyclerView() {
        adapter = new TeacherSubjectAdapter(subjects);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.addChildClickViewIds(R.id.mBtDelete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onDeleteItem(adapter, view, position));

        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(new CallbackItemTouch() {
            // Once a drag ends, every row is rebound over the adapter's full range so that rows
            // shifted by the moves show current data.
            @Override
            public void onItemTouchFinished() {
                // cannot notify while the RecyclerView is laying out, so defer it
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> notifyAllChanged());
                } else {
                    if (adapter != null) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            }

            @Override
            public void itemTouchOnMove(int fromPosition, int toPosition) {
                LogUtils.logInfo(TAG, "itemTouchOnMove: " + fromPosition);
                // 更换数据源中的数据Item的位置
                Collections.swap(subjects, fromPosition, toPosition);
                // 刷新位置交换
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            private void notifyAllChanged() {
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }

        AppUtil.getInstance().sendPendingActivity(SetSubjectActivity.class);
    }

    /**
     * The id check repeats the registration in setupRecyclerView, where mBtDelete is the only
     * child view that reports clicks.
     */
    private void onDeleteItem(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.mBtDelete) {
            this.adapter.removeAt(position);
        }
    }

    /**
     * Skipped while the activity is finishing or destroyed.
     */
    private void showAddSubjectDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }

        if (dialog == null) {
            View customView = View.inflate(mContext, R.layout.teacher_add_subject_dialog, null);
            subjectEditText = customView.findViewById(R.id.mEt);
            // The length limit of 6 counts raw characters, spaces included, before any trimming.
            subjectEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            dialog = new DialogConfirm.Builder(mContext)
                    .customView(customView)
                    .widthRatio(1.0F)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // Empty or whitespace-only input is ignored silently; the trimmed text
                            // must have at least 2 characters, so " a " shows a toast while "
                            // Math " adds "Math".
                            String subject = subjectEditText.getText().toString();
                            if (!TextUtils.isEmpty(subject.trim())) {
                                if (subject.trim().length() < 2) {
                                    showMsg(R.string.set_subject_toast_2);
                                } else {
                                    adapter.addData(subject.trim());
                                }
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // Clears the text from the previous entry, because the same dialog and field are reused.
        subjectEditText.setText("");
        dialog.show();
    }

    /**
     * The old list is always cleared, but new items are copied in only when the adapter exists; a
     * null list leaves the adapter empty.
     */
    @Override
    public void showSubjects(List<String> list) {
        subjects.clear();
        if (adapter != null) {
            if (list != null) {
                subjects.addAll(list);
            }
            adapter.setList(subjects);
        }
    }

    @Override
    public void onSubjectsSaved() {
        showMsg(R.string.set_subject_toast_1);
        finish();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new SetSubjectPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.set_subject_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,
                getString(R.string.teacher_more_info_3), "", 0);
        recyclerView = findViewById(R.id.mRecyclerView);
        TextView mTvTip = findViewById(R.id.mTvTip);
        mTvTip.setText(R.string.set_subject_tip_2);

        findViewById(R.id.mBtAdd).setOnClickListener(this);
        findViewById(R.id.mBtSave).setOnClickListener(this);

        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mBtAdd) {
            showAddSubjectDialog();
        } else if (id == R.id.mBtSave) {
            if (mPresenter != null) {
                // Items are joined in display order with a comma between them: ["Math", "English"]
                // gives "Math,English", and an empty list gives "".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    builder.append(adapter.getItem(i));
                    if (i < adapter.getData().size() - 1) {
                        builder.append(",");
                    }
                }
                mPresenter.setSubjects(builder.toString());
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Cancels any dialog that is still showing so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
        dismissDialog();
    }
}
