/*
 * Shows a pageable list of teachers with a search box and a filter bar whose location, school,
 * subject, diploma and "more" tabs all open the same overlay panel. Tab taps in onClick fill the
 * shared filter adapter, item taps record the chosen tags, and refreshFilterAndList closes the
 * panel and asks the presenter for the first page, whose rows come back through
 * updateListViewData. getSearchKeyword and getSelectedTags expose the current query through the
 * contract. The location tab shows a province, city and district picker built from a bundled JSON
 * asset, an automatic-location row fed by location events, and, for user type 2, a list of child
 * addresses. The chosen location lives in mCurrentItem, which is read from and saved back to
 * DataPreferences.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;
import com.quaranex.android.jiajiao.user.publics.entity.RegionEntity;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.event.RefreshMainDataEvent;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.RegionAdapter;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.interfaces.TeacherListContract;
import com.quaranex.android.jiajiao.user.teacher.presenter.TeacherListPresenter;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherAdapter;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherListFragment extends BaseFragment<TeacherListPresenter>
    implements TeacherListContract.View,
    View.OnLayoutChangeListener, OnRefreshLoadMoreListener {

  private static final String TAG = TeacherListFragment.class.getName();
  /**
   * Backing lists for the three region pickers. The city and district lists are cleared and
   * refilled in place on each province or city tap, and the adapters built on them are recreated
   * each time.
   */
  private final List<RegionEntity> mProvinceList = new ArrayList<>();
  private final List<RegionEntity> mCityList = new ArrayList<>();
  private final List<RegionEntity> mCountyList = new ArrayList<>();
  private final int minSpanCount = 3;
  private final int maxSpanCount = 4;
  /**
   * Tags picked in the "more" panel, which may hold several. onFilterItemClick toggles them by
   * keyword and the reset button clears them.
   */
  private final List<TeacherFilterEntity.DataBean.TagEntity> allSelectTagList = new ArrayList<>();
  /**
   * Adapter position whose view focusFirstVisibleItem focuses after each layout. It stays 0 within
   * this class.
   */
  protected int currentPosition = 0;
  /**
   * Location choice shared by the picker, the child list and automatic location. Each path changes
   * its fields and saves it back to DataPreferences, and onResume and location events reload it
   * from there. Province, city and district indices of -1 mark a choice that was not made in the
   * picker.
   */
  private CurrentLocationEntity mCurrentItem = DataPreferences.getInstance().getCurrentLocation();
  private SmartRefreshLayout smartRefreshLayout;
  private EditText mEt;
  private TextView mBtFilterLocationTx;
  private ImageView mBtFilterLocationIv;
  private ImageView mBtFilterSchoolIv;
  private ImageView mBtFilterSubjectIv;
  private ImageView mBtFilterDiplomaIv;
  private ImageView mBtFilterIv;
  private RecyclerView recyclerView;
  /**
   * View id of the tab tapped last. A second tap on the same tab while the panel is open closes
   * the panel instead of refilling it.
   */
  private int lastClickId;
  private TeacherAdapter mTeacherAdapter;
  private LinearLayoutManager mLLM;
  /**
   * Single-choice selections for each tab, where null means nothing has been picked yet. Opening
   * the school, subject or diploma tab sets its field to the first entry shown when the field is
   * still null.
   */
  private TeacherFilterEntity.DataBean.TagEntity mCurrentSchoolTag;
  private TeacherFilterEntity.DataBean.TagEntity mCurrentDiplomaTag;
  private TeacherFilterEntity.DataBean.TagEntity mCurrentSubjectTag;
  private TeacherFilterEntity.DataBean.TagEntity mCurrentLocationTag;
  /**
   * Last location fix received. Picker and automatic choices copy its coordinates, and it stays
   * null until the first event arrives.
   */
  private APSLocationCallbackEvent mCurLocationCallback;
  private LinearLayout mFilterView;
  private RecyclerView mRvFilter;
  private TeacherFilterAdapter mAdapterFilter;
  private LinearLayout mLlReset;
  private RecyclerView provinceRecyclerView;
  private RecyclerView cityRecyclerView;
  private RecyclerView countyRecyclerView;
  /**
   * Parsed region asset: an array of provinces, each with a cityList whose cities have an
   * areaList. It stays null if the asset can't be read.
   */
  private JSONArray array;
  private RegionAdapter provinceAdapter;
  private RegionAdapter cityAdapter;
  private RegionAdapter countyAdapter;
  private LinearLayout mLlArea;
  private TextView mTvSetLocationTitle;
  private LinearLayout mLlAutoLocation;
  private LinearLayout mLlAutoLocationChild;
  private TextView mTvAutoAddress;
  private TextView mBtOpenLocation;

  public static TeacherListFragment newInstance() {
    return new TeacherListFragment();
  }

  /**
   * 控制列表每行显示个数
   */
  private int getFilterSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
    // The filter grid has 12 spans. Types that return the span count fill a row, types 2 and 5
    // take 12 / 4 = 3 spans (four per row), and type 3 takes 12 / 3 = 4 spans (three per row).
    // Unknown types take a full row, and position is not used.
    switch (viewType) {
      case 4:
      case 1:
      case 0:
      case -1:
      case 6:
        return gridLayoutManager.getSpanCount();
      case 2:
      case 5:
        return gridLayoutManager.getSpanCount() / 4;
      case 3:
        return gridLayoutManager.getSpanCount() / 3;
      default:
        return gridLayoutManager.getSpanCount();
    }
  }

  /**
   * Routes a tap in the filter panel by the tag's item type. Single-choice tabs replace their
   * field and reload at once, "more" toggles without reloading, location entries move the saved
   * location, and the -1 entry clears the subject choice.
   */
  private void onFilterItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    TeacherFilterEntity.DataBean.TagEntity tagEntity = mAdapterFilter
        .getItem(position);
    if (tagEntity == null) {
      return;
    }
    switch (tagEntity.getItemType()) {
      case 2://科目
        mCurrentSubjectTag = tagEntity;
        mAdapterFilter.setSelectedTag(tagEntity);
        refreshFilterAndList();
        break;
      case 1://学历
        mCurrentDiplomaTag = tagEntity;
        mAdapterFilter.setSelectedTag(tagEntity);
        refreshFilterAndList();
        break;
      case 0://学校
        mCurrentSchoolTag = tagEntity;
        mAdapterFilter.setSelectedTag(tagEntity);
        refreshFilterAndList();
        break;
      case 3://更多
        // A tap adds the entry, or removes it if it is already selected; the reset button clears
        // the list. The list is not re-queried until OK, search or the backdrop is
        // tapped.
        // Tags are matched by keyword, as the filter adapter marks them.
        boolean removed = false;
        // Walks backwards so that removing by index doesn't skip the next element. Every entry
        // with the same keyword is dropped.
        for (int i = allSelectTagList.size() - 1; i >= 0; i--) {
          if (TextUtils.equals(allSelectTagList.get(i).getKeyword(), tagEntity.getKeyword())) {
            allSelectTagList.remove(i);
            removed = true;
          }
        }
        if (!removed) {
          allSelectTagList.add(tagEntity);
        }
        mAdapterFilter.setSelectedTags(allSelectTagList);
        break;
      case 6://区域
        // Child entries built in showChildList carry "name-address" keywords, or "name-" plus
        // teacher_list_tip_9 when the child has no location. Entries of the second kind are
        // ignored here. For the others, keywords[0] becomes the display name.
        String[] keywords = tagEntity.getKeyword().split("-");
        if (keywords.length > 1 && !keywords[1].contains(getString(R.string.teacher_list_tip_9))) {
          mCurrentLocationTag = tagEntity;
          mAdapterFilter.setSelectedTag(tagEntity);
          // The id holds the child's location as "longitude,latitude". For example, "116.4,39.9"
          // sets longitude 116.4 and latitude 39.9, while an id without a comma leaves both at 0.
          String[] split = mCurrentLocationTag.getId().split(",");
          if (split.length > 1) {
            mCurrentItem.setLongitude(Double.parseDouble(split[0]));
            mCurrentItem.setLatitude(Double.parseDouble(split[1]));
          } else {
            mCurrentItem.setLongitude(0);
            mCurrentItem.setLatitude(0);
          }
          // The picker indices go to -1 so that restoreLocationSelection marks no province or
          // city. The child id set next is what later location events check before replacing the
          // choice.
          mCurrentItem.setCityIndex(-1);
          mCurrentItem.setProvinceIndex(-1);
          mCurrentItem.setDistrictIndex(-1);
          mCurrentItem.setChildId(tagEntity.getChildId());
          mCurrentItem.setDisplayName(keywords[0]);
          DataPreferences.getInstance()
              .saveCurrentLocation(mCurrentItem);
          // Passing false only removes the automatic-location highlight and saves nothing.
          updateAutoLocationData(false);
          refreshFilterAndList();
        }
        break;
      case -1://清空选中项
        // Only the subject choice is reset. The school, diploma and "more" fields keep their
        // values, although the adapter drops all of its marks.
        mCurrentSubjectTag = null;
        mAdapterFilter.clearSelectedTags();
        refreshFilterAndList();
    }
  }

  /**
   * Sets up the teacher list and the filter grid. recyclerView and mRvFilter must already have
   * been found by initView.
   */
  private void initRecyclerViews() {
    LogUtils.logInfo(TAG, "initRecyclerView");
    mLLM = new LinearLayoutManager(mActivity);
    recyclerView.setLayoutManager(mLLM);
    mTeacherAdapter = new TeacherAdapter(new ArrayList<BaseUserEntity>());
    recyclerView.setAdapter(mTeacherAdapter);
    mTeacherAdapter.setOnItemClickListener(this::onTeacherItemClick);
    recyclerView.addOnLayoutChangeListener
        (this);//添加布局变化监听器，在布局变化后，将焦点自动定位到当前项，以便响应键盘事件
    //取消闪烁动画，避免刷新数据时，adapter通知item改变后，item闪来闪去
    if (recyclerView.getItemAnimator() != null) {
      ((SimpleItemAnimator) recyclerView.getItemAnimator())
          .setSupportsChangeAnimations(false);
    }
    // Twelve divides evenly by both 3 and 4, which getFilterSpanSize relies on for its
    // three-per-row and four-per-row layouts.
    mRvFilter.setLayoutManager(
        new GridLayoutManager(getContext(), 12));
    mAdapterFilter = new TeacherFilterAdapter(new ArrayList<>());
    mAdapterFilter.setGridSpanSizeLookup(this::getFilterSpanSize);
    mRvFilter.setAdapter(mAdapterFilter);
    mAdapterFilter.setOnItemClickListener(this::onFilterItemClick);
  }

  /**
   * Finds the views, wires every tab and panel button to onClick, then builds the lists. The
   * region steps run in order: loadRegionData fills array, and loadProvinceList reads it and
   * cascades into the first province's cities and districts. restoreLocationSelection then needs
   * all three region adapters to exist.
   */
  private void initView(View view) {
    LogUtils.logInfo(TAG, "initView");
    statusView = view.findViewById(R.id.multiple_status_view);
    smartRefreshLayout = view.findViewById(R.id.mRefreshLayout);
    mEt = view.findViewById(R.id.mEt);
    mBtFilterLocationTx = (TextView) view
        .findViewById(R.id.mBtFilterLocationTx);
    mBtFilterLocationIv = view.findViewById(R.id.mBtFilterLocationIv);
    TextView mBtFilterSchoolTx = (TextView) view
        .findViewById(R.id.mBtFilterSchoolTx);
    mBtFilterSchoolIv = view.findViewById(R.id.mBtFilterSchoolIv);
    TextView mBtFilterSubjectTx = (TextView) view
        .findViewById(R.id.mBtFilterSubjectTx);
    mBtFilterSubjectIv = view.findViewById(R.id.mBtFilterSubjectIv);
    TextView mBtFilterDiplomaTx = (TextView) view
        .findViewById(R.id.mBtFilterDiplomaTx);
    mBtFilterDiplomaIv = view.findViewById(R.id.mBtFilterDiplomaIv);
    TextView mBtFilterTx = (TextView) view.findViewById(R.id.mBtFilterTx);
    mBtFilterIv = view.findViewById(R.id.mBtFilterIv);
    recyclerView = view.findViewById(R.id.mRv);
    mFilterView = view.findViewById(R.id.mFilterView);
    mRvFilter = view.findViewById(R.id.mRvFilter);
    mLlReset = view.findViewById(R.id.mLlReset);
    TextView mBtReset = view.findViewById(R.id.mBtReset);
    TextView mBtOk = view.findViewById(R.id.mBtOk);
    provinceRecyclerView = view.findViewById(R.id.recycler_province);
    cityRecyclerView = view.findViewById(R.id.recycler_city);
    countyRecyclerView = view.findViewById(R.id.recycler_area);
    mLlArea = view.findViewById(R.id.mLlArea);
    mTvSetLocationTitle = view.findViewById(R.id.mTvSetLocationTitle);
    mLlAutoLocation = view.findViewById(R.id.mLlAutoLocation);
    mLlAutoLocationChild = view.findViewById(R.id.mLlAutoLocationChild);
    mTvAutoAddress = view.findViewById(R.id.mTvAutoAddress);
    mBtOpenLocation = view.findViewById(R.id.mBtOpenLocation);

    view.findViewById(R.id.mBtSearch).setOnClickListener(this);//筛选中的搜索
    mBtFilterLocationTx.setOnClickListener(this);//区域选择
    mBtFilterLocationIv.setOnClickListener(this);//区域选择
    mBtFilterSchoolTx.setOnClickListener(this);//学校选择
    mBtFilterSchoolIv.setOnClickListener(this);//学校选择
    mBtFilterSubjectTx.setOnClickListener(this);//科目选择
    mBtFilterSubjectIv.setOnClickListener(this);//科目选择
    mBtFilterDiplomaTx.setOnClickListener(this);//学历选择
    mBtFilterDiplomaIv.setOnClickListener(this);//学历选择
    mBtFilterTx.setOnClickListener(this);//更多
    mBtFilterIv.setOnClickListener(this);//更多
    mFilterView.setOnClickListener(this);
    mBtReset.setOnClickListener(this);//重置
    mBtOk.setOnClickListener(this);//确定
    mBtOpenLocation.setOnClickListener(this);//获取位置权限
    mLlAutoLocation.setOnClickListener(this);
    smartRefreshLayout.setOnRefreshLoadMoreListener(this);//设置上下拉监听器
    setRefreshHeader(smartRefreshLayout);
    setRefreshFooter(smartRefreshLayout);
    initRecyclerViews();
    loadRegionData();
    loadProvinceList();
    restoreLocationSelection();
  }

  /**
   * Opens the detail screen over the whole loaded list, starting at the tapped teacher, and
   * records that position in MainActivity.currentPageIndex. The cast requires the adapter's data
   * to be an ArrayList.
   */
  private void onTeacherItemClick(BaseQuickAdapter adapter, View view, int position) {
    BaseUserEntity teacherBaseEntity = (BaseUserEntity) mTeacherAdapter.getItem(position);
    if (teacherBaseEntity == null) {
      return;
    }
    ArrayList<BaseUserEntity> teachers = (ArrayList<BaseUserEntity>) mTeacherAdapter
        .getData();
    MainActivity.currentPageIndex = position;
    TeacherDetailListActivity
        .start(teachers, position, false);
  }

  /**
   * Started when the permission request from the open-location button is granted.
   */
  private static void startLocationUpdate() {
    APSLocationUtil.getInstance()
        .startLocation();
  }

  private void onLocationPermissionDenied() {
    showMsg(getString(R.string.permission_toast));
  }

  /**
   * Handles a district tap. provincePosition and cityPosition are captured by the listener set in
   * loadAreaList, so they name the province and city this list was built for. The first row is the
   * city itself, so picking it stores the city name as the district. Coordinates come from the
   * last fix, or are 0 without one. Setting adCode and clearing childId keeps
   * onAPSLocationCallback from switching back to automatic location.
   */
  private void onAreaItemClick(int provincePosition, int cityPosition,
      BaseQuickAdapter baseQuickAdapter, View view, int position) {
    RegionEntity regionEntity = countyAdapter.getItem(position);
    if (regionEntity == null) {
      return;
    }
    countyAdapter.setSelectedCode(regionEntity.getCode());
    mBtFilterLocationTx.setText(regionEntity.getName());
    mCurrentItem.setProvince(mProvinceList.get(provincePosition).getName());
    mCurrentItem.setProvinceIndex(provincePosition);
    mCurrentItem.setCity(mCityList.get(cityPosition).getName());
    mCurrentItem.setCityIndex(cityPosition);
    mCurrentItem.setDistrict(regionEntity.getName());
    mCurrentItem.setDistrictIndex(position);
    if (mCurLocationCallback != null) {
      mCurrentItem.setLatitude(mCurLocationCallback.getLatitude());
      mCurrentItem.setLongitude(mCurLocationCallback.getLongitude());
    } else {
      mCurrentItem.setLatitude(0);
      mCurrentItem.setLongitude(0);
    }
    mCurrentItem.setAdCode(regionEntity.getCode());
    mCurrentItem.setChildId("");
    mCurrentItem.setDisplayName(regionEntity.getName());
    DataPreferences.getInstance()
        .saveCurrentLocation(mCurrentItem);
    refreshFilterAndList();
  }

  /**
   * Rebuilds the district list for the tapped city and marks that city. The province position
   * comes from the listener set in loadCityList.
   */
  private void onCityItemClick(int provincePosition, BaseQuickAdapter baseQuickAdapter,
      View view, int position) {
    RegionEntity regionEntity1 = cityAdapter.getItem(position);
    if (regionEntity1 == null) {
      return;
    }
    loadAreaList(provincePosition, position);
    cityAdapter.setSelectedCode(regionEntity1.getCode());
  }

  /**
   * Rebuilds the city list for the tapped province, and through it the first city's districts,
   * then marks the province.
   */
  private void onProvinceItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    RegionEntity regionEntity = provinceAdapter.getItem(
        position);
    if (regionEntity == null) {
      return;
    }
    loadCityList(position);
    provinceAdapter.setSelectedCode(regionEntity.getCode());
  }

  /**
   * Scrolls each picker column so that the saved province, city and district rows sit at the top.
   * restoreLocationSelection posts this so it runs after the rebuilt adapters are laid out.
   */
  private void scrollToSelectedRegion() {
    if (provinceRecyclerView != null) {
      LinearLayoutManager areaLayoutManager = (LinearLayoutManager) provinceRecyclerView.
          getLayoutManager();
      if (areaLayoutManager != null) {
        areaLayoutManager.scrollToPositionWithOffset(mCurrentItem.getProvinceIndex(),
            0);
      }
      LinearLayoutManager cityLayoutManager = (LinearLayoutManager) cityRecyclerView.
          getLayoutManager();
      if (cityLayoutManager != null) {
        cityLayoutManager.scrollToPositionWithOffset(mCurrentItem.getCityIndex(),
            0);
      }
      LinearLayoutManager provinceLayoutManager = (LinearLayoutManager) countyRecyclerView.
          getLayoutManager();
      if (provinceLayoutManager != null) {
        provinceLayoutManager.scrollToPositionWithOffset(mCurrentItem.getDistrictIndex(),
            0);
      }
    }
  }

  /**
   * 将列表滚到最后位置。
   */
  private void scrollToBottom() {
    // Runs 10 ms after a list update when the caller asks for a scroll.
    recyclerView.scrollToPosition(mTeacherAdapter.getItemCount() - 1);
  }

  /**
   * Caps the filter grid at half the screen height once it has been measured. For example, a 2000
   * px screen caps it at 1000 px, while a shorter grid keeps its wrap-content height. It returns
   * early when the activity is gone, because the posted call may run after the activity finishes.
   */
  private void adjustFilterHeight() {
    if (mRvFilter == null || mActivity == null || mActivity.isFinishing()) {
      return;
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRvFilter
        .getLayoutParams();
    if (mRvFilter.getMeasuredHeight() > (int) (ScreenUtil.getScreenHeight(mActivity) * 0.5f)) {
      layoutParams.height = (int) (ScreenUtil.getScreenHeight(mActivity) * 0.5f);
      mRvFilter.setLayoutParams(layoutParams);
    }
  }

  /**
   * Reads the whole bundled region asset into memory and parses it into array. Any failure is only
   * logged and leaves array null. The later loaders then throw inside their own try blocks, so all
   * three pickers end up empty.
   */
  private void loadRegionData() {
    try {
      InputStream inputStream = mActivity.getAssets().open("region_list_data.json");
      byte[] buffer = new byte[inputStream.available()];
      inputStream.read(buffer);
      inputStream.close();
      String json = new String(buffer, StandardCharsets.UTF_8);
      array = new JSONArray(json);
    } catch (Exception e) {
      LogUtils.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * Common end of every applied filter choice. It closes the panel, shows the saved location's
   * display name on the location tab when there is one, and asks the presenter for the first page.
   */
  private void refreshFilterAndList() {
    hideFilterPanel();
    if (!TextUtils.isEmpty(mCurrentItem.getDisplayName())) {
      if (mBtFilterLocationTx != null) {
        mBtFilterLocationTx.setText(mCurrentItem.getDisplayName());
      }
    }
    if (presenter != null) {
      presenter.loadFirstData();
    }
  }

  /**
   * Refills the district list for one city. The new adapter's listener captures both positions for
   * onAreaItemClick.
   */
  private void loadAreaList(int provincePosition, int cityPosition) {
    mCountyList.clear();
    try {
      Gson gson = new Gson();
      // A province or city position beyond the JSON arrays throws here and is only logged, which
      // leaves the district list empty.
      JSONArray areaArray = array.getJSONObject(provincePosition).getJSONArray("cityList")
          .getJSONObject(cityPosition).getJSONArray("areaList");
      // 区县列表的第一项为所在城市本身
      mCountyList.add(mCityList.get(cityPosition));
      for (int i = 0; i < areaArray.length(); i++) {
        JSONObject jsonObject = areaArray.getJSONObject(i);
        mCountyList.add(gson.fromJson(jsonObject.toString(), RegionEntity.class));
      }
    } catch (Exception e) {
      LogUtils.logInfo(TAG, e.getMessage());
    }
    countyAdapter = new RegionAdapter(mCountyList, true);
    countyRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    countyRecyclerView.setAdapter(countyAdapter);
    countyAdapter.setOnItemClickListener((adapter, view, position) ->
        onAreaItemClick(provincePosition, cityPosition, adapter, view, position));
  }

  /**
   * Refills the city list for one province, marks its first city, and always loads that first
   * city's districts, so a province tap shows cities and districts together.
   */
  private void loadCityList(int provincePosition) {
    mCityList.clear();
    try {
      Gson gson = new Gson();
      JSONArray cityArray = array.getJSONObject(provincePosition).getJSONArray("cityList");
      for (int i = 0; i < cityArray.length(); i++) {
        JSONObject jsonObject = cityArray.getJSONObject(i);
        mCityList.add(gson.fromJson(jsonObject.toString(), RegionEntity.class));
      }
    } catch (Exception e) {
      LogUtils.logInfo(TAG, e.getMessage());
    }
    cityAdapter = new RegionAdapter(mCityList, false);
    // An empty list, such as after a parse failure, leaves nothing marked.
    if (!mCityList.isEmpty()) {
      cityAdapter.setSelectedCode(mCityList.get(0).getCode());
    }
    cityRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    cityRecyclerView.setAdapter(cityAdapter);
    cityAdapter.setOnItemClickListener((adapter, view, position) ->
        onCityItemClick(provincePosition, adapter, view, position));
    loadAreaList(provincePosition, 0);
  }

  /**
   * Appends every province from array without clearing the list. It is called only from initView.
   * It marks the first province and cascades into loadCityList(0).
   */
  private void loadProvinceList() {
    try {
      Gson gson = new Gson();
      for (int i = 0; i < array.length(); i++) {
        JSONObject jsonObject = array.getJSONObject(i);
        mProvinceList.add(gson.fromJson(jsonObject.toString(), RegionEntity.class));
      }
    } catch (Exception e) {
      LogUtils.logInfo(TAG, e.getMessage());
    }
    provinceAdapter = new RegionAdapter(mProvinceList, false);
    if (!mProvinceList.isEmpty()) {
      provinceAdapter.setSelectedCode(mProvinceList.get(0).getCode());
    }
    provinceRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    provinceRecyclerView.setAdapter(provinceAdapter);
    provinceAdapter.setOnItemClickListener(this::onProvinceItemClick);
    loadCityList(0);
  }

  /**
   * Shows the tag grid for one tab. It hides the location picker parts, shows the reset row only
   * when asked, and sets the marks from selectedList before it sets the entries. The grid height
   * is reset to wrap content and capped again after measuring. All arrows are reset so the caller
   * can turn just its own.
   */
  private void showFilterPanel(List<TeacherFilterEntity.DataBean.TagEntity> filterList,
      List<TeacherFilterEntity.DataBean.TagEntity> selectedList, boolean showReset) {
    if (mLlReset != null) {
      if (showReset) {
        mLlReset.setVisibility(View.VISIBLE);
      } else {
        mLlReset.setVisibility(View.GONE);
      }
    }
    if (mLlArea != null) {
      mLlArea.setVisibility(View.GONE);
    }
    if (mTvSetLocationTitle != null) {
      mTvSetLocationTitle.setVisibility(View.GONE);
    }
    if (mLlAutoLocation != null) {
      mLlAutoLocation.setVisibility(View.GONE);
    }
    if (mFilterView != null) {
      mFilterView.setVisibility(View.VISIBLE);
    }
    if (mRvFilter != null) {
      mRvFilter.setVisibility(View.VISIBLE);
    }
    if (mAdapterFilter != null) {
      mAdapterFilter.setSelectedTags(selectedList);
      mAdapterFilter.setList(filterList);
    }
    adjustFilterListHeight();
    resetArrowRotations();
  }

  /**
   * With isSelect true and a fix available, replaces the saved choice with the fix. Region names,
   * adCode and child id are cleared and the indices set to -1, then the choice is saved, the
   * automatic row is highlighted, and the district mark is removed. Without a fix, true changes
   * nothing. false only removes the highlight.
   */
  private void updateAutoLocationData(boolean isSelect) {
    if (mActivity == null) {
      return;
    }
    LogUtils.logInfo(TAG, "updateAutoLocationData:" + isSelect);
    if (mLlAutoLocationChild != null) {
      if (isSelect) {
        if (mCurLocationCallback != null) {
          mCurrentItem.setDisplayName(mCurLocationCallback.getLocationName());
          mCurrentItem.setLatitude(mCurLocationCallback.getLatitude());
          mCurrentItem.setLongitude(mCurLocationCallback.getLongitude());
          mCurrentItem.setProvince("");
          mCurrentItem.setCity("");
          mCurrentItem.setDistrict("");
          mCurrentItem.setAdCode("");
          mCurrentItem.setCityIndex(-1);
          mCurrentItem.setProvinceIndex(-1);
          mCurrentItem.setDistrictIndex(-1);
          mCurrentItem.setChildId("");
          DataPreferences.getInstance()
              .saveCurrentLocation(mCurrentItem);
          // The 8 dp horizontal padding and the background form the highlight that the false
          // branch removes.
          mLlAutoLocationChild.setPadding(DataFormatUtil.dp2px(mActivity, 8f), 0,
              DataFormatUtil.dp2px(mActivity, 8f), 0);
          mLlAutoLocationChild.setBackgroundResource(R.drawable.bg_add_subject_et);
          if (countyAdapter != null) {
            countyAdapter.setSelectedCode("");
          }
        }
      } else {
        mLlAutoLocationChild.setPadding(0, 0, 0, 0);
        mLlAutoLocationChild.setBackgroundColor(0);
      }
    }
  }

  /**
   * Reflects mCurrentItem in the picker. Non-negative province and city indices mean the choice
   * came from the picker, so the saved province is marked and its cities and the saved city's
   * districts are rebuilt before the saved adCode is marked. Otherwise the district mark is
   * cleared. It returns early until initView has built all three adapters.
   */
  private void restoreLocationSelection() {
    if (provinceAdapter == null || countyAdapter == null || cityAdapter == null) {
      return;
    }
    if (!TextUtils.isEmpty(mCurrentItem.getDisplayName())) {
      if (mBtFilterLocationTx != null) {
        mBtFilterLocationTx.setText(mCurrentItem.getDisplayName());
      }
    }
    if (mCurrentItem.getProvinceIndex() >= 0 && mCurrentItem.getCityIndex() >= 0) {
      provinceAdapter.setSelectedCode(
          provinceAdapter.getItem(mCurrentItem.getProvinceIndex()).getCode());
      // loadCityList already loads the first city's districts; the next call replaces them with
      // the saved city's districts.
      loadCityList(mCurrentItem.getProvinceIndex());
      loadAreaList(mCurrentItem.getProvinceIndex(), mCurrentItem.getCityIndex());
      countyAdapter.setSelectedCode(mCurrentItem.getAdCode());
      // Posted so that the scroll happens after the rebuilt lists are laid out.
      provinceRecyclerView.post(this::scrollToSelectedRegion);
    } else {
      countyAdapter.setSelectedCode("");
    }
  }

  /**
   * Common tail of both updateListViewData overloads. It hides the loading indicator and replaces
   * the adapter data when a list is given. An empty list clears the rows, while null leaves the
   * old rows in place.
   */
  private void updateListView(List list, boolean scrollAfterUpdate) {
    dismissLoading();
    LogUtils.logInfo(TAG, "updateListView3");
    if (smartRefreshLayout != null) {
      LogUtils.logInfo(TAG, "updateListView: mRefreshLayout");
      smartRefreshLayout.b(true);
      smartRefreshLayout.h(true);
      smartRefreshLayout.p(true);
    }
    if (scrollAfterUpdate) {
      if (recyclerView != null) {
        // The scroll is posted, so it runs after setList below has replaced the rows and reads the
        // new item count.
        recyclerView.postDelayed(this::scrollToBottom, 10L);
      }
    }
    if (list != null && mTeacherAdapter != null) {
      LogUtils.logInfo(TAG, "updateListView: list");
      mTeacherAdapter.setList(list);
    }
  }

  /**
   * Sets every tab arrow back to rotation 0; callers then turn only the open tab's arrow to 180.
   */
  private void resetArrowRotations() {
    if (mBtFilterLocationIv != null) {
      mBtFilterLocationIv.setRotation(0);
    }
    if (mBtFilterSchoolIv != null) {
      mBtFilterSchoolIv.setRotation(0);
    }
    if (mBtFilterSubjectIv != null) {
      mBtFilterSubjectIv.setRotation(0);
    }
    if (mBtFilterDiplomaIv != null) {
      mBtFilterDiplomaIv.setRotation(0);
    }
    if (mBtFilterIv != null) {
      mBtFilterIv.setRotation(0);
    }
  }

  private void adjustFilterListHeight() {
    // Setting wrap content first lets a shorter list shrink the panel again before
    // adjustFilterHeight applies the half-screen cap.
    if (mRvFilter != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRvFilter
          .getLayoutParams();
      layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
      mRvFilter.setLayoutParams(layoutParams);
      // 等待测量完成后再限制最大高度
      mRvFilter.post(this::adjustFilterHeight);
    }
  }

  /**
   * Closes the panel without clearing any selection. It runs before each reload and on pause.
   */
  private void hideFilterPanel() {
    resetArrowRotations();
    if (mFilterView != null) {
      mFilterView.setVisibility(View.GONE);
    }
  }

  /**
   * Focuses the item at currentPosition only when that view is laid out. findViewByPosition
   * returns null otherwise, and then nothing happens.
   */
  protected void focusFirstVisibleItem() {
    //让当前位置的列表项获得焦点，以便响应键盘事件
    if (mTeacherAdapter != null && mTeacherAdapter.getItemCount() > currentPosition) {
      View view = null;
      if (mLLM != null) {
        view = mLLM.findViewByPosition(currentPosition);
      }
      if (view != null) {
        view.requestFocus();
      }
    }
  }

  /**
   * The load-more gesture asks the presenter for the next page.
   */
  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    loadMoreTeachers();
  }

  public void scrollListToTop() {
    if (recyclerView != null) {
      recyclerView.scrollToPosition(0);
    }
  }

  /**
   * Puts a keyword from outside into the search box, with the cursor at its end, and reloads.
   * Empty keywords are ignored. The box is filled only if the view exists, but the reload still
   * runs without it.
   */
  public void setSearchKeyword(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    if (mEt != null) {
      mEt.setText(keyword);
      mEt.setSelection(keyword.length());
    }
    hideFilterPanel();
    if (presenter != null) {
      presenter.loadFirstData();
    }
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    initView(view);
  }

  /**
   * Stores the presenter's filter options in AppUtil. The tab handlers in onClick read their lists
   * from App.teacherFilterData.
   */
  @Override
  public void showFilterOptions(TeacherFilterEntity.DataBean data) {
    AppUtil.getInstance().setFilterData(data);
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.teacher_list_fragment, container, false);
  }

  /**
   * Besides the base reload, posts the host's scroll-to-top runnable. The host activity must be a
   * MainActivity or the cast fails.
   */
  @Override
  public void requestFirstData() {
    super.requestFirstData();
    LogUtils.logInfo(TAG, "getFirstData");
    if (recyclerView != null && getActivity() != null) {
      recyclerView.post(((MainActivity) getActivity()).getScrollToTopRunnable());
    }
  }

  /**
   * Clears the school and diploma choices, so the next opening of each tab selects its first entry
   * again. Subject and "more" selections are kept.
   */
  @Override
  protected void initTypeface() {
    super.initTypeface();
    LogUtils.logInfo(TAG, "initData");
    mCurrentSchoolTag = null;
    mCurrentDiplomaTag = null;
    this.setDataLoaded(true);
  }

  @Override
  public void initPresenter() {
    this.presenter = new TeacherListPresenter(mActivity, this);
  }

  /**
   * Turns each child into a location tag whose keyword is "name-address" and whose id is the
   * child's location. A child without a location gets a keyword ending in teacher_list_tip_9 and
   * an empty id, which onFilterItemClick ignores. The tag whose child id matches the saved choice
   * is marked; with no match, nothing is marked. Null or empty data leaves the panel as it was.
   */
  @Override
  public void showChildList(List<ChildEntity.DataBean> data) {
    if (data == null || data.isEmpty()) {
      return;
    }
    if (mRvFilter != null) {
      mRvFilter.setVisibility(View.VISIBLE);
    }
    List<TeacherFilterEntity.DataBean.TagEntity> list = new ArrayList<>();
    TeacherFilterEntity.DataBean.TagEntity currentLocation = null;
    for (ChildEntity.DataBean childBean : data) {
      TeacherFilterEntity.DataBean.TagEntity tagEntity =
          new TeacherFilterEntity.DataBean.TagEntity(String.format("%s-%s",
              childBean.getName(), childBean.getAddress()));
      if (!TextUtils.isEmpty(childBean.getLocation())) {
        tagEntity.setId(childBean.getLocation());
      } else {
        tagEntity.setKeyword(String.format("%s-%s", childBean.getName(),
            getString(R.string.teacher_list_tip_9)));
        tagEntity.setId("");
      }
      tagEntity.setChildId(childBean.getId());
      tagEntity.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_LOCATION);
      list.add(tagEntity);
      if (!TextUtils.isEmpty(mCurrentItem.getChildId())) {
        if (mCurrentItem.getChildId().equals(tagEntity.getChildId())) {
          currentLocation = tagEntity;
        }
      }
    }
    if (mAdapterFilter != null) {
      mAdapterFilter.setList(list);
      adjustFilterListHeight();
      mAdapterFilter.setSelectedTag(currentLocation);
    }
  }

  /**
   * Returns an empty string before the view exists.
   */
  @Override
  public String getSearchKeyword() {
    if (mEt == null) {
      return "";
    }
    return mEt.getText().toString();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    LogUtils.logInfo(TAG, "onRefresh");
    requestFirstData();//调用getFirstData刷新数据
  }

  /**
   * The initial load asks the presenter for the filter options.
   */
  @Override
  protected void loadInitialData() {
    if (presenter != null) {
      presenter.loadFilters();
    }
  }

  /**
   * Builds a fresh list on each call, in a fixed order: diploma, school, subject, then every
   * "more" tag. Null choices are skipped, so an empty result means nothing was picked.
   */
  @Override
  public List<TeacherFilterEntity.DataBean.TagEntity> getSelectedTags() {
    List<TeacherFilterEntity.DataBean.TagEntity> tagList = new ArrayList<>();
    if (mCurrentDiplomaTag != null) {
      tagList.add(mCurrentDiplomaTag);
    }
    if (mCurrentSchoolTag != null) {
      tagList.add(mCurrentSchoolTag);
    }
    if (mCurrentSubjectTag != null) {
      tagList.add(mCurrentSubjectTag);
    }
    if (!allSelectTagList.isEmpty()) {
      tagList.addAll(allSelectTagList);
    }
    return tagList;
  }

  /**
   * Handles a location fix on the main thread, but does nothing while a ConversationActivity is in
   * front. It reloads the saved choice first so it sees changes saved elsewhere, then applies or
   * drops the automatic highlight. It shows the fix's address when there is one and syncs the
   * picker.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAPSLocationCallback(APSLocationCallbackEvent event) {
    if (MyActivityManager.getInstance()
        .getCurrentActivity() instanceof ConversationActivity) {
      return;
    }
    LogUtils.logInfo(TAG, "onAPSLocationCallback");
    mCurLocationCallback = event;
    if (event != null) {
      mCurrentItem = DataPreferences.getInstance()
          .getCurrentLocation();
      // 通过子项判断是否选择过自动定位功能，如果没选，默认选择自动定位
      boolean isSelect = TextUtils.isEmpty(mCurrentItem.getChildId()) && TextUtils.isEmpty(mCurrentItem.getAdCode());
      updateAutoLocationData(isSelect);
      if (mTvAutoAddress != null && !TextUtils.isEmpty(mCurLocationCallback.getAddress())) {
        mTvAutoAddress.setText(mCurLocationCallback.getAddress());
      }
      restoreLocationSelection();
    }
  }

  /**
   * Each tab is a pair of text and arrow views that toggles the shared panel. Tapping the tab that
   * opened it closes it, and any other tab refills it. A tab whose option list is missing or empty
   * only shows a toast. The reset, search, backdrop, OK, open-location and automatic-row ids are
   * handled after the tabs, and any other id goes to the base class.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.mBtFilterLocationTx || id == R.id.mBtFilterLocationIv) { // 区域
      LogUtils.logInfo(TAG, "mBtFilterLocationTx");
      if (mFilterView.getVisibility() == View.VISIBLE && (lastClickId == R.id.mBtFilterLocationTx
          || lastClickId == R.id.mBtFilterLocationIv)) {
        mFilterView.setVisibility(View.GONE);
        mBtFilterLocationIv.setRotation(0);
        lastClickId = view.getId();
        return;
      }
      // The location tab swaps the tag grid for the region picker and the automatic row. The grid
      // shows again only when showChildList receives children.
      mFilterView.setVisibility(View.VISIBLE);
      mLlArea.setVisibility(View.VISIBLE);
      mTvSetLocationTitle.setVisibility(View.VISIBLE);
      mLlAutoLocation.setVisibility(View.VISIBLE);
      mLlReset.setVisibility(View.GONE);
      mRvFilter.setVisibility(View.GONE);
      // Only user type 2 loads a child list; the result arrives through showChildList.
      if (DataPreferences.getInstance().getUserType() == 2) {
        if (presenter != null) {
          presenter.loadChildList();
        }
      }
      // With both location permissions granted, a new fix is requested and the last known address
      // is shown meanwhile. Without them, the open-location button appears.
      if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
          .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
          .checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        if (mCurLocationCallback != null && !TextUtils.isEmpty(mCurLocationCallback.getAddress())) {
          mTvAutoAddress.setText(mCurLocationCallback.getAddress());
        } else {
          mTvAutoAddress.setText(R.string.set_location_dialog_tip_4);
        }
        mBtOpenLocation.setVisibility(View.GONE);
        APSLocationUtil.getInstance().startLocation();
      } else {
        mTvAutoAddress.setText(R.string.set_location_dialog_tip_3);
        mBtOpenLocation.setVisibility(View.VISIBLE);
      }
      resetArrowRotations();
      mBtFilterLocationIv.setRotation(180);
      lastClickId = view.getId();
    } else if (id == R.id.mBtFilterSchoolTx || id == R.id.mBtFilterSchoolIv) { //学校
      if (mFilterView.getVisibility() == View.VISIBLE && (lastClickId == R.id.mBtFilterSchoolTx
          || lastClickId == R.id.mBtFilterSchoolIv)) {
        mFilterView.setVisibility(View.GONE);
        mBtFilterSchoolIv.setRotation(0);
        lastClickId = view.getId();
        return;
      }
      if (App.teacherFilterData == null || App.teacherFilterData.getSchoolResultList() == null || App.teacherFilterData
          .getSchoolResultList().isEmpty()) {
        showMsg(R.string.invalid_data_toast);
      } else {
        // The first school is the default. Once it is set, getSelectedTags returns it even if the
        // user never taps a school.
        if (mCurrentSchoolTag == null) {
          mCurrentSchoolTag = App.teacherFilterData
              .getSchoolResultList().get(0);
        }
        List<TeacherFilterEntity.DataBean.TagEntity> currentShowFilter = new ArrayList<>();
        currentShowFilter.add(mCurrentSchoolTag);
        showFilterPanel(App.teacherFilterData.getSchoolResultList(), currentShowFilter, false);
        mBtFilterSchoolIv.setRotation(180);
      }
      lastClickId = view.getId();
    } else if (id == R.id.mBtFilterSubjectTx || id == R.id.mBtFilterSubjectIv) { //科目
      if (mFilterView.getVisibility() == View.VISIBLE && (lastClickId == R.id.mBtFilterSubjectTx
          || lastClickId == R.id.mBtFilterSubjectIv)) {
        mFilterView.setVisibility(View.GONE);
        mBtFilterSubjectIv.setRotation(0);
        lastClickId = view.getId();
        return;
      }
      if (App.teacherFilterData == null || App.teacherFilterData.getSubjectResultList() == null || App.teacherFilterData
          .getSubjectResultList().isEmpty()) {
        showMsg(R.string.invalid_data_toast);
      } else {
        // Copied so that inserting the "all subjects" entry (id "0", type -1) leaves
        // App.teacherFilterData unchanged. The keyword check keeps the entry from being inserted twice.
        // The list is non-empty here, so get(0) exists.
        List<TeacherFilterEntity.DataBean.TagEntity> tagEntities = new ArrayList<>(
            App.teacherFilterData.getSubjectResultList());
        if (!tagEntities.get(0).getKeyword().equals(getString(R.string.teacher_list_filter_tip_1))) {
          tagEntities.add(0, new TeacherFilterEntity.DataBean.TagEntity("0", getString(
              R.string.teacher_list_filter_tip_1), -1, tagEntities.get(0).getParamName()));
        }
        // The default is the inserted "all subjects" entry. Its type -1 makes onFilterItemClick
        // clear the subject when it is tapped.
        if (mCurrentSubjectTag == null) {
          mCurrentSubjectTag = tagEntities.get(0);
        }
        List<TeacherFilterEntity.DataBean.TagEntity> currentShowFilter = new ArrayList<>();
        currentShowFilter.add(mCurrentSubjectTag);
        showFilterPanel(tagEntities, currentShowFilter, false);
        mBtFilterSubjectIv.setRotation(180);
      }
      lastClickId = view.getId();
    } else if (id == R.id.mBtFilterDiplomaTx || id == R.id.mBtFilterDiplomaIv) { //学历
      if (mFilterView.getVisibility() == View.VISIBLE && (lastClickId == R.id.mBtFilterDiplomaTx
          || lastClickId == R.id.mBtFilterDiplomaIv)) {
        mFilterView.setVisibility(View.GONE);
        mBtFilterDiplomaIv.setRotation(0);
        lastClickId = view.getId();
        return;
      }
      if (App.teacherFilterData == null || App.teacherFilterData.getDiplomaResultList() == null || App.teacherFilterData
          .getDiplomaResultList().isEmpty()) {
        showMsg(R.string.invalid_data_toast);
      } else {
        if (mCurrentDiplomaTag == null) {
          mCurrentDiplomaTag = App.teacherFilterData
              .getDiplomaResultList().get(0);
        }
        List<TeacherFilterEntity.DataBean.TagEntity> currentShowFilter = new ArrayList<>();
        currentShowFilter.add(mCurrentDiplomaTag);
        showFilterPanel(App.teacherFilterData.getDiplomaResultList(), currentShowFilter, false);
        mBtFilterDiplomaIv.setRotation(180);
      }
      lastClickId = view.getId();
    } else if (id == R.id.mBtFilterTx || id == R.id.mBtFilterIv) { //更多
      if (mFilterView.getVisibility() == View.VISIBLE && (lastClickId == R.id.mBtFilterTx
          || lastClickId == R.id.mBtFilterIv)) {
        mFilterView.setVisibility(View.GONE);
        mBtFilterIv.setRotation(0);
        lastClickId = view.getId();
        return;
      }
      if (App.teacherFilterData == null || App.teacherFilterData.getMoreResultList() == null || App.teacherFilterData
          .getMoreResultList().isEmpty()) {
        showMsg(R.string.invalid_data_toast);
      } else {
        // The live allSelectTagList is passed as the selection, and this is the only tab that
        // shows the reset row.
        showFilterPanel(App.teacherFilterData.getMoreResultList(), allSelectTagList, true);
        mBtFilterIv.setRotation(180);
      }
      lastClickId = view.getId();
    } else if (id == R.id.mBtReset) { // 重置
      // Reset clears the "more" tags and every mark but doesn't reload. The list updates on OK,
      // search or a tap on the backdrop.
      allSelectTagList.clear();
      mAdapterFilter.clearSelectedTags();
    } else if (id == R.id.mBtSearch || id == R.id.mFilterView) { // 搜索
      refreshFilterAndList();
    } else if (id == R.id.mBtOk) {
      refreshFilterAndList();
    } else if (id == R.id.mBtOpenLocation) {
      // An empty stored record for the fine-location permission leads to the runtime request. Any
      // stored record opens the app settings screen instead.
      if (TextUtils.isEmpty(
          DataPreferences.getInstance()
              .getPermissionRecord(Manifest.permission.ACCESS_FINE_LOCATION))) {
        PermissionHelper.requestPermissions((BaseActivity) mActivity,
            () -> startLocationUpdate(), () -> onLocationPermissionDenied(),
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
      } else {
        AppUtil.getInstance().openAppSettingsSafely();
      }
    } else if (id == R.id.mLlAutoLocation) {
      updateAutoLocationData(true);
      refreshFilterAndList();
    } else {
      super.onClick(view);
    }
  }

  /**
   * Removes the layout listener that initRecyclerViews added.
   */
  @Override
  public void onDestroy() {
    if (recyclerView != null) {
      recyclerView.removeOnLayoutChangeListener(this);
    }
    super.onDestroy();
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    //为了让键盘事件如上下左右在记录当前值之后能够可用
    focusFirstVisibleItem();
  }

  /**
   * Closes any open panel when the page leaves the foreground.
   */
  @Override
  public void onPause() {
    super.onPause();
    hideFilterPanel();
  }

  /**
   * When the location panel is visible and both permissions are granted, starts a fix, shows the
   * waiting text and returns early. Otherwise it reloads the saved choice from DataPreferences and
   * syncs the picker.
   */
  @Override
  public void onResume() {
    super.onResume();
    LogUtils.logInfo(TAG, "onResume");
    if (mFilterView != null && mFilterView.getVisibility() == View
        .VISIBLE && (lastClickId == R.id.mBtFilterLocationTx || lastClickId == R
        .id.mBtFilterLocationIv)) {
      if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
          .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
          .checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        APSLocationUtil.getInstance()
            .startLocation();
        if (mTvAutoAddress != null) {
          mTvAutoAddress.setText(R.string.set_location_dialog_tip_4);
        }
        if (mBtOpenLocation != null) {
          mBtOpenLocation.setVisibility(View.GONE);
        }
        return;
      }
    }
    mCurrentItem = DataPreferences.getInstance()
        .getCurrentLocation();
    restoreLocationSelection();
  }

  /**
   * Only refresh events of type 1 reload the list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshData(RefreshMainDataEvent event) {
    if (event.getType() == 1) {
      LogUtils.logInfo(TAG, "refreshData");
      requestFirstData();
    }
  }

  /**
   * Shows the empty view for a null or empty page, then still passes the page on. An empty list
   * clears the rows; null leaves them.
   */
  @Override
  public void updateListViewData(List<?> object) {
    if (object == null || object.isEmpty()) {
      showEmptyView(R.mipmap.ic_no_data, R.string.search_empty_tip_1, R.string.search_empty_tip_2);
    }
    LogUtils.logInfo(TAG, "updateListView1");
    super.updateListViewData(object, false);
    updateListView(object, false);
  }

  /**
   * Public entry for the next page, also used by the load-more gesture.
   */
  public void loadMoreTeachers() {
    if (presenter != null) {
      presenter.loadNextData();
    }
  }

  /**
   * Same as the single-argument form, but it skips the empty view and lets the caller ask for a
   * scroll to the last row after the update.
   */
  @Override
  public void updateListViewData(List<?> object, boolean scrollAfterUpdate) {
    super.updateListViewData(object);
    LogUtils.logInfo(TAG, "updateListView2");
    updateListView(object, scrollAfterUpdate);
  }
}
