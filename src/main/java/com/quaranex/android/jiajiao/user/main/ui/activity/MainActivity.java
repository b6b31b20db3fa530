/*
 * Hosts four tab fragments in a ViewPager2 with swiping turned off. Pages change only through the
 * bottom tab views or a SwitchFragmentMainEvent, and both go through switchTab. On creation it
 * builds or reuses the fragments and shows home. It then asks the presenter for an app update and,
 * for a logged-in user, syncs friend info and money, and finally opens any chat from an offline
 * push. Its EventBus handlers forward call status and keep-alive events to the presenter with the
 * room id and session time from DataTRTCPreferences. The view callbacks show update and report
 * dialogs, the unread count and a status notification.
 */
package com.quaranex.android.jiajiao.user.main.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.demand.ui.fragment.DemandListFragment;
import com.quaranex.android.jiajiao.user.home.ui.fragment.HomeFragment;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.interfaces.MainContract;
import com.quaranex.android.jiajiao.user.main.presenter.MainPresenter;
import com.quaranex.android.jiajiao.user.main.ui.fragment.COrMFragment;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetUserTypeActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;
import com.quaranex.android.jiajiao.user.publics.event.AgroaCallStatus;
import com.quaranex.android.jiajiao.user.publics.event.CallKeepAliveEvent;
import com.quaranex.android.jiajiao.user.publics.event.RefreshMainDataEvent;
import com.quaranex.android.jiajiao.user.publics.event.SwitchFragmentMainEvent;
import com.quaranex.android.jiajiao.user.publics.runnable.ScrollToTopRunnable;
import com.quaranex.android.jiajiao.user.publics.service.DownloadService;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogUpdate;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.teacher.ui.fragment.TeacherListFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab host: home, teachers, demands and mine (COrMFragment), switched by the bottom tabs and by
 * SwitchFragmentMainEvent.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {

    /**
     * The four tab indexes are positions both in fragments and in tabIds, so the order of those
     * arrays must match these values.
     */
    public static final int homeTabIndex = 0;
    public static final int teacherTabIndex = 1;
    public static final int questionTabIndex = 2;
    public static final int mineTabIndex = 3;
    /**
     * A fixed id means each handleUserStatus call replaces the previous notification instead of
     * adding another.
     */
    private static final int USER_STATUS_NOTIFICATION_ID = 3001;

    public static int currentPageIndex;
    public static int selectedDemandPosition;
    /**
     * When false, showUpdate stores the data but shows no dialog.
     */
    public static boolean shouldRefresh = true;
    /**
     * Holds the latest update data, set even when no dialog is shown.
     */
    public static AppUpdateEntity.BaseData updateData;

    /**
     * Indexed by tab index and filled once in initView; the pager and the tab helpers all read
     * from it.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final int[] tabIds = {R.id.tab_home, R.id.tab_teacher, R.id.tab_demand, R.id.tab_mine};
    private ViewPager2 viewPager;
    private TextView tvUnreadCount;
    private ScrollToTopRunnable scrollToTopRunnable;

    /** The first time, the guide (SplashActivity) opens instead; leaving it comes back here. */
    public static void onStartActivity() {
        AppUtil.getInstance().sendPendingActivity(DataPreferences.getInstance().isGuideShown() ? MainActivity.class : SplashActivity.class);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is created with this activity's context and this activity as its view.
        mPresenter = new MainPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.main_activity);
        scrollToTopRunnable = new ScrollToTopRunnable(this);
        // After recreation the FragmentManager has already restored the pager's fragments. Reusing
        // them keeps this array pointing at the shown instances; otherwise selectSubject and
        // onScrollToTop would act on new fragments that are never displayed.
        fragments[homeTabIndex] = restoredOr(getSupportFragmentManager(), homeTabIndex, HomeFragment.newInstance());
        fragments[teacherTabIndex] = restoredOr(getSupportFragmentManager(), teacherTabIndex, TeacherListFragment.newInstance());
        fragments[questionTabIndex] = restoredOr(getSupportFragmentManager(), questionTabIndex, DemandListFragment.newInstance());
        fragments[mineTabIndex] = restoredOr(getSupportFragmentManager(), mineTabIndex, COrMFragment.newInstance());
        viewPager = findViewById(R.id.vp_main);
        tvUnreadCount = findViewById(R.id.tv_unread_count);
        // Swiping is off, so only tab clicks and events move the pager.
        viewPager.setUserInputEnabled(false);
        // A limit equal to the fragment count keeps all four pages alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the same instance held in the array, which is why the array must stay in
                // step with the pager.
                return fragments[position];
            }

            @Override
            public int getItemCount() {
                return fragments.length;
            }
        });
        // All four tabs share this activity's onClick, which matches the view id to a tab index.
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Shows home first and marks only the home tab as selected.
        switchTab(homeTabIndex);
        mPresenter.checkAppUpdate();
        // Friend sync and the money refresh run only for a logged-in user; the update check runs
        // for everyone.
        if (DataUserPreferences.getInstance().isLoggedIn(null)) {
            mPresenter.syncFriendInfo(DataUserPreferences.getInstance().getUserId(), true);
            mPresenter.refreshMoney();
        }
        // Runs last, after the tabs and presenter are set up.
        openOfflinePush();
    }

    /** The pager's fragment that the given manager restored after recreation (FragmentStateAdapter tags it "f" + position), else the new one. */
    public static Fragment restoredOr(FragmentManager manager, int position, Fragment created) {
        Fragment restored = manager.findFragmentByTag("f" + position);
        return restored != null ? restored : created;
    }

    /**
     * The app was opened from an offline chat push (WelcomeActivity kept its payload): opens the
     * chat with its sender, once.
     */
    private void openOfflinePush() {
        JsonObject entity = App.getInstance().getOfflineEntity();
        // The payload is cleared before any check, so a push opens its chat at most once, even
        // when it carries no sender.
        App.getInstance().setOfflineEntity(null);
        if (entity == null || !entity.has("sender")) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        // The sender becomes the chat id; the chat name is set only when a nickname is present.
        chatInfo.setId(entity.get("sender").getAsString());
        if (entity.has("nickname")) {
            chatInfo.setChatName(entity.get("nickname").getAsString());
        }
        ConversationActivity.start(chatInfo);
    }

    @Override
    public void onUpdateBlackList() {
        super.onUpdateBlackList();
        // After the base handling, the presenter reloads the block list.
        mPresenter.syncBlackList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user who has not chosen parent or teacher yet is asked first.
        if (DataUserPreferences.getInstance().isLoggedIn(null) && DataPreferences.getInstance().getUserType() == 0) {
            SetUserTypeActivity.onStartActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // The loop index is the tab index because tabIds is ordered like fragments; any other view
        // falls through to super.
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                switchTab(i);
                return;
            }
        }
        super.onClick(v);
    }

    private void switchTab(int index) {
        // false skips the scroll animation, so the page changes at once.
        viewPager.setCurrentItem(index, false);
        // Exactly one tab view ends up selected: the one at the given index.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragment(SwitchFragmentMainEvent event) {
        // The event's index is passed straight to switchTab, so it must be one of the tab index
        // constants.
        switchTab(event.getFragmentIndex());
    }

    /** A call's status (2: ended, also one left unreported, see TRTCVideoCallActivity.onStartActivity) goes to /agroacallstatus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgroaCallStatus(AgroaCallStatus event) {
        // The room id and session time are read from DataTRTCPreferences when the event arrives,
        // not taken from the event.
        mPresenter.reportCallStatus(event.getStatus(), DataTRTCPreferences.getInstance().getRoomId(), DataTRTCPreferences.getInstance().getSessionTime());
    }

    /** Every 10 s of a call (StartTimeRunnable) the time so far goes to /callkeepalive. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallKeepAlive(CallKeepAliveEvent event) {
        // Each keep-alive event sends the stored room id and session time.
        mPresenter.keepCallAlive(DataTRTCPreferences.getInstance().getRoomId(), DataTRTCPreferences.getInstance().getSessionTime());
    }

    public Runnable getScrollToTopRunnable() {
        return scrollToTopRunnable;
    }

    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
        // Picks the fragment shown by the pager; for the mine tab nothing is scrolled beyond the
        // base handling.
        Fragment current = fragments[viewPager.getCurrentItem()];
        if (current instanceof TeacherListFragment) {
            ((TeacherListFragment) current).scrollListToTop();
        } else if (current instanceof DemandListFragment) {
            ((DemandListFragment) current).scrollToTop();
        } else if (current instanceof HomeFragment) {
            ((HomeFragment) current).scrollToTop();
        }
    }

    /**
     * The fragments listen for RefreshMainDataEvent and reload when the type is their tab index.
     */
    public void onRefreshData() {
        // The event carries the current pager position, which equals a tab index, so only that
        // tab's fragment reloads.
        EventBus.getDefault().post(new RefreshMainDataEvent(viewPager.getCurrentItem()));
    }

    public void onUnreadCountLoaded(int count) {
        // The badge is hidden for zero or a negative count, but its text is set either way.
        tvUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvUnreadCount.setText(String.valueOf(count));
    }

    /**
     * A home subject opens the teacher list searched by that subject.
     */
    public void selectSubject(String subject) {
        // Switches tabs first, then hands the subject to the teacher list. The cast holds because
        // the teacher slot is always filled with a TeacherListFragment in initView.
        switchTab(teacherTabIndex);
        ((TeacherListFragment) fragments[teacherTabIndex]).setSearchKeyword(subject);
    }

    public void handleUserStatus(String title, boolean reNotify, boolean autoClose) {
        // The notification text is the given title, with the app name as its second line of
        // content.
        Notification notification = NotifyUtil.getInstance().createMainNotification(title, getString(R.string.app_name));
        // Without reNotify an update of this notification does not sound or vibrate again.
        if (!reNotify) {
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        }
        if (autoClose) {
            // With autoClose the notification is dismissed when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(USER_STATUS_NOTIFICATION_ID, notification);
    }

    public void showReportDialog(String id, int type, String content) {
        // Offers four reasons; the chosen one is sent, followed by a space and the content when
        // the content is non-empty. For example, reason R with content C gives "R C", and with
        // empty content just "R".
        String[] reasons = {getString(R.string.teacher_black_reason_1), getString(R.string.teacher_black_reason_2),
                getString(R.string.teacher_black_reason_3), getString(R.string.teacher_black_reason_4)};
        new AlertDialog.Builder(this)
                .setItems(reasons, (dialog, which) -> mPresenter.reportUser(id, type,
                        TextUtils.isEmpty(content) ? reasons[which] : reasons[which] + " " + content))
                .show();
    }

    @Override
    public void showUpdate(AppUpdateEntity.BaseData data) {
        // The data is stored before the shouldRefresh check, so it is kept even when no dialog
        // opens.
        updateData = data;
        if (!shouldRefresh) {
            return;
        }
        // The cancel button is hidden for a forced update, so the dialog cannot be dismissed that
        // way.
        new DialogUpdate.Builder(this)
                .withContent(data.getUpdateContent())
                .withUrl(data.getDownloadUrl())
                .withHideCancel(data.isUpgrade())
                .build()
                .show();
        // A forced update can't be declined: the app downloads it and asks to install.
        if (data.isUpgrade()) {
            startService(new Intent(this, DownloadService.class));
        }
    }
}
