/*
 * Shows a pull-to-refresh list of published demands under a filter bar with four panels: location,
 * subject, grade and gender. Subject, grade and gender choices are held in the selected-tag fields
 * and handed out through getSelectedTags. The typed search text is handed out through
 * getSearchKey. Every accepted filter choice goes through refreshDemandList, which closes the
 * panel and asks the presenter for the first page; results come back through updateListViewData. A
 * location can come from a province/city/district picker built from a bundled JSON asset, from a
 * GPS result delivered as an event, or from a child's saved coordinates. Whichever is chosen is
 * written into currentLocation and saved through DataPreferences before the list reloads.
 */
package com.quaranex.android.jiajiao.user.demand.ui.fragment;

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
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandListContract;
import com.quaranex.android.jiajiao.user.demand.presenter.DemandListPresenter;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishActivity;
import com.quaranex.android.jiajiao.user.demand.ui.adapter.DemandAdapter;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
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

/**
 * 家教网-发布的需求
 */
public class DemandListFragment extends BaseFragment<DemandListPresenter> implements OnRefreshLoadMoreListener,
        DemandListContract.View, View.OnLayoutChangeListener {

    /**
     * The full class name is used as the log tag.
     */
    private static final String TAG = DemandListFragment.class.getName();

    private EditText searchEdit;//搜索框
    private SmartRefreshLayout refreshLayout;
    private TextView locationText, publishButton;
    private ImageView locationIcon, subjectIcon, gradeIcon, filterIcon;
    private RecyclerView demandRecycler, filterRecycler;
    private LinearLayout filterView, areaLayout, autoLocationLayout, autoLocationChildLayout;
    private TextView setLocationTitle, autoAddressText, openLocationButton;//定位
    private RecyclerView provinceRecycler, cityRecycler, areaRecycler;
    private RegionAdapter provinceAdapter, cityAdapter, areaAdapter;
    /**
     * These three lists are kept for the life of the fragment. The city and area lists are cleared
     * and refilled on each reload, and a new adapter is built around the same list object. The
     * province list is only appended to, in loadProvinceList.
     */
    private final List<RegionEntity> provinceList = new ArrayList<>(), cityList = new ArrayList<>(),
            areaList = new ArrayList<>();
    /**
     * Each province object holds a "cityList" array, and each city object holds an "areaList"
     * array. The field stays null if the asset cannot be read or parsed; the loaders then throw
     * inside their try blocks, log the error and show empty columns.
     */
    private JSONArray regionData;// 区域数据
    /**
     * Holds the id of the last filter-bar view tapped. It decides whether a second tap closes the
     * open panel, and which selected tag the "All" entry clears.
     */
    private int lastClickedId;
    /**
     * This is the adapter position that focusCurrentItem tries to focus after each layout change
     * of the demand list.
     */
    protected int currentPosition = 0;//获取焦点的列表位置
    private DemandAdapter demandAdapter;
    private TeacherFilterAdapter teacherFilterAdapter;
    /**
     * The filter grid has 12 spans, so 12 / 3 = 4 spans per item, which gives three items per row.
     */
    private final int filterSpanCount = 3;//默认
    /**
     * 12 / 4 = 3 spans per item, which gives four items per row.
     */
    private final int wideSpanCount = 4;//更大
    /**
     * Loaded from DataPreferences at construction, and loaded again in onResume and in the
     * location callback. The handlers change this object in place and then save it back.
     */
    private CurrentLocationEntity currentLocation;//当前定位
    /**
     * A null value means no choice has been made. Opening a panel sets the matching field to the
     * first option when it is still null.
     */
    private TeacherFilterEntity.DataBean.TagEntity selectedSubjectTag, selectedGradeTag, selectedFilterTag,
            selectedKeywordTag;//选中筛选项
    /**
     * Holds the latest GPS result and stays null until the first callback. It supplies the
     * coordinates for a district choice and for the auto-location option.
     */
    private APSLocationCallbackEvent locationEvent;
    /**
     * Kept as a field so focusCurrentItem can look up laid-out children by position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Reads the saved location here, so currentLocation is set before any view setup or event
     * callback uses it.
     */
    public DemandListFragment() {
        currentLocation = DataPreferences.getInstance().getCurrentLocation();
    }

    public static DemandListFragment newInstance() {
        return new DemandListFragment();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMoreDemands();
    }

    public void scrollToTop() {
        // The null check covers calls made before the views are bound.
        if (demandRecycler != null) {
            demandRecycler.scrollToPosition(0);
        }
    }

    /**
     * 切换筛选条件
     */
    private void showFilterList(List<TeacherFilterEntity.DataBean.TagEntity> filterList,
                                List<TeacherFilterEntity.DataBean.TagEntity> selectedTagList) {
        // Switches the shared panel from location mode to tag mode. It hides the region picker,
        // its title and the auto-location row, then shows the tag grid. resetFilterArrows at the
        // end puts all four arrows back to 0, so each caller rotates its own arrow only after this
        // returns.
        if (areaLayout != null) {
            areaLayout.setVisibility(View.GONE);
        }
        if (setLocationTitle != null) {
            setLocationTitle.setVisibility(View.GONE);
        }
        if (autoLocationLayout != null) {
            autoLocationLayout.setVisibility(View.GONE);
        }
        if (filterView != null) {
            filterView.setVisibility(View.VISIBLE);
        }
        if (filterRecycler != null) {
            filterRecycler.setVisibility(View.VISIBLE);
        }
        if (teacherFilterAdapter != null) {
            teacherFilterAdapter.setSelectedTags(selectedTagList);
            teacherFilterAdapter.setList(filterList);
        }
        resizeFilterRecycler();
        resetFilterArrows();
    }

    /**
     * 刷新需求列表
     */
    private void refreshDemandList() {
        // Every accepted filter change ends here. The panel closes first, and then the presenter
        // reloads from page one using the current search key, the selected tags and the saved
        // location.
        hideFilterView();
        // An empty display name leaves the label showing its previous text.
        if (!TextUtils.isEmpty(currentLocation.getDisplayName()) && locationText != null) {
            //设置位置标识
            locationText.setText(currentLocation.getDisplayName());
        }
        if (presenter != null) {
            presenter.loadFirstData();
        }
    }

    /**
     * 加载市列表
     */
    private void loadCityList(int provinceIndex) {
        // Clearing first keeps cityList in step with the chosen province. For example,
        // provinceIndex 2 parses regionData[2].cityList. A parse error is only logged, so the list
        // may be empty or only partly filled.
        cityList.clear();
        try {
            Gson gson = new Gson();
            JSONArray cityDatas = regionData.getJSONObject(provinceIndex).getJSONArray("cityList");
            for (int i = 0; i < cityDatas.length(); i++) {
                JSONObject citiesObject = cityDatas.getJSONObject(i);
                RegionEntity data = gson.fromJson(citiesObject.toString(), RegionEntity.class);
                cityList.add(data);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        // A new adapter is built on every call, even when the list is empty, so any selection from
        // the old adapter is dropped.
        cityAdapter = new RegionAdapter(cityList, false);
        if (!cityList.isEmpty()) {
            //默认选中第一个市
            cityAdapter.setSelectedCode(cityList.get(0).getCode());
        }
        cityRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        cityRecycler.setAdapter(cityAdapter);
        // The lambda captures provinceIndex, so a city click knows which province's areas to load.
        cityAdapter.setOnItemClickListener((adapter, view, position) -> onCityItemClick(provinceIndex, adapter, view, position));
        // Area position 0 is loaded to match the first city, which was selected by default just
        // above.
        loadAreaList(provinceIndex, 0);
    }

    /**
     * 加载省列表
     */
    private void loadProvinceList() {
        // The parsed provinces are appended without clearing the list first.
        try {
            Gson gson = new Gson();
            for (int i = 0; i < regionData.length(); i++) {
                JSONObject provinceObj = regionData.getJSONObject(i);
                RegionEntity data = gson.fromJson(provinceObj.toString(), RegionEntity.class);
                provinceList.add(data);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        provinceAdapter = new RegionAdapter(provinceList, false);
        if (!provinceList.isEmpty()) {
            //默认选中第一个省
            provinceAdapter.setSelectedCode(provinceList.get(0).getCode());
        }
        provinceRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        provinceRecycler.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> onProvinceItemClick(adapter, view, position));
        // Cascades down: city column for province 0, then area column for its first city.
        loadCityList(0);
    }

    /**
     * 加载区县列表
     */
    private void loadAreaList(int provinceIndex, int cityIndex) {
        // Builds the district column for one city. Any failure in the JSON path is caught and
        // logged, and the column is left with whatever was added before the failure.
        areaList.clear();
        try {
            Gson gson = new Gson();
            JSONArray areaDatas = regionData.getJSONObject(provinceIndex).getJSONArray("cityList")
                    .getJSONObject(cityIndex).getJSONArray("areaList");
            // The city entry itself becomes row 0 so the whole city can be chosen, which shifts
            // every district down by one. District i in the JSON sits at position i + 1.
            // onAreaItemClick stores the adapter position as districtIndex, and
            // scrollToSavedPosition scrolls to it, so both count this extra row.
            areaList.add(cityList.get(cityIndex));
            for (int i = 0; i < areaDatas.length(); i++) {
                JSONObject areaObject = areaDatas.getJSONObject(i);
                RegionEntity data = gson.fromJson(areaObject.toString(), RegionEntity.class);
                areaList.add(data);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        areaAdapter = new RegionAdapter(areaList, true);
        areaRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        areaRecycler.setAdapter(areaAdapter);
        // The lambda captures both parent indexes, so a district click can record the full
        // province, city and district path.
        areaAdapter.setOnItemClickListener((adapter, view, position) -> onAreaItemClick(provinceIndex, cityIndex, adapter, view, position));
    }

    private void loadRegionData() {
        // Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses
        // it as a JSON array. A read result of -1 skips parsing. Any exception is logged, and
        // regionData then keeps its previous value.
        try {
            InputStream inputStream = mActivity.getAssets().open("region_list_data.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int hasRead = inputStream.read(buffer);
            inputStream.close();
            if (hasRead != -1) {
                String jsonString = new String(buffer, StandardCharsets.UTF_8);
                regionData = new JSONArray(jsonString);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    private void initRecyclerView() {
        // Sets up two lists. The demand list starts with an empty adapter that later updates
        // replace. The filter grid sizes each item through getFilterSpanSize.
        LogUtils.logVerbose(TAG, "initRecyclerView");
        layoutManager = new LinearLayoutManager(mActivity);
        demandRecycler.setLayoutManager(layoutManager);
        demandAdapter = new DemandAdapter(new ArrayList<>());
        demandRecycler.setAdapter(demandAdapter);
        demandAdapter.setOnItemClickListener((adapter, view, position) -> onDemandItemClick(adapter, view, position));
        // Each layout change of the demand list calls onLayoutChange, which refocuses
        // currentPosition.
        demandRecycler.addOnLayoutChangeListener(this);//列表布局变化时通知
        // Turning off change animations stops RecyclerView from cross-fading items when their data
        // is updated.
        if (demandRecycler.getItemAnimator() != null) {
            ((SimpleItemAnimator) demandRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Twelve spans can be divided into rows of one, three or four items, because 12, 4 and 3
        // all divide 12.
        filterRecycler.setLayoutManager(new GridLayoutManager(getContext(), 12));
        teacherFilterAdapter = new TeacherFilterAdapter(new ArrayList<>());
        teacherFilterAdapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) ->
                getFilterSpanSize(gridLayoutManager, viewType, position));
        filterRecycler.setAdapter(teacherFilterAdapter);
        teacherFilterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
    }

    private int getFilterSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        // View types 3 and 5 take 12 / 3 = 4 spans, which gives three per row. Type 2 takes 12 / 4
        // = 3 spans, which gives four per row. Any other type takes all 12 spans, one per row.
        // onFilterItemClick treats item type 2 as subject and 5 as grade.
        return viewType == 3 || viewType == 5 ? gridLayoutManager.getSpanCount() / filterSpanCount :
                viewType == 2 ? gridLayoutManager.getSpanCount() / wideSpanCount : gridLayoutManager.getSpanCount();
    }

    private void onAreaItemClick(int provinceIndex, int cityIndex, BaseQuickAdapter adapter, View view, int position) {
        // Commits a district choice, or the whole city when position is 0. The province and city
        // names and indexes are copied only when those indexes fall inside the current lists.
        RegionEntity entity = areaAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        areaAdapter.setSelectedCode(entity.getCode());
        locationText.setText(entity.getName());
        if (provinceList.size() > provinceIndex) {
            currentLocation.setProvince(provinceList.get(provinceIndex).getName());
            currentLocation.setProvinceIndex(provinceIndex);
        }
        if (cityList.size() > cityIndex) {
            currentLocation.setCity(cityList.get(cityIndex).getName());
            currentLocation.setCityIndex(cityIndex);
        }
        currentLocation.setDistrict(entity.getName());
        currentLocation.setDistrictIndex(position);
        //地图定位
        if (locationEvent != null) {
            currentLocation.setLatitude(locationEvent.getLatitude());
            currentLocation.setLongitude(locationEvent.getLongitude());
        } else {
            currentLocation.setLatitude(0d);
            currentLocation.setLongitude(0d);
        }
        currentLocation.setAdCode(entity.getCode());
        // Clearing childId means a child chosen earlier no longer applies. The location is saved
        // and the list reloads.
        currentLocation.setChildId("");
        currentLocation.setDisplayName(entity.getName());
        DataPreferences.getInstance().saveCurrentLocation(currentLocation);
        refreshDemandList();
    }

    /**
     * 定位
     */
    private static void startLocation() {
        // Made static so it can be passed as DemandListFragment::startLocation, the callback
        // PermissionHelper runs after the permissions are granted.
        APSLocationUtil.getInstance().startLocation();
    }

    private void onCityItemClick(int provinceIndex, BaseQuickAdapter adapter, View view, int position) {
        // Only rebuilds the district column and marks the city. Nothing is saved until a district
        // is clicked.
        RegionEntity entity = cityAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        loadAreaList(provinceIndex, position);
        cityAdapter.setSelectedCode(entity.getCode());
    }

    //需求item点击回调
    private void onDemandItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped position in the static MainActivity.currentPageIndex, then opens the
        // detail screen with the adapter's whole data list and the start position.
        BaseDemandEntity entity = (BaseDemandEntity) demandAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        MainActivity.currentPageIndex = position;
        DemandDetailListActivity.start((ArrayList<BaseDemandEntity>) demandAdapter.getData(), position);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tag's item type: -1 is "All", 0 is gender, 2 is subject, 5 is grade
        // and 6 is a child. Any other type is ignored.
        TeacherFilterEntity.DataBean.TagEntity entity = teacherFilterAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        switch (entity.getItemType()) {
            case -1: // 全部
                // lastClickedId tells which panel is open, so "All" clears only that panel's
                // selection. From the location panel, no case matches, and only the adapter
                // highlight is cleared.
                switch (lastClickedId) {
                    case R.id.mBtFilterSubjectTx:
                    case R.id.mBtFilterSubjectIv:
                        selectedSubjectTag = null;
                        break;
                    case R.id.mBtFilterGradeTx:
                    case R.id.mBtFilterGradeIv:
                        selectedGradeTag = null;
                        break;
                    case R.id.mBtFilterTx:
                    case R.id.mBtFilterIv:
                        selectedFilterTag = null;
                        break;
                }
                teacherFilterAdapter.clearSelectedTags();
                refreshDemandList();
                break;
            case 0: // 性别
                selectedFilterTag = entity;
                teacherFilterAdapter.setSelectedTag(entity);
                refreshDemandList();
                break;
            case 6: // 孩子
                // A child keyword has the form "name-address". A child is accepted only if there
                // is a part after the first hyphen and that part does not contain the
                // teacher_list_tip_9 text, which showChildList writes for children with no
                // location.
                String[] keyword = entity.getKeyword().split("-");
                if (keyword.length > 1 && !keyword[1].contains(getString(R.string.teacher_list_tip_9))) {
                    selectedKeywordTag = entity;
                    //设置选中孩子
                    teacherFilterAdapter.setSelectedTag(selectedKeywordTag);
                    // The id holds "longitude,latitude". For example, "113.2,23.1" gives longitude
                    // 113.2 and latitude 23.1. An empty id gives 0,0.
                    String[] longitudeAndLatitude = selectedKeywordTag.getId().split(",");
                    //保存中心点坐标
                    if (longitudeAndLatitude.length > 1) {
                        currentLocation.setLongitude(Double.parseDouble(longitudeAndLatitude[0]));
                        currentLocation.setLatitude(Double.parseDouble(longitudeAndLatitude[1]));
                    } else {
                        currentLocation.setLongitude(0d);
                        currentLocation.setLatitude(0d);
                    }
                    currentLocation.setChildId(entity.getChildId());
                    // The label shows only the part before the first hyphen, which is the child's
                    // name.
                    currentLocation.setDisplayName(keyword[0]);
                    DataPreferences.getInstance().saveCurrentLocation(currentLocation);
                    //切换自动定位选中状态
                    updateLocationSelection(false);
                    refreshDemandList();
                }
                break;
            case 2: // 科目
                selectedSubjectTag = entity;
                teacherFilterAdapter.setSelectedTag(entity);
                refreshDemandList();
                break;
            case 5: // 年级
                selectedGradeTag = entity;
                teacherFilterAdapter.setSelectedTag(entity);
                refreshDemandList();
                break;
        }
    }

    /**
     * 切换自动定位选中状态
     */
    private void updateLocationSelection(boolean flag) {
        // With true, the method switches to the GPS result. It sets the name and coordinates,
        // clears the province, city, district, adCode and child, sets the three indexes to -1,
        // saves, highlights the row and clears the district highlight. If no GPS result has
        // arrived yet, it returns without changing anything. With false, it only removes the
        // highlight. The -1 indexes later send restoreLocationSelection to its else branch.
        if (mActivity == null) {
            return;
        }
        if (autoLocationChildLayout != null) {
            if (flag) {
                if (locationEvent == null) {
                    return;
                }
                currentLocation.setDisplayName(locationEvent.getLocationName());
                currentLocation.setLatitude(locationEvent.getLatitude());
                currentLocation.setLongitude(locationEvent.getLongitude());
                currentLocation.setProvince("");
                currentLocation.setCity("");
                currentLocation.setDistrict("");
                currentLocation.setAdCode("");
                currentLocation.setCityIndex(-1);
                currentLocation.setProvinceIndex(-1);
                currentLocation.setDistrictIndex(-1);
                currentLocation.setChildId("");
                DataPreferences.getInstance().saveCurrentLocation(currentLocation);
                // The highlight is 8dp horizontal padding plus the bg_add_subject_et background.
                autoLocationChildLayout.setPadding(DataFormatUtil.dp2px(mActivity, 8), 0, DataFormatUtil.dp2px(mActivity, 8), 0);
                autoLocationChildLayout.setBackgroundResource(R.drawable.bg_add_subject_et);
                if (areaAdapter != null) {
                    areaAdapter.setSelectedCode("");
                }
            } else {
                autoLocationChildLayout.setPadding(0, 0, 0, 0);
                autoLocationChildLayout.setBackgroundColor(0);
            }
        }
    }

    /**
     * 恢复地区选择
     */
    private void restoreLocationSelection() {
        // Does nothing until loadProvinceList has built all three adapters, so it must run after
        // it.
        if (provinceAdapter == null || areaAdapter == null || cityAdapter == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentLocation.getDisplayName()) && locationText != null) {
            locationText.setText(currentLocation.getDisplayName());
        }
        // 恢复省市选择
        if (currentLocation.getProvinceIndex() >= 0 && currentLocation.getCityIndex() >= 0) {
            provinceAdapter.setSelectedCode(provinceAdapter.getItem(currentLocation.getProvinceIndex()).getCode());
            loadCityList(currentLocation.getProvinceIndex());
            cityAdapter.setSelectedCode(cityAdapter.getItem(currentLocation.getCityIndex()).getCode());
            // 恢复区级选择
            loadAreaList(currentLocation.getProvinceIndex(), currentLocation.getCityIndex());
            // The district is matched by adCode, not by index.
            areaAdapter.setSelectedCode(currentLocation.getAdCode());

            // 延迟滚动到保存的位置
            provinceRecycler.post(this::scrollToSavedPosition);
        } else {
            // Covers the auto-location and child cases, where no picker entry should look
            // selected.
            areaAdapter.setSelectedCode("");
        }
    }

    /**
     * 滚动到保存的位置
     */
    private void scrollToSavedPosition() {
        // Puts each saved row at the top of its column with offset 0. The district index counts
        // the whole-city row at position 0, so it matches the area adapter's positions.
        if (provinceRecycler == null) return;
        // 滚动省级菜单
        LinearLayoutManager provinceLayoutManager = (LinearLayoutManager) provinceRecycler.getLayoutManager();
        if (provinceLayoutManager != null && currentLocation.getProvinceIndex() >= 0) {
            provinceLayoutManager.scrollToPositionWithOffset(currentLocation.getProvinceIndex(), 0);
        }

        LinearLayoutManager cityLayoutManager = (LinearLayoutManager) cityRecycler.getLayoutManager();
        if (cityLayoutManager != null && currentLocation.getCityIndex() >= 0) {
            cityLayoutManager.scrollToPositionWithOffset(currentLocation.getCityIndex(), 0);
        }

        // 滚动区级菜单
        LinearLayoutManager areaLayoutManager = (LinearLayoutManager) areaRecycler.getLayoutManager();
        if (areaLayoutManager != null && currentLocation.getDistrictIndex() >= 0) {
            areaLayoutManager.scrollToPositionWithOffset(currentLocation.getDistrictIndex(), 0);
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.demand_list_fragment, container, false);
    }

    @Override
    public void onClick(View view) {
        // Each filter button works as a toggle. Tapping the same button while its panel is open
        // closes the panel and resets that arrow. Tapping a different button redraws the panel for
        // the new filter.
        switch (view.getId()) {
            case R.id.mBtSearch:
            // A tap on the panel outside any item, like the search button, closes the panel and
            // reloads.
            case R.id.mFilterView:
                refreshDemandList();
                break;
            case R.id.mBtFilterLocationTx:
            case R.id.mBtFilterLocationIv: {
                //点击显示位置筛选
                LogUtils.logVerbose(TAG, "mBtFilterLocationTx");
                if (filterView == null) {
                    return;
                }
                if (filterView.getVisibility() == View.VISIBLE
                        && (lastClickedId == R.id.mBtFilterLocationTx || lastClickedId == R.id.mBtFilterLocationIv)) {
                    filterView.setVisibility(View.GONE);
                    locationIcon.setRotation(0);
                    lastClickedId = view.getId();
                    return;
                }
                filterView.setVisibility(View.VISIBLE);
                areaLayout.setVisibility(View.VISIBLE);
                setLocationTitle.setVisibility(View.VISIBLE);
                autoLocationLayout.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                // For user type 2, the child list is requested as well. showChildList shows it in
                // the tag grid below the picker, making the grid visible again after it is hidden
                // just above.
                if (DataPreferences.getInstance().getUserType() == 2) {
                    if (presenter != null) {
                        presenter.loadChildList();
                    }
                }
                // Location starts only when both fine and coarse permissions are granted.
                // Otherwise the row shows a prompt and the open-location button.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    //重新设置定位位置
                    if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                        autoAddressText.setText(locationEvent.getAddress());
                    } else {
                        autoAddressText.setText(R.string.set_location_dialog_tip_4);
                    }
                    openLocationButton.setVisibility(View.GONE);
                    APSLocationUtil.getInstance().startLocation();
                } else {
                    autoAddressText.setText(R.string.set_location_dialog_tip_3);
                    openLocationButton.setVisibility(View.VISIBLE);
                }
                // All arrows are reset before this panel's arrow is rotated, so only one arrow
                // points up at a time.
                resetFilterArrows();//重置筛选箭头
                locationIcon.setRotation(180);
                lastClickedId = view.getId();
            }
            break;

            case R.id.mBtFilterSubjectTx:
            case R.id.mBtFilterSubjectIv: {
                //点击显示科目筛选
                if (filterView == null) {
                    return;
                }
                if (filterView.getVisibility() == View.VISIBLE
                        && (lastClickedId == R.id.mBtFilterSubjectTx || lastClickedId == R.id.mBtFilterSubjectIv)) {
                    filterView.setVisibility(View.GONE);
                    subjectIcon.setRotation(0);
                    lastClickedId = view.getId();
                    return;
                }
                // Needs shared filter data with a non-empty subject list; otherwise a toast is
                // shown and the panel is not opened.
                if (App.teacherFilterData != null && App.teacherFilterData.getSubjectResultList() != null
                        && !App.teacherFilterData.getSubjectResultList().isEmpty()) {
                    // The list is copied, so inserting "All" never changes the shared
                    // App.teacherFilterData list. "All" is added only if the first entry is not already
                    // that entry.
                    List<TeacherFilterEntity.DataBean.TagEntity> allList = new ArrayList<>(App.teacherFilterData.getSubjectResultList());
                    if (!allList.get(0).getKeyword().equals(getString(R.string.teacher_list_filter_tip_1))) {
                        // The "All" entry gets id "0", item type -1 and the paramName of the first
                        // real subject.
                        allList.add(0, new TeacherFilterEntity.DataBean.TagEntity("0",
                                getString(R.string.teacher_list_filter_tip_1), -1, allList.get(0).getParamName()));
                    }
                    if (selectedSubjectTag == null) {
                        // On first opening, the default is the list's first entry, which after the
                        // insert is "All".
                        selectedSubjectTag = allList.get(0);
                    }
                    List<TeacherFilterEntity.DataBean.TagEntity> tempList = new ArrayList<>();
                    tempList.add(selectedSubjectTag);
                    showFilterList(allList, tempList);
                    subjectIcon.setRotation(180);
                } else {
                    showMsg(R.string.invalid_data_toast);
                }
                lastClickedId = view.getId();
            }
            break;

            case R.id.mBtFilterGradeTx:
            case R.id.mBtFilterGradeIv: {
                //点击显示年级筛选
                if (filterView == null) {
                    return;
                }
                if (filterView.getVisibility() == View.VISIBLE
                        && (lastClickedId == R.id.mBtFilterGradeTx || lastClickedId == R.id.mBtFilterGradeIv)) {
                    filterView.setVisibility(View.GONE);
                    gradeIcon.setRotation(0);
                    lastClickedId = view.getId();
                    return;
                }
                if (App.teacherFilterData != null && App.teacherFilterData.getGradeListResultList() != null
                        && !App.teacherFilterData.getGradeListResultList().isEmpty()) {
                    // No "All" entry is added here. The shared grade list is passed as it is, and
                    // its first entry is the default.
                    if (selectedGradeTag == null) {
                        selectedGradeTag = App.teacherFilterData.getGradeListResultList().get(0);
                    }
                    List<TeacherFilterEntity.DataBean.TagEntity> tempList = new ArrayList<>();
                    tempList.add(selectedGradeTag);
                    showFilterList(App.teacherFilterData.getGradeListResultList(), tempList);
                    gradeIcon.setRotation(180);
                } else {
                    showMsg(R.string.invalid_data_toast);
                }
                lastClickedId = view.getId();
            }
            break;

            case R.id.mBtFilterTx:
            case R.id.mBtFilterIv: {
                //点击显示筛选
                if (filterView == null) {
                    return;
                }
                if (filterView.getVisibility() == View.VISIBLE
                        && (lastClickedId == R.id.mBtFilterTx || lastClickedId == R.id.mBtFilterIv)) {
                    filterView.setVisibility(View.GONE);
                    filterIcon.setRotation(0);
                    lastClickedId = view.getId();
                    return;
                }
                filterView.setVisibility(View.VISIBLE);
                // The gender options are rebuilt on every opening. Ids "0", "1" and "2" come from
                // tag++. "All" has type -1 and the two genders have type 0, all with paramName
                // "ssex".
                List<TeacherFilterEntity.DataBean.TagEntity> filterList = new ArrayList<>();
                int tag = 0;
                filterList.add(new TeacherFilterEntity.DataBean.TagEntity(String.valueOf(tag++),
                        getString(R.string.teacher_list_filter_tip_1), -1, "ssex"));//全部
                filterList.add(new TeacherFilterEntity.DataBean.TagEntity(String.valueOf(tag++),
                        getString(R.string.my_friend_sex_0), 0, "ssex"));
                filterList.add(new TeacherFilterEntity.DataBean.TagEntity(String.valueOf(tag++),
                        getString(R.string.my_friend_sex_1), 0, "ssex"));
                if (selectedFilterTag == null) {
                    selectedFilterTag = filterList.get(0);
                }
                List<TeacherFilterEntity.DataBean.TagEntity> tempList = new ArrayList<>();
                tempList.add(selectedFilterTag);
                showFilterList(filterList, tempList);
                filterIcon.setRotation(180);
                lastClickedId = view.getId();
            }
            break;

            case R.id.mBtPublish:
                //立即发布
                DemandPublishActivity.onStartActivity();
                break;

            case R.id.mBtOpenLocation:
                //打开定位权限
                if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    PermissionHelper.requestPermissions((BaseActivity) mActivity,
                            DemandListFragment::startLocation, this::onLocationPermissionDenied,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    AppUtil.getInstance().openAppDetails();
                }
                break;

            case R.id.mLlAutoLocation:
                //区域定位
                updateLocationSelection(true);
                refreshDemandList();
                break;

            default:
                // Any other id goes to the base class handler.
                super.onClick(view);
                break;
        }
    }

    private void onLocationPermissionDenied() {
        showMsg(getString(R.string.permission_toast));
    }

    private void onProvinceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rebuilds the city column, and with it the district column, then marks the province.
        // Nothing is saved at this step.
        RegionEntity entity = provinceAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        loadCityList(position);
        provinceAdapter.setSelectedCode(entity.getCode());
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        // The order at the end matters. The recyclers come first, then regionData, which
        // loadProvinceList parses. loadProvinceList in turn builds the three adapters that
        // restoreLocationSelection needs.
        LogUtils.logVerbose(TAG, "initView");
        statusView = view.findViewById(R.id.multiple_status_view);
        refreshLayout = view.findViewById(R.id.mRefreshLayout);
        searchEdit = view.findViewById(R.id.mEt);
        locationText = view.findViewById(R.id.mBtFilterLocationTx);
        locationIcon = view.findViewById(R.id.mBtFilterLocationIv);
        TextView subjectText = view.findViewById(R.id.mBtFilterSubjectTx);
        subjectIcon = view.findViewById(R.id.mBtFilterSubjectIv);
        TextView gradeText = view.findViewById(R.id.mBtFilterGradeTx);
        gradeIcon = view.findViewById(R.id.mBtFilterGradeIv);
        TextView filterText = view.findViewById(R.id.mBtFilterTx);
        filterIcon = view.findViewById(R.id.mBtFilterIv);
        demandRecycler = view.findViewById(R.id.mRv);

        filterView = view.findViewById(R.id.mFilterView);
        filterRecycler = view.findViewById(R.id.mRvFilter);

        provinceRecycler = view.findViewById(R.id.recycler_province);
        cityRecycler = view.findViewById(R.id.recycler_city);
        areaRecycler = view.findViewById(R.id.recycler_area);
        areaLayout = view.findViewById(R.id.mLlArea);
        setLocationTitle = view.findViewById(R.id.mTvSetLocationTitle);
        autoLocationLayout = view.findViewById(R.id.mLlAutoLocation);
        autoLocationChildLayout = view.findViewById(R.id.mLlAutoLocationChild);
        autoAddressText = view.findViewById(R.id.mTvAutoAddress);
        openLocationButton = view.findViewById(R.id.mBtOpenLocation);

        publishButton = view.findViewById(R.id.mBtPublish);

        View searchButton = view.findViewById(R.id.mBtSearch);
        searchButton.setOnClickListener(this);

        publishButton.setOnClickListener(this);
        locationText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        subjectText.setOnClickListener(this);
        subjectIcon.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        gradeIcon.setOnClickListener(this);
        filterText.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        filterView.setOnClickListener(this);
        openLocationButton.setOnClickListener(this);
        autoLocationLayout.setOnClickListener(this);

        refreshLayout.g(this);
        setRefreshHeader(refreshLayout);
        setRefreshFooter(refreshLayout);
        initRecyclerView();
        loadRegionData();
        loadProvinceList();
        restoreLocationSelection();
    }

    @Override
    public void initPresenter() {
        // The presenter receives the host activity and this fragment as its view.
        presenter = new DemandListPresenter(mActivity, this);
    }

    @Override
    public void updateListViewData(List<?> list) {
        // A null or empty result shows the empty-state view first. The base update runs and then
        // the local update, with no scroll to the bottom.
        if ((list == null || list.isEmpty())) {
            showEmptyView(R.mipmap.ic_no_data, R.string.search_empty_tip_1, R.string.search_empty_tip_2);
        }
        super.updateListViewData(list, false);
        updateListData(list, false);
    }

    @Override
    public void updateListViewData(List<?> list, boolean flag) {
        // When flag is true, updateListData scrolls to the last item after the new data is set.
        super.updateListViewData(list);
        updateListData(list, flag);
    }

    @Override
    public String getSearchKey() {
        // Returns "" before the views are bound.
        if (searchEdit == null) {
            return "";
        }
        return searchEdit.getText().toString();
    }

    @Override
    public void requestFirstData() {
        // Runs the base request first, then posts MainActivity's scroll-to-top runnable; the cast
        // requires the host activity to be a MainActivity.
        super.requestFirstData();
        LogUtils.logVerbose(TAG, "getFirstData");
        if (demandRecycler != null && getActivity() != null) {
            demandRecycler.post(((MainActivity) getActivity()).getScrollToTopRunnable());
        }
    }

    @Override
    public void showChildList(List<ChildEntity.DataBean> list) {
        // An empty or null list returns early, leaving the grid as it was.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (filterRecycler != null) {
            filterRecycler.setVisibility(View.VISIBLE);
        }
        List<TeacherFilterEntity.DataBean.TagEntity> allList = new ArrayList<>();
        TeacherFilterEntity.DataBean.TagEntity selected = null;
        for (ChildEntity.DataBean dataBean : list) {
            // Each child becomes a tag. Its keyword is "name-address" and its id is the child's
            // location string, which onFilterItemClick splits as "longitude,latitude". A child
            // with no location gets the teacher_list_tip_9 suffix and an empty id, so
            // onFilterItemClick rejects it.
            TeacherFilterEntity.DataBean.TagEntity entity = new TeacherFilterEntity.DataBean.TagEntity(
                    String.format("%s-%s", dataBean.getName(), dataBean.getAddress()));
            if (!TextUtils.isEmpty(dataBean.getLocation())) {
                entity.setId(dataBean.getLocation());
            } else {
                entity.setKeyword(String.format("%s-%s", dataBean.getName(), getString(R.string.teacher_list_tip_9)));
                entity.setId("");
            }
            entity.setChildId(dataBean.getId());//设置孩子ID
            entity.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_LOCATION);//标为孩子
            allList.add(entity);
            //设置当前选中项
            if (!TextUtils.isEmpty(currentLocation.getChildId())
                    && currentLocation.getChildId().equals(entity.getChildId())) {
                selected = entity;
            }
        }
        if (teacherFilterAdapter != null) {
            // The data is set, then the height is recalculated, then the highlight is applied.
            teacherFilterAdapter.setList(allList);
            resizeFilterRecycler();
            teacherFilterAdapter.setSelectedTag(selected);
        }
    }

    @Override
    public List<TeacherFilterEntity.DataBean.TagEntity> getSelectedTags() {
        // Returns grade, subject and gender, in that order, skipping nulls. A default "All" entry
        // stored when a panel was opened is included. selectedKeywordTag is not returned; a child
        // choice is recorded in currentLocation instead.
        List<TeacherFilterEntity.DataBean.TagEntity> tempList = new ArrayList<>();
        if (selectedGradeTag != null) {
            tempList.add(selectedGradeTag);
        }
        if (selectedSubjectTag != null) {
            tempList.add(selectedSubjectTag);
        }
        if (selectedFilterTag != null) {
            tempList.add(selectedFilterTag);
        }
        return tempList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAPSLocationCallback(APSLocationCallbackEvent event) {
        // Events are ignored while a ConversationActivity is in the foreground.
        if (MyActivityManager.getInstance().getCurrentActivity() instanceof ConversationActivity) {
            return;
        }
        locationEvent = event;
        if (locationEvent != null) {
            currentLocation = DataPreferences.getInstance().getCurrentLocation();
            // The saved location is read again first. Auto location stays selected only when
            // neither a child nor a district is saved; otherwise only the highlight is removed.
            // The picker is then restored from the saved values. The list is not reloaded here.
            updateLocationSelection(TextUtils.isEmpty(currentLocation.getChildId())
                    && TextUtils.isEmpty(currentLocation.getAdCode()));
            if (autoAddressText != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                autoAddressText.setText(locationEvent.getAddress());
            }
            restoreLocationSelection();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down refresh restarts from the first page.
        LogUtils.logVerbose(TAG, "onRefresh");
        requestFirstData();
    }

    /**
     * 滑动到底部
     */
    private void scrollToBottom() {
        // The last index is itemCount - 1, which is -1 when the adapter is empty.
        demandRecycler.scrollToPosition(demandAdapter.getItemCount() - 1);
    }

    private void updateListData(List<?> list, boolean flag) {
        // Dismisses the loading indicator, updates the refresh layout, then sets the new data.
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.b(true);
            refreshLayout.h(true);
            refreshLayout.p(true);
        }
        if (flag && demandRecycler != null) {
            // The scroll is posted before setList but runs 10ms later, so it sees the new item
            // count.
            demandRecycler.postDelayed(DemandListFragment.this::scrollToBottom, 10);
        }
        // A null list leaves the adapter's current data in place.
        if (list != null && demandAdapter != null) {
            demandAdapter.setList((List) list);
        }
    }

    private void resetFilterArrows() {
        // Every null-checked arrow goes back to rotation 0, so this is safe to call before the
        // views are bound.
        if (locationIcon != null) {
            locationIcon.setRotation(0);
        }
        if (subjectIcon != null) {
            subjectIcon.setRotation(0);
        }
        if (gradeIcon != null) {
            gradeIcon.setRotation(0);
        }
        if (filterIcon != null) {
            filterIcon.setRotation(0);
        }
    }

    // 等待RecyclerView完成测量后再调整高度
    private void resizeFilterRecycler() {
        // The height is reset to WRAP_CONTENT first, so a cap from an earlier list does not stay
        // in place. The layout params cast requires the grid's parent to be a LinearLayout.
        if (filterRecycler == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterRecycler.getLayoutParams();
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        filterRecycler.setLayoutParams(layoutParams);
        filterRecycler.post(this::limitFilterHeight);
    }

    private void limitFilterHeight() {
        // Caps the grid at half the screen height. For example, on a 2000px screen a measured
        // 1300px becomes 1000px, while 800px stays at wrap content. Nothing is done if the
        // activity is finishing.
        if (filterRecycler == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterRecycler.getLayoutParams();
        if (filterRecycler.getMeasuredHeight() > (int) (ScreenUtil.getScreenHeight(mActivity) * 0.5f)) {
            layoutParams.height = (int) (ScreenUtil.getScreenHeight(mActivity) * 0.5f);
            filterRecycler.setLayoutParams(layoutParams);
        }
    }

    private void hideFilterView() {
        // Arrows are reset even when the panel view is missing.
        resetFilterArrows();
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
    }

    /**
     * 布局变化后让当前位置的列表项获取焦点
     */
    protected void focusCurrentItem() {
        // Focus is requested only when currentPosition is within the adapter and its view is
        // currently laid out; otherwise findViewByPosition gives null and nothing happens.
        if (demandAdapter == null) {
            return;
        }
        if (demandAdapter.getItemCount() > currentPosition) {
            View childView = null;
            if (layoutManager != null) {
                childView = layoutManager.findViewByPosition(currentPosition);
            }
            if (childView != null) {
                childView.requestFocus();
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // The base class runs first, then this fragment binds its own views.
        super.initViews(view);
        initView(view);
    }

    @Override
    protected void initTypeface() {
        // Besides the base work, this clears the grade selection and calls setDataLoaded(true).
        super.initTypeface();
        LogUtils.logVerbose(TAG, "initData");
        selectedGradeTag = null;
        setDataLoaded(true);
    }

    @Override
    protected void loadInitialData() {
        // Asks the presenter for the filter options.
        if (presenter != null) {
            presenter.loadFilterOptions();
        }
    }

    @Override
    public void showFilterData(TeacherFilterEntity.DataBean dataBean) {
        // Stores the options through AppUtil instead of keeping them in this fragment.
        AppUtil.getInstance().setFilterData(dataBean);
    }

    @Override
    public void onPause() {
        // Closes the panel so it is not left open when the user returns.
        super.onPause();
        hideFilterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logVerbose(TAG, "onResume");
        if (filterView != null && filterView.getVisibility() == View.VISIBLE
                && (lastClickedId == R.id.mBtFilterLocationTx || lastClickedId == R.id.mBtFilterLocationIv)) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                APSLocationUtil.getInstance().startLocation();
                if (autoAddressText != null) {
                    autoAddressText.setText(R.string.set_location_dialog_tip_4);
                }
                if (openLocationButton != null) {
                    openLocationButton.setVisibility(View.GONE);
                }
            } else {
                currentLocation = DataPreferences.getInstance().getCurrentLocation();
                restoreLocationSelection();
            }
        } else {
            currentLocation = DataPreferences.getInstance().getCurrentLocation();
            restoreLocationSelection();
        }
        if (DataPreferences.getInstance().getUserType() == 2) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        focusCurrentItem();
    }

    @Override
    public void onDestroy() {
        if (demandRecycler != null) {
            demandRecycler.removeOnLayoutChangeListener(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshMainDataEvent event) {
        if (event.getType() == MainActivity.questionTabIndex) {
            LogUtils.logVerbose(TAG, "refreshData");
            requestFirstData();
        }
    }

    /**
     * This is the public entry point for the next page, also used by onLoadMore. It does nothing
     * if no presenter exists.
     */
    public void loadMoreDemands() {
        if (presenter != null) {
            presenter.loadNextData();
        }
    }
}
