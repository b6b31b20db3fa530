/*
 * Shows a form for adding a new child profile or editing an existing one: name, grade, birth year,
 * address and expected subjects. The screen is in edit mode when a child arrives as the "data"
 * extra, and initView uses that child, so initBundleData must have set it first. Grade, subject
 * and address are picked in bottom dialogs that are built once and reused until dismissDialog
 * discards them. Their results are kept in selectedGrade, selectedSubjects, customSubject and
 * location. The confirm click builds a fresh ChildEntity.DataBean from these fields and passes it
 * to AddChildPresenter, and the presenter's saved or deleted callback closes the screen.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddChildContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AddChildPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherSubjectAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.builder.TimePickerBuilder;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the TextWatcher of the name, grade, birth year and address fields, so any
 * change to them re-evaluates whether the confirm button is enabled.
 */
public class AddChildActivity extends BaseActivity<AddChildPresenter> implements AddChildContract.View, TextWatcher {
    public static final String TAG = AddChildActivity.class.getName();
    private EditText locationEdit, customSubjectEdit;
    private TextView confirmButton;
    private EditText nameEdit;
    private TextView gradeView;
    private TextView birthYearView;
    private TextView addressView;
    private RecyclerView subjectsRecycler;
    private TeacherSubjectAdapter subjectAdapter;
    private DialogConfirm gradeDialog;
    private TeacherFilterAdapter gradeAdapter;
    private DialogConfirm locationDialog;
    private DialogConfirm subjectDialog;
    private TeacherFilterAdapter subjectFilterAdapter;
    private DialogConfirm deleteDialog;
    /**
     * The child being edited. It is null when a new child is being added, and that decides the
     * title bar layout, whether deletion is allowed and whether a child id is sent on save.
     */
    private ChildEntity.DataBean child;
    private final int spanSmall = 3;
    private final int spanLarge = 4;
    private TextView titleView;
    private TextView locationView;
    private TextView openLocationButton;
    /**
     * The latest location fix received from EventBus. It is kept even when the address dialog has
     * not been built yet, so a later showLocationDialog can display it.
     */
    private APSLocationCallbackEvent locationEvent;
    /**
     * Tags committed from the subject dialog. Chips are built from their keywords, and onClick
     * sends those keywords to the presenter.
     */
    private final List<TeacherFilterEntity.DataBean.TagEntity> selectedSubjects = new ArrayList<>();
    private TeacherFilterEntity.DataBean.TagEntity selectedGrade;
    /**
     * Free-text subject from the subject dialog. Whenever it is non-empty it is placed at index 0
     * of the chip list and of the saved subjects.
     */
    private String customSubject;
    /**
     * Either the first geocode location string returned for a typed address, or
     * "longitude,latitude" taken from the location fix. It stays null if neither path ran.
     */
    private String location;
    /**
     * The earliest selectable birth year is set in showBirthYearPicker. The latest, maxDate, keeps
     * the time at which the activity was created, so years after that cannot be picked.
     */
    private final Calendar minDate = Calendar.getInstance(Locale.CHINA);
    private final Calendar maxDate = Calendar.getInstance(Locale.CHINA);
    private final Calendar selectedDate = Calendar.getInstance(Locale.CHINA);

    /**
     * Does nothing when no user is logged in. Otherwise the intent is wrapped in a PendingIntent
     * with request code 2 and sent at once. FLAG_UPDATE_CURRENT makes the newest child extra
     * replace one already held under that code. From API 31 (S) a mutability flag is mandatory,
     * hence FLAG_IMMUTABLE on that branch.
     */
    public static void launchForChild(ChildEntity.DataBean child) {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), AddChildActivity.class);
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", child);
        intent.putExtras(bundle);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }
    }

    @Override
    public void onChildSaved() {
        // Called by the presenter after a successful save; the form simply closes.
        finish();
    }

    @Override
    public void onChildDeleted() {
        finish();
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // The extras are absent when the screen is opened through onStartActivity, which leaves
        // child null and the form in add mode.
        if (getIntent().getExtras() != null) {
            child = getIntent().getExtras().getParcelable("data");
        }
    }

    @Override
    public void showFilterOptions(TeacherFilterEntity.DataBean data) {
        // Called when the presenter delivers the filter options. The saved subject names of an
        // edited child can only be matched to tags once these options exist, so that matching is
        // repeated here.
        AppUtil.getInstance().setFilterData(data);
        loadExpectedSubjects();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new AddChildPresenter(mContext,this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.add_child_activity);
        // In add mode only a centred title is shown. In edit mode a right-hand delete button is
        // added, styled as a 78x28dp pill with a 12dp right margin, and its click reaches onClick
        // under the tv_actionbar_right id.
        if (child == null) {
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.child_manager_title), "", 0);
        } else {
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT, getString(R.string.child_manager_title), getString(R.string.delete), 0);
            mActionbar.getTvActionbarRight().setOnClickListener(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActionbar.getTvActionbarRight().getLayoutParams();
            params.width = DataFormatUtil.dp2px(mContext, 78.0f);
            params.height = DataFormatUtil.dp2px(mContext, 28.0f);
            params.rightMargin = DataFormatUtil.dp2px(mContext, 12.0f);
            mActionbar.getTvActionbarRight().setLayoutParams(params);
            mActionbar.getTvActionbarRight().setPadding(0, 0, 0, 0);
            mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.text_blue));
            mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_search);
        }
        nameEdit = findViewById(R.id.mEtName);
        TextView nameArrow = findViewById(R.id.mIcArrowName);
        gradeView = findViewById(R.id.mEtGrade);
        TextView gradeArrow = findViewById(R.id.mIcArrowGrade);
        birthYearView = findViewById(R.id.mEtBirthYear);
        TextView birthYearArrow = findViewById(R.id.mIcArrowBirthYear);
        addressView = findViewById(R.id.mEtAddress);
        TextView addressArrow = findViewById(R.id.mIcArrowAddress);
        TextView expectedSubjectsView = findViewById(R.id.mEtExpectedSubjects);
        TextView expectedSubjectsArrow = findViewById(R.id.mIcArrowExpectedSubjects);
        subjectsRecycler = findViewById(R.id.mRvExpectedSubjects);
        TextView cancelBtn = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_sure);
        gradeView.setOnClickListener(this);
        birthYearView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        expectedSubjectsView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The expected-subjects field is not watched, so subjects never affect the confirm button
        // and stay optional.
        gradeView.addTextChangedListener(this);
        birthYearView.addTextChangedListener(this);
        addressView.addTextChangedListener(this);
        nameEdit.addTextChangedListener(this);
        nameArrow.setTypeface(mIconFont);
        gradeArrow.setTypeface(mIconFont);
        birthYearArrow.setTypeface(mIconFont);
        addressArrow.setTypeface(mIconFont);
        expectedSubjectsArrow.setTypeface(mIconFont);
        // The subject adapter must exist before updateView, because updateView fills it with the
        // edited child's saved subjects.
        initSubjectList();
        updateView();
        // Filter options are fetched only when none are cached. Until they arrive, onClick refuses
        // to open the grade and subject dialogs.
        if (App.teacherFilterData == null) {
            if (mPresenter != null) {
                mPresenter.loadFilterData();
            }
        }
    }

    private void initSubjectList() {
        // The chip grid has three columns, and only the delete button inside a chip forwards its
        // clicks.
        subjectAdapter = new TeacherSubjectAdapter(new ArrayList<>());
        subjectsRecycler.setAdapter(subjectAdapter);
        subjectsRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        subjectAdapter.addChildClickViewIds(R.id.mBtDelete);
        subjectAdapter.setOnItemChildClickListener(this::onSubjectDeleteClick);
    }

    /**
     * The chip is removed from the displayed list, together with the custom subject or the first
     * selected tag that it shows.
     */
    private void onSubjectDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.mBtDelete) {
            String subject = subjectAdapter.getItem(position);
            subjectAdapter.removeAt(position);
            // A custom subject is always inserted at index 0, so a chip at position 0 whose text
            // equals customSubject is that custom entry. For example, with chips ["Chess", "Math"]
            // and customSubject "Chess", deleting position 0 clears customSubject and the dialog's
            // edit text. Deleting "Math" instead removes the first selected tag whose keyword is
            // "Math".
            if (position == 0 && !TextUtils.isEmpty(customSubject) && customSubject.equals(subject)) {
                customSubject = null;
                if (customSubjectEdit != null) {
                    customSubjectEdit.setText("");
                }
            } else {
                for (int i = 0; i < selectedSubjects.size(); i++) {
                    if (subject != null && subject.equals(selectedSubjects.get(i).getKeyword())) {
                        selectedSubjects.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void onBirthYearPicked(Date date, View view) {
        // Only the year is stored, as text; the month and day from the picker are dropped.
        birthYearView.setText(DateUtils.formatDate(date, "yyyy"));
    }

    @Override
    public void showLocation(ApsLocationEntity data) {
        // Receives the presenter's geocoding result for an address typed in the location dialog.
        // When the result is null or has no geocodes, the previous location value stays in place.
        if (data != null) {
            if (data.getGeocodes() != null && !data.getGeocodes().isEmpty()) {
                LogUtils.logInfo(TAG, "Location:" + data.getGeocodes().get(0).getLocation());
                location = data.getGeocodes().get(0).getLocation();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fired by the four watched fields, including the programmatic setText calls in updateView
        // and in the dialog OK handlers.
        updateConfirmState();
    }

    private void onGradeItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity tag = gradeAdapter.getItem(position);
        if (tag == null) {
            return;
        }
        // Grade choice is single-select inside the dialog, and it only becomes selectedGrade when
        // OK is pressed.
        gradeAdapter.setSelectedTag(tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAPSLocationCallback(APSLocationCallbackEvent event) {
        this.locationEvent = event;
        if (locationEvent != null && locationView != null) {
            if (!TextUtils.isEmpty(locationEvent.getAddress())) {
                locationView.setText(locationEvent.getAddress());
            }
        }
    }

    /**
     * Static so that it can be passed as a method reference to PermissionHelper as the granted
     * callback.
     */
    private static void startLocating() {
        APSLocationUtil.getInstance().startLocation();
    }

    private void onLocationPermissionDenied() {
        showMsg(getString(R.string.permission_toast));
    }

    private void onLocationOpenClick(View view) {
        // The button text selects the mode. When it reads set_location_dialog_bt_2, permission is
        // missing: if no request has been recorded for fine location, the permissions are
        // requested; otherwise the app details settings screen is opened. When it shows any other
        // text, the current fix is applied.
        if (getString(R.string.set_location_dialog_bt_2).equals(openLocationButton.getText().toString())) {
            String permission = DataPreferences.getInstance().getPermissionRecord(Manifest.permission.ACCESS_FINE_LOCATION);
            if (TextUtils.isEmpty(permission)) {
                PermissionHelper.requestPermissions((BaseActivity) mContext, AddChildActivity::startLocating, this::onLocationPermissionDenied, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                AppUtil.getInstance().openAppDetails();
            }
        } else {
            if (locationEvent != null) {
                // Applying the fix fills the address field and stores "longitude,latitude".
                // dismissDialog then closes and discards all three dialogs, so each one is rebuilt
                // the next time it opens.
                if (!TextUtils.isEmpty(locationEvent.getAddress())) {
                    addressView.setText(locationEvent.getAddress());
                    location = locationEvent.getLongitude() + "," + locationEvent.getLatitude();
                    dismissDialog();
                }
            }
        }
    }

    private void showLocationDialog() {
        // Dialogs are never shown on a finishing or destroyed activity, whose window can no longer
        // host them.
        if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            // The dialog is built only once and reused. The code after this block refreshes its
            // texts on every show.
            if (locationDialog == null) {
                View v = View.inflate(mContext, R.layout.set_location_dialog, null);
                locationEdit = v.findViewById(R.id.mEt);
                titleView = v.findViewById(R.id.mTvTitle);
                locationView = v.findViewById(R.id.mTvLocation);
                openLocationButton = v.findViewById(R.id.mBtOpen);
                locationEdit.addTextChangedListener(new TextWatcher() {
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

                v.findViewById(R.id.mBtOpen).setOnClickListener(this::onLocationOpenClick);
                DialogConfirm.OnBtClickListener btClickListener = new DialogConfirm.OnBtClickListener() {
                    @Override
                    public void onBtCancelClick(View view) {
                    }

                    @Override
                    public void onBtOkClick(View view) {
                        // The typed text is sent to the presenter for geocoding, and the result
                        // comes back through showLocation. The address field is updated only when
                        // a presenter exists.
                        String location = locationEdit.getText().toString();
                        if (mPresenter != null) {
                            mPresenter.loadLocation(location);
                            addressView.setText(location);
                        }
                    }
                };
                // The dialog is a full-width bottom sheet that closes on an outside touch or the
                // back key.
                locationDialog = new DialogConfirm.Builder(mContext).customView(v).widthRatio(1f).btListener(btClickListener).windowGravity(Gravity.BOTTOM).canceledOnTouchOutside(true).cancelable(true).build();
            }

            // Both permissions must be granted. The last known address is shown, or a waiting tip
            // if there is none, the button switches to use-location mode and locating starts. The
            // new fix then arrives through onAPSLocationCallback.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                    locationView.setText(locationEvent.getAddress());
                } else {
                    locationView.setText(R.string.set_location_dialog_tip_4);
                }
                openLocationButton.setText(R.string.set_location_dialog_bt_1);
                APSLocationUtil.getInstance().startLocation();
            } else {
                locationView.setText(R.string.set_location_dialog_tip_3);
                openLocationButton.setText(R.string.set_location_dialog_bt_2);
            }
            // Pre-fills the edit box with the current address and puts the cursor at its end.
            if (!TextUtils.isEmpty(addressView.getText().toString())) {
                locationEdit.setText(addressView.getText().toString());
                locationEdit.setSelection(locationEdit.getText().length());
            }
            // The dialog title depends on a stored preference flag.
            if (DataPreferences.getInstance().showSetLocationTitle()) {
                titleView.setText(R.string.set_location_dialog_title);
            } else {
                titleView.setText(R.string.user_info_location);
            }
            locationDialog.show();
        }
    }

    private void onSubjectItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeacherFilterEntity.DataBean.TagEntity tag = subjectFilterAdapter.getItem(position);
        // Only items of type 2 can be toggled, and several can be selected at once.
        // notifyItemChanged redraws just the clicked cell.
        if (tag != null && tag.getItemType() == 2) {
            if (subjectFilterAdapter.getSelectedTags().contains(tag)) {
                subjectFilterAdapter.getSelectedTags().remove(tag);
            } else {
                subjectFilterAdapter.getSelectedTags().add(tag);
            }
            subjectFilterAdapter.notifyItemChanged(position);
        }
    }

    // Span size per view type in the 12-column subject grid
    private int getSubjectSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        if (viewType == 4 || viewType == 0 || viewType == 1) {
            return gridLayoutManager.getSpanCount();
        } else if (viewType == 2 || viewType == 5) {
            return gridLayoutManager.getSpanCount() / 4;
        } else if (viewType == 3) {
            return gridLayoutManager.getSpanCount() / 3;
        } else {
            return gridLayoutManager.getSpanCount();
        }
    }

    private void showSubjectDialog() {
        if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            if (subjectDialog == null) {
                View v = View.inflate(mContext, R.layout.common_select_dialog, null);
                TextView tvTitle = v.findViewById(R.id.mTvTitle);
                ConstraintLayout llRoot = v.findViewById(R.id.mClRoot);
                // Caps the dialog at the screen height minus the status bar height.
                llRoot.setMaxHeight(ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext));
                tvTitle.setText(R.string.add_child_tip_5);
                TextView tvEtTitle = v.findViewById(R.id.mTvEtTitle);
                tvEtTitle.setVisibility(View.VISIBLE);
                customSubjectEdit = v.findViewById(R.id.mEt);
                customSubjectEdit.setVisibility(View.VISIBLE);
                customSubjectEdit.setHint(R.string.publish_demand_hint_1);
                tvTitle.setText(R.string.publish_demand_tip_3);
                RecyclerView recyclerView = v.findViewById(R.id.mRecyclerView);
                List<TeacherFilterEntity.DataBean.TagEntity> datas = App.teacherFilterData.getSubjectResultList();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                // The list height is the screen height minus the status bar minus 250dp. For
                // example, a 2000px screen with a 60px status bar at density 3 gives 2000 - 60 -
                // 750 = 1190px.
                params.height = ScreenUtil.getScreenHeight(mContext) - StatusBarUtil.c(mContext) - DataFormatUtil.dp2px(mContext, 250.0f);
                recyclerView.setLayoutParams(params);
                subjectFilterAdapter = new TeacherFilterAdapter(datas);
                subjectFilterAdapter.setOnItemClickListener(this::onSubjectItemClick);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 12);
                recyclerView.setLayoutManager(gridLayoutManager);
                subjectFilterAdapter.setGridSpanSizeLookup(this::getSubjectSpanSize);
                recyclerView.setAdapter(subjectFilterAdapter);
                DialogConfirm.OnBtClickListener btClickListener = new DialogConfirm.OnBtClickListener() {
                    @Override
                    public void onBtCancelClick(View view) {

                    }

                    @Override
                    public void onBtOkClick(View view) {
                        // OK rebuilds the committed state from the adapter's selection and the
                        // edit text, then replaces every chip. For example, tags Math and English
                        // plus the custom text "Chess" give the chips ["Chess", "Math",
                        // "English"].
                        selectedSubjects.clear();
                        List<String> subjects = new ArrayList<>();
                        if (!subjectFilterAdapter.getSelectedTags().isEmpty()) {
                            selectedSubjects.addAll(subjectFilterAdapter.getSelectedTags());
                        }
                        for (TeacherFilterEntity.DataBean.TagEntity tagEntity : selectedSubjects) {
                            subjects.add(tagEntity.getKeyword());
                        }
                        customSubject = customSubjectEdit.getText().toString();
                        if (!TextUtils.isEmpty(customSubject)) {
                            subjects.add(0, customSubject);
                        }
                        subjectAdapter.setList(subjects);

                    }
                };
                subjectDialog = new DialogConfirm.Builder(mContext).customView(v).widthRatio(1f).btListener(btClickListener).windowGravity(Gravity.BOTTOM).canceledOnTouchOutside(true).cancelable(true).build();
            }
            // Each time the dialog opens, the committed selection is handed back to the adapter,
            // so it starts from what was last confirmed.
            List<TeacherFilterEntity.DataBean.TagEntity> selectedSubjects = this.selectedSubjects;
            if (selectedSubjects != null) {
                subjectFilterAdapter.setSelectedTags(selectedSubjects);
            }
            // The edit text is overwritten only when a custom subject exists; an empty one leaves
            // whatever the box already holds.
            if (!TextUtils.isEmpty(customSubject)) {
                customSubjectEdit.setText(customSubject);
                customSubjectEdit.setSelection(customSubject.length());
            }
            subjectDialog.show();

        }
    }

    private void showGradeDialog() {
        if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            if (gradeDialog == null) {
                View v = View.inflate(mContext, R.layout.common_select_dialog, null);
                TextView tvTitle = v.findViewById(R.id.mTvTitle);
                tvTitle.setText(R.string.add_child_tip_2);
                RecyclerView recyclerView = v.findViewById(R.id.mRecyclerView);
                // A copy is taken so that removing the first entry leaves App.teacherFilterData
                // untouched. onClick opens this dialog only when the grade list is non-empty, so
                // get(0) has an item.
                List<TeacherFilterEntity.DataBean.TagEntity> datas = new ArrayList<>(App.teacherFilterData.getGradeListResultList());
                // The first grade entry is dropped when its keyword equals the
                // teacher_list_filter_tip_1 string.
                if (getString(R.string.teacher_list_filter_tip_1).equals(datas.get(0).getKeyword())) {
                    datas.remove(0);
                }
                // With more than six grades (more than two rows of three), the list is fixed at
                // 240dp and scrolls.
                if (datas.size() > 6) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    params.height = DataFormatUtil.dp2px(mContext, 240.0f);
                    recyclerView.setLayoutParams(params);
                }
                gradeAdapter = new TeacherFilterAdapter(datas);
                gradeAdapter.setOnItemClickListener(this::onGradeItemClick);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(gradeAdapter);
                DialogConfirm.OnBtClickListener btClickListener = new DialogConfirm.OnBtClickListener() {
                    @Override
                    public void onBtCancelClick(View view) {

                    }

                    @Override
                    public void onBtOkClick(View view) {
                        // selectedGrade is assigned before gradeView.setText. That setText
                        // triggers afterTextChanged, so the confirm check already sees the new
                        // grade. If nothing is selected, OK keeps the previous grade.
                        if (!gradeAdapter.getSelectedTags().isEmpty()) {
                            selectedGrade = gradeAdapter.getSelectedTags().get(0);
                            gradeView.setText(gradeAdapter.getSelectedTags().get(0).getKeyword());
                        }
                    }
                };
                gradeDialog = new DialogConfirm.Builder(mContext).customView(v).widthRatio(1f).btListener(btClickListener).windowGravity(Gravity.BOTTOM).canceledOnTouchOutside(true).cancelable(true).build();
            }
            // The selection is reset to the committed grade on every show, so a choice made before
            // a cancel is not carried over.
            gradeAdapter.clearSelectedTags();
            if (selectedGrade != null) {
                gradeAdapter.setSelectedTag(selectedGrade);
            }
            gradeDialog.show();

        }
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DialogConfirm.Builder(mContext).message(getString(R.string.delete_dialog_tip)).btListener(new DialogConfirm.OnBtClickListener() {
                @Override
                public void onBtCancelClick(View view) {

                }

                @Override
                public void onBtOkClick(View view) {
                    // Deletes by the edited child's id. The presenter then calls onChildDeleted,
                    // which closes the screen. Nothing is sent in add mode.
                    if (mPresenter != null) {
                        if (child != null) {
                            mPresenter.deleteChild(child.getId());
                        }
                    }
                }
            }).build();
        }
        deleteDialog.show();
    }

    private void updateConfirmState() {
        boolean enable = false;
        // Confirm is enabled only when the trimmed name, birth year and address are non-empty and
        // a grade has been chosen; subjects are not required.
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()) && selectedGrade != null && !TextUtils.isEmpty(birthYearView.getText().toString().trim()) && !TextUtils.isEmpty(addressView.getText().toString().trim())) {
            enable = true;
        }
        if (enable) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void loadExpectedSubjects() {
        // Runs only when an edited child has saved subjects and filter options are cached. Every
        // subject tag whose keyword equals a saved name is appended to selectedSubjects. Names
        // with no matching tag are left out here, but they still appear as chips and are saved
        // through onClick's chip loop.
        if (child != null && child.getExpectedSubjects() != null && !child.getExpectedSubjects().isEmpty()) {
            if (App.teacherFilterData != null && App.teacherFilterData.getSubjectResultList() != null && !App.teacherFilterData.getSubjectResultList().isEmpty()) {
                for (String subject : child.getExpectedSubjects()) {
                    for (TeacherFilterEntity.DataBean.TagEntity tag : App.teacherFilterData.getSubjectResultList()) {
                        if (!TextUtils.isEmpty(tag.getKeyword()) && tag.getKeyword().equals(subject)) {
                            selectedSubjects.add(tag);
                        }
                    }
                }
            }
        }
    }

    private void dismissDialog() {
        // Each dialog is cancelled if it is showing and then set to null, which forces it to be
        // rebuilt with fresh views the next time it is opened.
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
    }

    public static void onStartActivity() {
        // Does nothing when no user is logged in; otherwise opens the screen through AppUtil
        // without passing a child.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(AddChildActivity.class);
    }

    private void updateView() {
        if (child != null) {
            if (!TextUtils.isEmpty(child.getName())) {
                nameEdit.setText(child.getName());
                nameEdit.setSelection(nameEdit.getText().length());
            } else {
                nameEdit.setText("");
            }
            if (!TextUtils.isEmpty(child.getGradeStr())) {
                gradeView.setText(child.getGradeStr());
                // Rebuilds a grade tag of item type 5 from the stored grade id and label. This
                // lets onClick read its id, and lets the grade dialog preselect it, without the
                // grade dialog ever being opened.
                selectedGrade = new TeacherFilterEntity.DataBean.TagEntity(child.getGrade(), child.getGradeStr(), 5);
            } else {
                gradeView.setText("");
            }
            if (!TextUtils.isEmpty(child.getBirthYear())) {
                birthYearView.setText(child.getBirthYear());
            } else {
                birthYearView.setText("");
            }
            if (!TextUtils.isEmpty(child.getAddress())) {
                addressView.setText(child.getAddress());
            } else {
                addressView.setText("");
            }
            if (child.getExpectedSubjects() != null && !child.getExpectedSubjects().isEmpty()) {
                // The chips show the saved names as plain strings, while loadExpectedSubjects maps
                // them to tags for the subject dialog.
                loadExpectedSubjects();
                subjectAdapter.setList(child.getExpectedSubjects());
            }
        }
    }

    /**
     * Seeds the picker with the given date and sets its lower bound from a fixed date literal. A
     * ParseException is rethrown unchecked, and the onClick caller catches and logs it.
     */
    public void showBirthYearPicker(Date defaultDate) {
        try {
            selectedDate.setTime(defaultDate);
            minDate.setTime(DateUtils.parseDate("1947-1-1", "yyyy-MM-dd"));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // Only the first type flag is true, so the picker shows a year wheel only. The chosen date
        // goes to onBirthYearPicked.
        new TimePickerBuilder(mContext, this::onBirthYearPicked).isCyclic(true).isCenterLabel(true).setLineSpacingMultiplier(2.6F).setDate(selectedDate).setRangeDate(minDate, maxDate).setType(new boolean[]{true, false, false, false, false, false}).build().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles a return, for example from the settings screen, while the location dialog is
        // still open. If both permissions are now granted, locating starts, the waiting tip is
        // shown and the button switches to use-location mode.
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        APSLocationUtil.getInstance().startLocation();
                        if (locationView != null) {
                            locationView.setText(R.string.set_location_dialog_tip_4);
                        }
                        if (openLocationButton != null) {
                            openLocationButton.setText(R.string.set_location_dialog_bt_1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        // Cancels any dialog still showing so that none stays attached to the destroyed activity.
        dismissDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sure) {
            // A new bean is filled from the form rather than changing the received one. It carries
            // a child id only in edit mode.
            ChildEntity.DataBean child = new ChildEntity.DataBean();
            if (this.child != null) {
                child.setChildId(this.child.getId());
            }
            child.setAddress(addressView.getText().toString());
            child.setGrade(selectedGrade.getId());
            child.setGradeStr(gradeView.getText().toString());
            child.setName(nameEdit.getText().toString());
            child.setChildName(nameEdit.getText().toString());
            child.setBirthYear(birthYearView.getText().toString());
            // The saved subjects are the custom subject first, then the selected tag keywords,
            // then any chip text not yet included. For example, customSubject "Chess", tag Math
            // and chips ["Chess", "Math", "Piano"] give ["Chess", "Math", "Piano"].
            List<String> subjects = new ArrayList<>();
            for (TeacherFilterEntity.DataBean.TagEntity tagEntity : selectedSubjects) {
                subjects.add(tagEntity.getKeyword());
            }
            if (!TextUtils.isEmpty(customSubject)) {
                subjects.add(0, customSubject);
            }
            for (Object shown : subjectAdapter.getData()) {
                // The contains check skips chip texts already in the list, so no subject appears
                // twice.
                if (shown instanceof String && !subjects.contains(shown)) {
                    subjects.add((String) shown);
                }
            }
            child.setExpectedSubjects(subjects);
            child.setSubjects(subjects);
            // Sends whichever location was set last by geocoding or by the location fix; it may be
            // null.
            child.setLocation(location);
            if (mPresenter != null) {
                mPresenter.saveChild(child);
            }
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.tv_actionbar_right) {
            // Deletion is offered only in edit mode.
            if (this.child == null) {
                return;
            }
            showDeleteDialog();
        } else if (id == R.id.mEtExpectedSubjects) {
            // The subject dialog needs cached, non-empty subject options.
            if (App.teacherFilterData != null && App.teacherFilterData.getSubjectResultList() != null && !App.teacherFilterData.getSubjectResultList().isEmpty()) {
                showSubjectDialog();
            }
        } else if (id == R.id.mEtGrade) {
            // The grade dialog needs a cached, non-empty grade list, and that is also what makes
            // its get(0) safe.
            if (App.teacherFilterData != null && App.teacherFilterData.getGradeListResultList() != null && !App.teacherFilterData.getGradeListResultList().isEmpty()) {
                showGradeDialog();
            }
        } else if (id == R.id.mEtBirthYear) {
            try {
                if (!TextUtils.isEmpty(birthYearView.getText().toString())) {
                    // An existing year text Y is parsed as Y-1-1 to seed the picker. An empty
                    // field seeds it with January 1 of the current year minus 10.
                    showBirthYearPicker(DateUtils.parseDate(birthYearView.getText().toString() + "-1" + "-1", "yyyy-MM-dd"));
                } else {
                    Date defaultDate = DateUtils.parseDate(String.valueOf(DateUtils.getYear() - 10) + "-01-01", "yyyy-MM-dd");
                    showBirthYearPicker(defaultDate);
                }
            } catch (Exception e) {
                LogUtils.logInfo(TAG, e.getMessage());
            }
        } else if (id == R.id.mEtAddress) {
            showLocationDialog();
        } else {
            // Any other id, including the title bar's own buttons, is handled by BaseActivity.
            super.onClick(view);
        }
    }
}
