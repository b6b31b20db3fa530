/*
 * Shows one demand in full and turns its state into the actions the viewer may take. The demand
 * arrives in the fragment arguments or later through bindEntity. bindEntity only accepts a demand
 * with the same id as the one already held, then fills every view and picks the buttons by user
 * type, ownership and status. bindViews must run before bindEntity, because it assigns the view
 * fields, wires the clicks to onClick and then calls the hosting DemandDetailListActivity's
 * updateView. onClick sends open and close to that activity, edit to the publish screen, chat to a
 * one-to-one conversation when the user qualifies, and the location button to an installed map app
 * or a market link.
 */
package com.quaranex.android.jiajiao.user.demand.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandDetailContract;
import com.quaranex.android.jiajiao.user.demand.presenter.DemandDetailPresenter;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class DemandDetailFragment extends BaseFragment<DemandDetailPresenter> implements DemandDetailContract.View {
    /**
     * Built from the canonical class name and used as the log tag.
     */
    public static final String TAG = DemandDetailFragment.class.getCanonicalName();

    private SimpleDraweeView portraitView;
    private TextView nameView;
    private ImageView vipIcon;
    private TextView totalTimeView;
    private TextView titleView;
    private TextView statusView2;
    private TextView priceView;
    private TextView viewsView;
    private TextView employmentView;
    private TextView genderView;
    private TextView dateView;
    private TextView locationView;
    private TextView descriptionView;
    private View bottomBackground;
    private TextView openButton;
    private TextView editButton;
    private TextView chatButton;
    private ShadowLinearLayout mLlChat2;
    private ImageView mIvChat;
    private TextView mTvChat;

    /**
     * The demand on screen; it is read from the arguments and replaced only by a bindEntity call
     * with the same id.
     */
    private BaseDemandEntity entity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demand_detail_fragment, container, false);
    }

    /**
     * Reads the demand from the arguments under extraDataBundleKey. Without arguments the field
     * stays null, so bindEntity will accept the first demand it is given.
     */
    @Override
    protected void initTypeface() {
        super.initTypeface();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity = bundle.getParcelable(ExtraDataConstant.extraDataBundleKey);
        }
    }

    @Override
    public void initPresenter() {
        // The presenter gets the host activity and this fragment as its contract view.
        presenter = new DemandDetailPresenter(getActivity(), this);
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);
    }

    public BaseDemandEntity getEntity() {
        return entity;
    }

    /**
     * Fills the whole screen from one demand. A null dateView means bindViews has not run yet; in
     * that case the host activity is finished rather than touching unassigned views. A null demand
     * is ignored.
     */
    public void bindEntity(BaseDemandEntity demandEntity) {
        LogUtils.logError(TAG, "updateView");
        if (dateView == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (demandEntity == null) {
            return;
        }
        // Once a demand is held, a demand with another id is dropped, so each fragment keeps
        // showing the demand it was created for.
        if (entity != null && entity.getId() != demandEntity.getId()) {
            return;
        }
        entity = demandEntity;


        // User type 2 never sees chat. The open and edit buttons appear only when the logged-in
        // user id equals the demand's user id. Any other user type sees chat only and never open
        // or edit.
        if (DataPreferences.getInstance().getUserType() == 2) {
            chatButton.setVisibility(View.GONE);
            mLlChat2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())
                    && DataUserPreferences.getInstance().getUserId().equals(entity.getUserid())) {
                openButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                bottomBackground.setVisibility(View.VISIBLE);
            } else {
                openButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }
        } else {
            openButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.VISIBLE);
            mLlChat2.setVisibility(View.VISIBLE);
            bottomBackground.setVisibility(View.VISIBLE);
        }

        ImageLoaderUtils.loadCircleImage(portraitView, entity.getAvatar());

        if (!TextUtils.isEmpty(entity.getNickname())) {
            nameView.setText(entity.getNickname());
        } else {
            nameView.setText("");
        }
        // Levels 1 to 5 each map to their own badge; any other level leaves the icon's visibility
        // and image as they were.
        switch (entity.getVipLevel()) {
            case 1:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.mipmap.ic_vip_1);
                break;
            case 2:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.mipmap.ic_vip_2);
                break;
            case 3:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.mipmap.ic_vip_3);
                break;
            case 4:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.mipmap.ic_vip_4);
                break;
            case 5:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.mipmap.ic_vip_5);
                break;
            default:
                break;
        }

        // Fills demand_detail_tip_2 with total hours and total contracts, then passes both numbers
        // as text keywords to be drawn in text_black. For 12 hours and 3 contracts, the keywords
        // are "12" and "3".
        SpannableString targetString = new SpannableString(getString(R.string.demand_detail_tip_2, entity.getTotalHours(), entity.getTotalContracts()));
        totalTimeView.setText(SpannableUtil.highlightKeywords(mActivity.getColor(R.color.text_black),
                targetString,
                String.valueOf(entity.getTotalHours()),
                String.valueOf(entity.getTotalContracts())));

        // Same subject join as the list row: "、" goes only between items, and null or empty
        // subjects give an empty title.
        StringBuilder builder = new StringBuilder();
        if (entity.getSubjects() != null && !entity.getSubjects().isEmpty()) {
            for (int i = 0; i < entity.getSubjects().size(); i++) {
                builder.append(entity.getSubjects().get(i));
                if (i < entity.getSubjects().size() - 1) {
                    builder.append("、");
                }
            }
        }
        titleView.setText(builder);
        // Same price line as the list row: the range goes into demand_list_item_tip_1, and the
        // helper is given size 15 and the range to style.
        if (!TextUtils.isEmpty(entity.getPriceRangeStr())) {
            String priceStr = entity.getPriceRangeStr();
            String mPriceStr = mActivity.getString(R.string.demand_list_item_tip_1, priceStr);
            CharSequence spannableString = SpannableUtil.absoluteSizeFirstMatch(15, mPriceStr, priceStr);
            priceView.setText(spannableString);
        } else {
            priceView.setText("");
        }
        if (!TextUtils.isEmpty(entity.getRequestContent())) {
            descriptionView.setText(entity.getRequestContent());
        } else {
            descriptionView.setText("");
        }
        // An empty address becomes "", so the tip_8 format always gets both the distance and a
        // location string.
        String locationStr = !TextUtils.isEmpty(entity.getClassAddress()) ? entity.getClassAddress() : "";
        locationView.setText(mActivity.getString(R.string.demand_list_item_tip_8, entity.getDistance(), locationStr));
        viewsView.setText(mActivity.getString(R.string.demand_list_item_tip_7, entity.getViewNum()));
        if (!TextUtils.isEmpty(entity.getEmploymentStatusText())) {
            employmentView.setVisibility(View.VISIBLE);
            employmentView.setText(entity.getEmploymentStatusText());
        } else {
            employmentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getTeacherGenderText())) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setText(entity.getTeacherGenderText());
        } else {
            genderView.setVisibility(View.GONE);
        }
        // Status decides both the colors and which actions work. Status 0 sets the open button to
        // demand_detail_bt_4 and enables edit and both chat controls. Statuses 1, -1 and 2 set
        // bt_5, disable edit and chat, and gray the chat box. onClick later reads the open
        // button's text to choose the action, so that label also acts as state. Any other status
        // leaves the labels and enabled flags from before.
        switch (entity.getStatus()) {
            case 0:
                titleView.setTextColor(mActivity.getColor(R.color.text_black));
                statusView2.setTextColor(mActivity.getColor(R.color.text_green));
                statusView2.setText(R.string.demand_list_item_tip_9);
                openButton.setText(R.string.demand_detail_bt_4);
                editButton.setEnabled(true);
                chatButton.setText(R.string.demand_detail_bt_1);
                chatButton.setEnabled(true);

                mLlChat2.setEnabled(true);
                mLlChat2.setBorderColor(Color.parseColor("#95C1FF"));
                mIvChat.setColorFilter(Color.parseColor("#1677FF"));
                mTvChat.setTextColor(mActivity.getColor(R.color.text_blue));
                break;
            case 1:
                titleView.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setText(R.string.demand_list_item_tip_10);
                openButton.setText(R.string.demand_detail_bt_5);
                editButton.setEnabled(false);
                chatButton.setText(R.string.demand_detail_bt_2);
                chatButton.setEnabled(false);

                mLlChat2.setEnabled(false);
                mLlChat2.setBorderColor(Color.parseColor("#DCDCDC"));
                mIvChat.setColorFilter(mActivity.getColor(R.color.text_gray_light));
                mTvChat.setTextColor(mActivity.getColor(R.color.text_gray_light));
                break;
            case -1:
                titleView.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setText(R.string.demand_list_item_tip_11);
                openButton.setText(R.string.demand_detail_bt_5);
                editButton.setEnabled(false);
                chatButton.setText(R.string.demand_detail_bt_2);
                chatButton.setEnabled(false);
                mLlChat2.setEnabled(false);
                mLlChat2.setBorderColor(Color.parseColor("#DCDCDC"));
                mIvChat.setColorFilter(mActivity.getColor(R.color.text_gray_light));
                mTvChat.setTextColor(mActivity.getColor(R.color.text_gray_light));
                break;
            case 2:
                titleView.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setTextColor(mActivity.getColor(R.color.text_gray_light));
                statusView2.setText(R.string.demand_list_item_tip_12);
                openButton.setText(R.string.demand_detail_bt_5);
                editButton.setEnabled(false);
                chatButton.setText(R.string.demand_detail_bt_2);
                chatButton.setEnabled(false);
                mLlChat2.setEnabled(false);
                mLlChat2.setBorderColor(Color.parseColor("#DCDCDC"));
                mIvChat.setColorFilter(mActivity.getColor(R.color.text_gray_light));
                mTvChat.setTextColor(mActivity.getColor(R.color.text_gray_light));
                break;
            default:
                break;
        }
        // The publish time is wrapped in demand_detail_tip_1 here, unlike the list row, which
        // shows it raw.
        if (!TextUtils.isEmpty(entity.getPublishedAt())) {
            dateView.setText(getString(R.string.demand_detail_tip_1, entity.getPublishedAt()));
        } else {
            dateView.setText("");
        }
    }

    /**
     * Shared click handler for every control registered in bindViews; it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Does nothing unless isLoggedIn passes. Inside a DemandDetailListActivity, a bt_4 label
        // calls performAction(1) and any other label calls performAction(0). In any other host the
        // click has no effect.
        if (id == R.id.btn_open) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            if (getActivity() != null && getActivity() instanceof DemandDetailListActivity) {
                if (getString(R.string.demand_detail_bt_4).equals(openButton.getText().toString())) {
                    ((DemandDetailListActivity) getActivity()).performAction(1);
                } else {
                    ((DemandDetailListActivity) getActivity()).performAction(0);
                }
            }
        } else if (id == R.id.btn_edit) {
            if (entity == null) {
                return;
            }
            // Editing hands the held demand to the publish screen; a null demand ignores the
            // click.
            DemandPublishActivity.launchActivityInBackground(entity);
        } else if (id == R.id.btn_chat || id == R.id.btn_chat_2) {
            if (entity == null) {
                return;
            }
            // The current user must exist in the local user store, or the click is dropped without
            // a message.
            BaseUserEntity baseUserEntity = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
            if (baseUserEntity == null) {
                return;
            }
            // Users with ids up to 80001000, or user type 1 with a verified platform contract, may chat
            if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())
                    && Integer.parseInt(DataUserPreferences.getInstance().getUserId()) <= 80001000
                    || (DataPreferences.getInstance().getUserType() == 1 && baseUserEntity.getPlatformContractVerified() == 2)
            ) {
                // The conversation's id is the demand owner's user id, and its name is the owner's
                // nickname.
                ChatInfo chatInfo = new ChatInfo();
                // one-to-one conversation
                chatInfo.setType(1);
                chatInfo.setId(entity.getUserid());
                chatInfo.setChatName(entity.getNickname());
                ConversationActivity.start(chatInfo);
            } else {
                // Users who fail both chat conditions only get a toast.
                showMsg(R.string.demand_detail_toast_1);
            }
        } else if (id == R.id.mBtLocation) {
            if (entity == null || TextUtils.isEmpty(entity.getLocation())) {
                return;
            }
            // The location is expected as "longitude,latitude": "116.4,39.9" gives latitude 39.9
            // and longitude 116.4. A value with no comma does nothing.
            String[] locals = entity.getLocation().split(",");
            if (locals.length > 1) {
                navigateToMap(Double.parseDouble(locals[1]), Double.parseDouble(locals[0]), entity.getClassAddress());
            }
        }
    }

    /**
     * Builds one route intent per installed map app, each locked to its package with setPackage. A
     * null destination name is encoded as "".
     */
    private void navigateToMap(double latitude, double longitude, String destinationName) {
        List<Intent> intentList = new ArrayList<>();
        if (isPackageInstalled("com.autonavi.minimap")) {
            String url = "amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(destinationName != null ? destinationName : "") + "&dev=0&t=0";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.autonavi.minimap");
            intentList.add(intent);
        }
        if (isPackageInstalled("com.baidu.BaiduMap")) {
            // 构建路线规划的URI
            String uri = "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude +
                    "|name:" + Uri.encode(destinationName != null ? destinationName : "") +
                    "&mode=driving&src=" + getString(R.string.app_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.baidu.BaiduMap");
            intentList.add(intent);
        }
        // The first intent is removed from the list to become the chooser's target, and the rest
        // go in EXTRA_INITIAL_INTENTS; removing it first keeps it from being offered twice. With a
        // single app the extra array is empty.
        if (!intentList.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), "选择地图应用");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Intent[0]));
            startActivity(chooserIntent);
        } else {
            // With no map app installed, opens a market page for one map package. If starting that
            // activity throws, the message is logged and installed_empty_toast is shown.
            try {
                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception e) {
                LogUtils.logErrorRaw(TAG, e.getMessage());
                showMsg(R.string.installed_empty_toast);
            }
        }
    }

    /**
     * False when the fragment has no host or the host is finishing.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the host is gone or finishing, onDestroy is invoked here before the normal pause.
     */
    @Override
    public void onPause() {
        if (!isActivityAlive()) {
            onDestroy();
        }
        super.onPause();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; that exception is turned
     * into false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = App.getInstance().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Assigns every view field bindEntity needs and points all clickable controls at onClick. The
     * location button is only a local variable because onClick matches it by id.
     */
    public void bindViews(View view) {
        portraitView = view.findViewById(R.id.mIvPortrait);
        nameView = view.findViewById(R.id.mTvName);
        vipIcon = view.findViewById(R.id.mIvVipUser);
        totalTimeView = view.findViewById(R.id.mIvTotalTime);
        titleView = view.findViewById(R.id.title);
        statusView2 = view.findViewById(R.id.mTvStatus);
        priceView = view.findViewById(R.id.price);
        viewsView = view.findViewById(R.id.views);
        employmentView = view.findViewById(R.id.mTvEmployment);
        genderView = view.findViewById(R.id.mTvGender);
        dateView = view.findViewById(R.id.mTvDate);
        locationView = view.findViewById(R.id.location);
        TextView mBtLocation = view.findViewById(R.id.mBtLocation);
        descriptionView = view.findViewById(R.id.description);
        bottomBackground = view.findViewById(R.id.mVBgBottom);
        openButton = view.findViewById(R.id.btn_open);
        editButton = view.findViewById(R.id.btn_edit);
        chatButton = view.findViewById(R.id.btn_chat);
        mLlChat2 = view.findViewById(R.id.btn_chat_2);
        mIvChat = view.findViewById(R.id.mIvChat);
        mTvChat = view.findViewById(R.id.mTvChat);

        openButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        mLlChat2.setOnClickListener(this);
        mBtLocation.setOnClickListener(this);
        // Called last, after all fields and listeners are set, because bindEntity finishes the
        // host while dateView is still null.
        if (getActivity() != null && getActivity() instanceof DemandDetailListActivity) {
            ((DemandDetailListActivity) getActivity()).updateView();
        }
    }
}
