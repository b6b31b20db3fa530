/*
 * Collects the first step of a tutoring demand (child, grade, subjects, class address, price,
 * negotiation range, and preferred teacher employment status and gender) and saves it as a draft
 * before opening DemandPublishContentActivity. Starting values come from the intent's "data" extra
 * or else the stored draft, and updateView pushes them into the views. They are then edited
 * through four bottom dialogs that are built once, reused, and released in onDestroy. The
 * presenter's results arrive through showFilterData and showChildList, which re-match subjects and
 * the demand's child once options exist. Text changes and tag taps call updateConfirmButton, and
 * located addresses arrive as EventBus events after APSLocationUtil.startLocation.
 */
package com.quaranex.android.jiajiao.user.demand.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandPublishContract;
import com.quaranex.android.jiajiao.user.demand.presenter.DemandPublishPresenter;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandPublishActivity extends BaseActivity<DemandPublishPresenter> implements DemandPublishContract.View, TextWatcher {

    /**
     * Log tag used by onDestroy and by the error path of launchActivityInBackground.
     */
    public final static String TAG = DemandPublishActivity.class.getCanonicalName();

    /**
     * 价格
     */
    private EditText mEtPrice;

    /**
     * 议价范围
     */
    private EditText mEtRange;

    /**
     * 确定
     */
    private TextView btnSure;

    /**
     * 定位弹窗
     */
    private DialogConfirm locationDialog;

    /**
     * 科目弹窗
     */
    private DialogConfirm subjectDialog;

    /**
     * 年级弹窗
     */
    private DialogConfirm gradeDialog;

    /**
     * 孩子弹窗
     */
    private DialogConfirm childDialog;

    /**
     * 定位地址
     */
    private EditText locationAddressEdit;

    /**
     * 定位提示
     */
    private TextView mTvLocation;

    /**
     * 定位标题
     */
    private TextView locationTitle;

    /**
     * 打开按钮
     */
    private TextView mBtOpen;

    /**
     * 科目列表adapter
     */
    private TeacherFilterAdapter subjectAdapter;

    /**
     * 孩子列表adapter
     */
    private TeacherFilterAdapter childAdapter;

    /**
     * 年级列表adapter
     */
    private TeacherFilterAdapter gradeAdapter;

    /**
     * 就业状态列表
     */
    private NestedRecyclerView mRvEmployment;
    /**
     * adapter
     */
    private TeacherFilterAdapter employmentAdapter;

    /**
     * 性别列表
     */
    private NestedRecyclerView mRvGender;

    /**
     * adapter
     */
    private TeacherFilterAdapter genderAdapter;

    /**
     * 定位事件回调
     */
    private APSLocationCallbackEvent locationEvent;

    /**
     * 已经选中的科目
     */
    private final List<TeacherFilterEntity.DataBean.TagEntity> selectedSubjects = new ArrayList<>();

    /**
     * 已经选中的年级
     */
    private TeacherFilterEntity.DataBean.TagEntity selectedGrade;

    /**
     * 自定义科目输入框
     */
    private EditText customSubjectEdit;

    /**
     * 自定义科目
     */
    private String customSubject;

    /**
     * 位置信息
     */
    private String location;

    /**
     * 需求信息
     */
    private BaseDemandEntity demand;

    /**
     * 期望科目
     */
    private TextView mTvSubjects;

    /**
     * 已经选中的孩子
     */
    private TeacherFilterEntity.DataBean.TagEntity selectedChild;

    /**
     * 网格列数
     */
    private final int gridColumns = 3;

    /**
     * 较宽的网格列数
     */
    private final int gridColumnsWide = 4;

    /**
     * 孩子列表
     */
    private final List<ChildEntity.DataBean> childList = new ArrayList<>();

    /**
     * 已经选中的孩子位置
     */
    private int selectedChildIndex;

    /**
     * 孩子列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 年级
     */
    private TextView mTvGrade;

    /**
     * 孩子
     */
    private TextView mTvChild;

    /**
     * 地址
     */
    private TextView mTvAddress;

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // A parcelable passed under "data" takes priority; the saved draft is used only when no
        // extras exist or the extra is null. updateView, called at the end of initView, reads the
        // demand chosen here.
        if (getIntent().getExtras() != null) {
            demand = getIntent().getExtras().getParcelable("data");
        }
        if (demand == null) {
            demand = DataPreferences.getInstance().getDemandDraft();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Stored in the base class field; initView casts it back to DemandPublishPresenter to
        // reach loadFilterOptions.
        mPresenter = new DemandPublishPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.demand_publish_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.publish_demand_title), "", 0);
        mTvChild = findViewById(R.id.mEtChild);
        TextView mTvChildFont = findViewById(R.id.mIcArrowChild);
        mTvGrade = findViewById(R.id.mEtGrade);
        TextView mTvGradeFont = findViewById(R.id.mIcArrowGrade);
        mTvSubjects = findViewById(R.id.mEtExpectedSubjects);
        TextView mTvSubjectFont = findViewById(R.id.mIcArrowExpectedSubjects);
        mTvAddress = findViewById(R.id.mEtAddress);
        TextView mTvAddressFont = findViewById(R.id.mIcArrowAddress);
        mEtPrice = findViewById(R.id.mEtPrice);
        mEtRange = findViewById(R.id.mEtRange);
        mRvEmployment = findViewById(R.id.mRvEmployment);
        mRvGender = findViewById(R.id.mRvGender);
        btnSure = findViewById(R.id.btn_sure);
        // Click and text listeners are attached before any setText below, so the later setText
        // calls (the range default, updateView) each run afterTextChanged and re-evaluate the
        // confirm button.
        mTvGrade.setOnClickListener(this);
        mTvChild.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvSubjects.setOnClickListener(this);
        mEtPrice.setOnClickListener(this);
        mEtRange.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        mTvGrade.addTextChangedListener(this);
        mTvChild.addTextChangedListener(this);
        mTvAddress.addTextChangedListener(this);
        mTvSubjects.addTextChangedListener(this);

        mEtPrice.addTextChangedListener(this);
        // Digits-only input keeps the later Float.parseFloat and Integer.parseInt in onClick to
        // plain integers such as "150".
        mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtRange.addTextChangedListener(this);
        mEtRange.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (mIconFont != null) {
            mTvChildFont.setTypeface(mIconFont);
            mTvGradeFont.setTypeface(mIconFont);
            mTvAddressFont.setTypeface(mIconFont);
            mTvSubjectFont.setTypeface(mIconFont);
        }
        // Range starts at "0" so an untouched range field still counts as filled for
        // updateConfirmButton.
        mEtRange.setText("0");
        // Must run before updateView, which selects employment and gender tags by position in
        // these adapters.
        setupEmploymentAndGender();
        // Builds the child dialog and childAdapter without showing it, so showChildList has an
        // adapter to fill when the child list arrives.
        showChildDialog(false);
        if (mPresenter != null) {
            // Filter options are requested only when nothing is cached in App.teacherFilterData;
            // otherwise the subject and grade dialogs reuse the cached options.
            if (App.teacherFilterData == null) {
                ((DemandPublishPresenter) mPresenter).loadFilterOptions();
            }
            mPresenter.loadChildList();
        }
        updateView();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shared by the grade, child, address, subjects, price and range fields; any edit
        // re-checks whether the demand can be submitted.
        updateConfirmButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void showFilterData(TeacherFilterEntity.DataBean value) {
        // buildSubjectsText matches against App.teacherFilterData, not against the value passed in
        // here.
        AppUtil.getInstance().setFilterData(value);
        if (mTvSubjects != null && demand != null && demand.getSubjects() != null) {
            if (!demand.getSubjects().isEmpty()) {
                // Cleared first because buildSubjectsText only appends matches; without this a
                // second call would duplicate every preset subject.
                selectedSubjects.clear();
                StringBuilder subjects = buildSubjectsText();
                mTvSubjects.setText(subjects);
            }
        }
    }

    @Override
    public void showChildList(List<ChildEntity.DataBean> data) {
        // childList and the adapter's tags are filled in the same order, so a tag's adapter
        // position equals its childList index, which the child dialog's OK handler relies on.
        childList.clear();
        if (childAdapter != null) {
            childAdapter.setList(new ArrayList<>());
            if (data != null && !data.isEmpty()) {
                childList.addAll(data);
                for (ChildEntity.DataBean child : data) {
                    // Each child becomes a tag whose id is the child id, whose keyword is the
                    // name, and whose item type is 5, the same type used for the fixed employment
                    // and gender tags.
                    childAdapter.addData(new TeacherFilterEntity.DataBean.TagEntity(
                            child.getId(),
                            child.getName(),
                            5
                    ));
                }
            }
            // Re-marks the demand's child now that tags exist; the earlier call from updateView
            // finds an empty adapter.
            selectDemandChild();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAPSLocationCallback(APSLocationCallbackEvent event) {
        // The latest event is kept even before the location dialog exists; showLocationDialog and
        // onLocationOpenClick read it later.
        locationEvent = event;
        if (locationEvent != null && mTvLocation != null){
            // An event without an address leaves the dialog's previous hint text in place.
            if (!TextUtils.isEmpty(locationEvent.getAddress())){
                mTvLocation.setText(locationEvent.getAddress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            // A fresh entity is built. From the incoming demand, only the id and the request
            // content are carried over, so editing an existing demand keeps its id.
            BaseDemandEntity demandEntity = new BaseDemandEntity();
            if (demand != null) {
                demandEntity.setId(demand.getId());
            }
            // selectedGrade is set by the grade dialog, by the child dialog (from the child's
            // grade), or by updateView from the demand.
            demandEntity.setGrade(selectedGrade.getId());
            demandEntity.setGradeStr(selectedGrade.getKeyword());
            List<String> selectedSubjectName = new ArrayList<>();
            // The custom subject always goes first, then the preset subjects in selection order.
            // Example: custom "Chess" with Math and English picked gives ["Chess", "Math",
            // "English"].
            if (!TextUtils.isEmpty(customSubject))
                selectedSubjectName.add(customSubject);
            for (TeacherFilterEntity.DataBean.TagEntity entity : selectedSubjects)
                selectedSubjectName.add(entity.getKeyword());
            demandEntity.setSubjects(selectedSubjectName);
            demandEntity.setClassAddress(mTvAddress.getText().toString());
            demandEntity.setLocation(location);
            // Ids come from the fixed tags in setupEmploymentAndGender: "1", "2" or "0" in list
            // order.
            demandEntity.setTeacherEmploymentStatus(employmentAdapter.getSelectedTags().get(0).getId());
            demandEntity.setTeacherGender(genderAdapter.getSelectedTags().get(0).getId());
            // Parsing relies on updateConfirmButton having enabled this button only with non-empty
            // price and range. Example: "150" becomes 150.0f and "20" becomes 20.
            demandEntity.setPrice(Float.parseFloat(mEtPrice.getText().toString()));
            demandEntity.setNegotiationRange(Integer.parseInt(mEtRange.getText().toString()));
            // The child is optional. When none was confirmed, the draft has no child id or student
            // name.
            if (selectedChild != null) {
                demandEntity.setChildId(String.valueOf(selectedChild.getId()));
                if (!TextUtils.isEmpty(mTvChild.getText()))
                    demandEntity.setStudentName(mTvChild.getText().toString());
            }
            demandEntity.setRequestContent(demand != null ? demand.getRequestContent() : "");
            // Saving the draft means a later plain onStartActivity, which passes no extras,
            // restores these values through initBundleData.
            DataPreferences.getInstance().saveDemandDraft(demandEntity);
            DemandPublishContentActivity.onStartActivity();
        } else if (id == R.id.mEtExpectedSubjects){
            // Opens only when cached options contain subjects, because showSubjectDialog reads
            // App.teacherFilterData without its own null checks; the grade branch below follows
            // the same rule.
            if (App.teacherFilterData != null && App.teacherFilterData.getSubjectResultList() != null && !App.teacherFilterData.getSubjectResultList().isEmpty())
                showSubjectDialog();
        } else if (id == R.id.mEtGrade){
            if (App.teacherFilterData != null && App.teacherFilterData.getGradeListResultList() != null && !App.teacherFilterData.getGradeListResultList().isEmpty())
                showGradeDialog();
        } else if (id == R.id.mEtAddress){
            showLocationDialog();
        } else if (id == R.id.mEtChild){
            showChildDialog(true);
        } else {
            // Any other id, including taps on the price and range fields, falls through to
            // BaseActivity.onClick.
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logVerbose(TAG, "onDestroy");
        // Cancels any dialog still showing and drops all four references together with their
        // views.
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles a return from the permission prompt or the app settings screen while the
        // location dialog is open. Once both location permissions are granted, locating starts and
        // the button switches to the bt_1 text, so onLocationOpenClick will then apply the located
        // address.
        if (locationDialog != null && locationDialog.isShowing() &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            APSLocationUtil.getInstance().startLocation();
            if (mTvLocation != null) {
                mTvLocation.setText(R.string.set_location_dialog_tip_4);
            }
            if (mBtOpen != null) {
                mBtOpen.setText(R.string.set_location_dialog_bt_1);
            }
        }
    }

    /**
     * 生成展示用的科目字符串
     */
    @NonNull
    private StringBuilder buildSubjectsText() {
        // Looks up each subject name of the demand by keyword among the cached subjects. Matches
        // are appended to selectedSubjects, and a name with no match is stored as customSubject;
        // when several names are unmatched, customSubject ends up holding the last one. Without
        // cached subjects, every name passes through customSubject. The returned text lists all
        // names in demand order, joined with "、". Example: ["Math", "Chess"] with only Math cached
        // gives selectedSubjects [Math], customSubject "Chess" and text "Math、Chess".
        StringBuilder sb = new StringBuilder();
        if (demand != null && demand.getSubjects() != null && !demand.getSubjects().isEmpty()) {
            for (int i =  0; i < demand.getSubjects().size();i++) {
                String subject = demand.getSubjects().get(i);
                if (App.teacherFilterData != null && App.teacherFilterData.getSubjectResultList() != null && !App.teacherFilterData.getSubjectResultList().isEmpty()) {
                    boolean isTrue = false;
                    for (TeacherFilterEntity.DataBean.TagEntity entity : App.teacherFilterData.getSubjectResultList()) {
                        if (!TextUtils.isEmpty(entity.getKeyword()) && entity.getKeyword().equals(subject)) {
                            selectedSubjects.add(entity);
                            isTrue = true;
                            break;
                        }
                    }
                    if (!isTrue)
                        customSubject = subject;
                } else
                    customSubject = subject;
                sb.append(subject);
                if (i < demand.getSubjects().size() - 1)
                    sb.append("、");
            }
        }
        return sb;
    }

    /**
     * 初始化就业状态性别
     */
    private void setupEmploymentAndGender() {
        // Ids "1", "2" and "0" sit at positions 0, 1 and 2; updateView maps stored ids back to
        // exactly these positions, so reordering the tags requires changing both places.
        List<TeacherFilterEntity.DataBean.TagEntity> employmentTags = new ArrayList<>();
        employmentTags.add(new TeacherFilterEntity.DataBean.TagEntity("1", getString(R.string.publish_demand_tip_10), 5));
        employmentTags.add(new TeacherFilterEntity.DataBean.TagEntity("2", getString(R.string.publish_demand_tip_11), 5));
        employmentTags.add(new TeacherFilterEntity.DataBean.TagEntity("0", getString(R.string.teacher_list_filter_tip_1), 5));
        employmentAdapter = new TeacherFilterAdapter(employmentTags);
        mRvEmployment.setAdapter(employmentAdapter);
        // Three columns fit the three tags of each list in a single row.
        mRvEmployment.setLayoutManager(new GridLayoutManager(mContext, gridColumns));
        employmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            onEmploymentSelected(adapter, view, position);
        });

        List<TeacherFilterEntity.DataBean.TagEntity> genderTags = new ArrayList<>();
        genderTags.add(new TeacherFilterEntity.DataBean.TagEntity("1", getString(R.string.my_friend_sex_0), 5));
        genderTags.add(new TeacherFilterEntity.DataBean.TagEntity("2", getString(R.string.my_friend_sex_1), 5));
        genderTags.add(new TeacherFilterEntity.DataBean.TagEntity("0", getString(R.string.teacher_list_filter_tip_1), 5));
        genderAdapter = new TeacherFilterAdapter(genderTags);
        mRvGender.setAdapter(genderAdapter);
        mRvGender.setLayoutManager(new GridLayoutManager(mContext, gridColumns));
        genderAdapter.setOnItemClickListener((adapter, view, position) -> {
            onGenderSelected(adapter, view, position);
        });

    }

    /**
     * 选择就业状态
     */
    private void onEmploymentSelected(BaseQuickAdapter adapter, View view, int position) {
        // The tag is taken from employmentAdapter rather than the adapter argument, although both
        // refer to the same adapter. The button is re-checked because an employment choice is
        // required.
        TeacherFilterEntity.DataBean.TagEntity item = employmentAdapter.getItem(position);
        if (item == null) {
            return;
        }
        employmentAdapter.setSelectedTag(item);
        updateConfirmButton();
    }

    /**
     * 选择性别
     */
    private void onGenderSelected(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity item = genderAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // A gender choice is also required, hence the button re-check.
        genderAdapter.setSelectedTag(item);
        updateConfirmButton();
    }

    /**
     * 选择孩子
     */
    private void onChildSelected(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity item = childAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only marks the tag. selectedChild and the child field change only when the dialog's OK
        // is pressed, and OK recomputes this index from the selected tag.
        selectedChildIndex = position;
        childAdapter.setSelectedTag(item);
    }

    /**
     * 选择年级
     */
    private void onGradeSelected(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity item = gradeAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // As with children, only the highlight changes here; selectedGrade is set by the dialog's
        // OK handler.
        gradeAdapter.setSelectedTag(item);
    }

    /**
     * 请求位置
     */
    private static void requestLocation() {
        // The result arrives later through onAPSLocationCallback, not as a return value.
        APSLocationUtil.getInstance().startLocation();
    }

    /**
     * 权限提示
     */
    private void showPermissionToast() {
        showMsg(getString(R.string.permission_toast));
    }

    /**
     * 打开点击
     */
    private void onLocationOpenClick(View v) {
        // The button text serves as the mode flag. The bt_2 text is set by showLocationDialog when
        // a permission is missing, and the bt_1 text when both are granted.
        if (getString(R.string.set_location_dialog_bt_2).equals(mBtOpen.getText().toString())) {
            // With no stored permission record for fine location, both location permissions are
            // requested. With a record present, the app settings screen opens instead, and
            // onResume picks up a grant made there.
            if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.ACCESS_FINE_LOCATION))) {
                PermissionHelper.requestPermissions((BaseActivity) mContext, () -> {
                    // 同意权限
                    requestLocation();
                }, () -> {
                    // 拒绝权限
                    showPermissionToast();
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else
                AppUtil.getInstance().openAppSettingsSafely();
        } else {
            // Applies the last located address to the form and stores its coordinates as
            // "longitude,latitude". Example: longitude 116.4 and latitude 39.9 give "116.4,39.9".
            // With no located address yet, the tap does nothing.
            if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                mTvAddress.setText(locationEvent.getAddress());
                location = locationEvent.getLongitude() + "," + locationEvent.getLatitude();
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.cancel();
                }
            }
        }
    }

    /**
     * 选择科目
     */
    private void onSubjectSelected(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity item = subjectAdapter.getItem(position);
        // Only item type 2 entries toggle; entries of other types in the subject grid ignore taps.
        if (item == null || item.getItemType() != 2) {
            return;
        }
        // Unlike the single-choice adapters, subjects toggle directly in the adapter's selected
        // list, which allows multiple picks. Only the tapped row is redrawn.
        if (subjectAdapter.getSelectedTags().contains(item)) {
            subjectAdapter.getSelectedTags().remove(item);
        } else {
            subjectAdapter.getSelectedTags().add(item);
        }
        subjectAdapter.notifyItemChanged(position);
    }

    /**
     * 获取科目标签的占位大小
     */
    private int getSubjectSpanSize(GridLayoutManager manager, int viewType, int position) {
        // The subject grid has 4 × 3 = 12 spans. Types 0, 1 and 4 take a full row (12). Types 2
        // and 5 take 12 / 4 = 3 spans, so four fit per row. Type 3 takes 12 / 3 = 4 spans, so
        // three fit per row. Any other type falls back to a full row.
        if (viewType == 4 || viewType == 0 || viewType == 1) {
            return manager.getSpanCount();
        } else if (viewType == 2 || viewType == 5) {
            return manager.getSpanCount() / gridColumnsWide;
        } else if (viewType == 3) {
            return manager.getSpanCount() / gridColumns;
        }
        return manager.getSpanCount();
    }

    /**
     * 启动页面
     */
    public static void onStartActivity() {
        // Silently does nothing when no user is logged in. No extras are passed, so the screen
        // opens from the saved draft.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance()))
            return;
        AppUtil.getInstance().sendPendingActivity(DemandPublishActivity.class);
    }

    /**
     * 通过PendingIntent启动页面
     */
    public static void launchActivityInBackground(BaseDemandEntity demand) {
        // Uses the same login check. The demand travels as the "data" extra that initBundleData
        // reads.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance()))
            return;
        Intent intent = new Intent(App.getInstance(), DemandPublishActivity.class);
        // NEW_TASK is required when starting an activity from the application context.
        // REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", demand);
        intent.putExtras(bundle);
        PendingIntent pi;
        // From Android 12 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. UPDATE_CURRENT with request code 2 replaces the extras of a matching
        // earlier pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A failed send is only logged; the caller gets no signal.
        try {
            pi.send();
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * 选择孩子
     */
    private void showChildDialog(boolean isShow) {
        // The dialog is built once. With isShow false, the call only builds it or re-syncs the
        // selection, which is how initView prepares childAdapter.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (childDialog == null) {
            View view = View.inflate(mContext, R.layout.common_select_dialog, null);
            TextView line1TV = view.findViewById(R.id.mTvTitle);
            line1TV.setText(R.string.publish_demand_tip_1);
            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            childAdapter = new TeacherFilterAdapter(new ArrayList<>());
            childAdapter.setOnItemClickListener((adapter, view1, position) -> {
                onChildSelected(adapter, view1, position);
            });
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, gridColumns));
            mRecyclerView.setAdapter(childAdapter);

            childDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (!childAdapter.getSelectedTags().isEmpty()) {
                                // The position of the selected tag in the adapter is used as an
                                // index into childList, valid because showChildList fills both in
                                // the same order. The bounds check skips the grade and address
                                // copy when the lists disagree.
                                selectedChildIndex = childAdapter.getData().indexOf(childAdapter.getSelectedTags().get(0));
                                if (selectedChildIndex >= 0 && selectedChildIndex < childList.size()) {
                                    ChildEntity.DataBean data = childList.get(selectedChildIndex);
                                    // Confirming a child overwrites the grade with that child's
                                    // grade, and overwrites the address and location only when the
                                    // child has an address.
                                    selectedGrade = new TeacherFilterEntity.DataBean.TagEntity(data.getGradeStr());
                                    selectedGrade.setId(data.getGrade());
                                    selectedGrade.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_GRADE);
                                    mTvGrade.setText(data.getGradeStr());
                                    if (!TextUtils.isEmpty(data.getAddress())) {
                                        location = data.getLocation();
                                        mTvAddress.setText(data.getAddress());
                                    }
                                }
                                selectedChild = childAdapter.getSelectedTags().get(0);
                                mTvChild.setText(childAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Checked on every open because children may arrive after the dialog is built. More than
        // six tags (two rows of three) fixes the list at 240 dp so the dialog stops growing.
        if (childAdapter.getItemCount() > 6) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            lp.height = DataFormatUtil.dp2px(mContext, 240);
            mRecyclerView.setLayoutParams(lp);
        }
        // Resets the highlight to the last confirmed child, so a pick closed without OK is
        // discarded on the next open.
        childAdapter.clearSelectedTags();
        if (selectedChild != null)
            childAdapter.setSelectedTag(selectedChild);
        if (isShow)
            childDialog.show();
    }

    /**
     * 选择年级
     */
    private void showGradeDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (gradeDialog == null) {
            View view = View.inflate(mContext, R.layout.common_select_dialog, null);
            TextView line1TV = view.findViewById(R.id.mTvTitle);
            line1TV.setText(R.string.publish_demand_tip_2);
            RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
            // Copied so that removing the first entry does not alter the shared App.teacherFilterData
            // list. onClick opens this dialog only when that list is non-empty.
            List<TeacherFilterEntity.DataBean.TagEntity> gradeList = new ArrayList<>(App.teacherFilterData.getGradeListResultList());
            // Drops the first grade when its keyword is the same label used for the id-"0" tags in
            // setupEmploymentAndGender. The copy above keeps this removal local to the dialog.
            if (getString(R.string.teacher_list_filter_tip_1).equals(gradeList.get(0).getKeyword()))
                gradeList.remove(0);
            // The list height is fixed at 240 dp only for more than six grades. The grade list
            // does not change after the dialog is built, so this check runs once.
            if (gradeList.size() > 6) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
                lp.height = DataFormatUtil.dp2px(mContext, 240);
                mRecyclerView.setLayoutParams(lp);
            }
            gradeAdapter = new TeacherFilterAdapter(gradeList);
            gradeAdapter.setOnItemClickListener((adapter, view1, position) -> {
                onGradeSelected(adapter, view1, position);
            });
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, gridColumns));
            mRecyclerView.setAdapter(gradeAdapter);

            gradeDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (!gradeAdapter.getSelectedTags().isEmpty()) {
                                // selectedGrade is replaced only when a grade is highlighted; OK
                                // with nothing selected keeps the previous grade.
                                selectedGrade = gradeAdapter.getSelectedTags().get(0);
                                mTvGrade.setText(gradeAdapter.getSelectedTags().get(0).getKeyword());
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Re-syncs the highlight with the confirmed grade, which the child dialog or updateView
        // may have changed since the last open.
        gradeAdapter.clearSelectedTags();
        if (selectedGrade != null)
            gradeAdapter.setSelectedTag(selectedGrade);
        gradeDialog.show();
    }

    /**
     * 设置位置
     */
    private void showLocationDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (locationDialog == null) {
            View view = View.inflate(mContext, R.layout.set_location_dialog, null);
            locationAddressEdit = view.findViewById(R.id.mEt);
            locationTitle = view.findViewById(R.id.mTvTitle);
            mTvLocation = view.findViewById(R.id.mTvLocation);
            mBtOpen = view.findViewById(R.id.mBtOpen);
            locationAddressEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The open button's behaviour depends on the text set further down in this method and
            // in onResume.
            view.findViewById(R.id.mBtOpen).setOnClickListener(v -> onLocationOpenClick(v));

            locationDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // Only the visible address changes. The location coordinates keep
                            // their previous value unless onLocationOpenClick or the child dialog
                            // sets them.
                            String value = locationAddressEdit.getText().toString();
                            if (mPresenter != null) {
                                mTvAddress.setText(value);
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // Permissions are checked on every open. When both are granted, the dialog shows the last
        // located address (or the tip_4 text), switches the button to bt_1 and starts locating.
        // Otherwise it shows tip_3 and bt_2, which onLocationOpenClick treats as the
        // request-permission mode.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                mTvLocation.setText(locationEvent.getAddress());
            } else
                mTvLocation.setText(R.string.set_location_dialog_tip_4);
            mBtOpen.setText(R.string.set_location_dialog_bt_1);
            APSLocationUtil.getInstance().startLocation();
        } else {
            mTvLocation.setText(R.string.set_location_dialog_tip_3);
            mBtOpen.setText(R.string.set_location_dialog_bt_2);
        }

        // Pre-fills the editor with the current address and puts the cursor at its end.
        if (!TextUtils.isEmpty(mTvAddress.getText().toString())) {
            locationAddressEdit.setText(mTvAddress.getText().toString());
            locationAddressEdit.setSelection(locationAddressEdit.getText().length());
        }

        // The title text is chosen by a stored preference.
        if (DataPreferences.getInstance().showSetLocationTitle())
            locationTitle.setText(R.string.set_location_dialog_title);
        else
            locationTitle.setText(R.string.user_info_location);
        locationDialog.show();
    }

    /**
     * 选择科目
     */
    private void showSubjectDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (subjectDialog == null) {
            View view = View.inflate(mContext, R.layout.common_select_dialog, null);
            TextView line1TV = view.findViewById(R.id.mTvTitle);
            view.findViewById(R.id.mTvEtTitle).setVisibility(View.VISIBLE);
            ConstraintLayout mClRoot = view.findViewById(R.id.mClRoot);
            // Caps the dialog at screen height minus the value from StatusBarUtil.c, which is also
            // used for the list height below.
            mClRoot.setMaxHeight(ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext));
            customSubjectEdit = view.findViewById(R.id.mEt);
            customSubjectEdit.setVisibility(View.VISIBLE);
            customSubjectEdit.setHint(R.string.publish_demand_hint_1);
            line1TV.setText(R.string.publish_demand_tip_3);
            RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
            // Unlike the grade dialog, the cached list is used directly without a copy.
            List<TeacherFilterEntity.DataBean.TagEntity> subjectList = App.teacherFilterData.getSubjectResultList();
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            // Example: a 2400 px screen, an 80 px value from StatusBarUtil.c, and 250 dp at
            // density 3 (750 px) give a list height of 1570 px.
            lp.height = ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext) - DataFormatUtil.dp2px(mContext, 250);
            mRecyclerView.setLayoutParams(lp);
            subjectAdapter = new TeacherFilterAdapter(subjectList);
            subjectAdapter.setOnItemClickListener((adapter, view1, position) -> {
                onSubjectSelected(adapter, view1, position);
            });
            // The 12-span grid lets getSubjectSpanSize place three or four tags per row depending
            // on item type.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, gridColumnsWide * gridColumns));
            subjectAdapter.setGridSpanSizeLookup((manager, viewType, position) -> {
                return getSubjectSpanSize(manager, viewType, position);
            });
            mRecyclerView.setAdapter(subjectAdapter);

            subjectDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // Rebuilds the confirmed subjects from the adapter's current picks.
                            // The custom text is then prepended, separated by "、" only when
                            // presets exist. Example: custom "Chess" with Math and English gives
                            // "Chess、Math、English"; custom alone gives "Chess".
                            selectedSubjects.clear();
                            if (!subjectAdapter.getSelectedTags().isEmpty()) {
                                selectedSubjects.addAll(subjectAdapter.getSelectedTags());
                            }
                            StringBuilder subjects = new StringBuilder();
                            for (int i = 0; i < selectedSubjects.size(); i++) {
                                subjects.append(selectedSubjects.get(i).getKeyword());
                                if (i < selectedSubjects.size() - 1)
                                    subjects.append("、");
                            }
                            // An empty editor clears any earlier custom subject, so onClick then
                            // sends only the preset subjects.
                            customSubject = null;
                            if (!TextUtils.isEmpty(customSubjectEdit.getText().toString())) {
                                if (!TextUtils.isEmpty(subjects.toString()))
                                    subjects.insert(0, "、");
                                customSubject = customSubjectEdit.getText().toString();
                                subjects.insert(0, customSubjectEdit.getText().toString());
                            }
                            mTvSubjects.setText(subjects);
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        // Restores the last confirmed picks on each open.
        if (selectedSubjects != null)
            subjectAdapter.setSelectedTags(selectedSubjects);

        // Shows the current custom subject, whether typed earlier or taken from the demand by
        // buildSubjectsText.
        if (!TextUtils.isEmpty(customSubject)) {
            customSubjectEdit.setText(customSubject);
            customSubjectEdit.setSelection(customSubject.length());
        }
        subjectDialog.show();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateConfirmButton() {
        // Every value is trimmed, so whitespace-only text counts as missing. The child is not
        // required. The employment and gender adapters must each have a selected tag.
        if (TextUtils.isEmpty(mTvGrade.getText().toString().trim())
                || TextUtils.isEmpty(mTvSubjects.getText().toString().trim())
                || TextUtils.isEmpty(mTvAddress.getText().toString().trim())
                || TextUtils.isEmpty(mEtPrice.getText().toString().trim())
                || TextUtils.isEmpty(mEtRange.getText().toString().trim())
                || employmentAdapter.getSelectedTags().isEmpty()
                || genderAdapter.getSelectedTags().isEmpty()) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
        }
    }

    /**
     * 选中需求对应的孩子
     */
    private void selectDemandChild() {
        // Matches tag ids against the demand's child id. Called from updateView, where the adapter
        // is usually still empty, and again from showChildList once the tags exist.
        if (demand != null && childAdapter != null && !TextUtils.isEmpty(demand.getChildId()) && childAdapter.getItemCount() > 0) {
            List<TeacherFilterEntity.DataBean.TagEntity> childrenList = childAdapter.getData();
            for (TeacherFilterEntity.DataBean.TagEntity item : childrenList) {
                if (!TextUtils.isEmpty(item.getId()) && item.getId().equals(demand.getChildId())) {
                    selectedChild = item;
                    childAdapter.setSelectedTag(selectedChild);
                }
            }
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        // Each dialog is cancelled if visible and then nulled; a later show call would rebuild it
        // from scratch.
        if (subjectDialog != null) {
            if (subjectDialog.isShowing()) {
                subjectDialog.cancel();
            }
            subjectDialog = null;
        }
        if (gradeDialog != null) {
            if (gradeDialog.isShowing()) {
                gradeDialog.cancel();
            }
            gradeDialog = null;
        }
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.cancel();
            }
            locationDialog = null;
        }
        if (childDialog != null) {
            if (childDialog.isShowing()) {
                childDialog.cancel();
            }
            childDialog = null;
        }
    }

    /**
     * 根据需求信息更新界面
     */
    private void updateView() {
        // Without a demand, the form keeps its blank fields and the "0" range set in initView.
        if (demand != null) {
            if (!TextUtils.isEmpty(demand.getStudentName())) {
                mTvChild.setText(demand.getStudentName());
                selectDemandChild();
            } else {
                mTvChild.setText("");
            }
            // The coordinates are restored silently; only the address text is shown.
            if (!TextUtils.isEmpty(demand.getLocation()))
                location = demand.getLocation();
            if (!TextUtils.isEmpty(demand.getGradeStr())) {
                // Builds a grade tag from the stored name and id, so the grade dialog can
                // highlight it and onClick can read it back.
                selectedGrade = new TeacherFilterEntity.DataBean.TagEntity(demand.getGradeStr());
                selectedGrade.setId(demand.getGrade());
                selectedGrade.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_GRADE);
                mTvGrade.setText(demand.getGradeStr());
            } else {
                mTvGrade.setText("");
            }
            if (demand.getSubjects() != null && !demand.getSubjects().isEmpty()) {
                selectedSubjects.clear();
                StringBuilder subjects = buildSubjectsText();
                mTvSubjects.setText(subjects);
            } else {
                mTvSubjects.setText("");
            }
            if (!TextUtils.isEmpty(demand.getClassAddress()))
                mTvAddress.setText(demand.getClassAddress());
            else
                mTvAddress.setText("");
            // The price is shown with no decimals using Formatter rounding. Example: 150.6 becomes
            // "151" and 150.0 becomes "150".
            mEtPrice.setText(String.format(Locale.getDefault(), "%.0f", demand.getPrice()));
            mEtRange.setText(String.valueOf(demand.getNegotiationRange()));
            // Stored ids map to the fixed positions from setupEmploymentAndGender. Any other value
            // leaves no tag selected, which keeps the confirm button disabled.
            switch (demand.getTeacherEmploymentStatus()) {
                case "1":
                    employmentAdapter.setSelectedTag(employmentAdapter.getItem(0));
                    break;
                case "2":
                    employmentAdapter.setSelectedTag(employmentAdapter.getItem(1));
                    break;
                case "0":
                    employmentAdapter.setSelectedTag(employmentAdapter.getItem(2));
                    break;
            }
            switch (demand.getTeacherGender()) {
                case "1":
                    genderAdapter.setSelectedTag(genderAdapter.getItem(0));
                    break;
                case "2":
                    genderAdapter.setSelectedTag(genderAdapter.getItem(1));
                    break;
                case "0":
                    genderAdapter.setSelectedTag(genderAdapter.getItem(2));
                    break;
            }
            // Needed because setSelectedTag on the adapters does not trigger the text watcher that
            // normally re-checks the button.
            updateConfirmButton();
        }
    }
}
