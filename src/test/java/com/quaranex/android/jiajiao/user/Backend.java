package com.quaranex.android.jiajiao.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Test helper: the backend stand-in on a free local port, with the app pointed at it. */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        System.setProperty("jiajiao.backend", "http://localhost:" + server.start(0));
        return server;
    }

    /** Logs in by phone and SMS code through DataCenter (LoginBody keeps the password it signs with) and stores the user as LoginPresenter does; userType 1 teacher, 2 parent. */
    public static void login(BackendServer server, String phone, int userType) {
        DataCenter.getInstance().sendMobileCode(phone).blockingFirst();
        TeacherEntity entity = DataCenter.getInstance().loginByPhone(phone, server.lastCode(phone)).blockingFirst();
        DataUserPreferences.getInstance().saveUser(entity.getData());
        DataPreferences.getInstance().setUserType(userType);
        DataCenter.getInstance().setUserType(userType).blockingFirst();
    }

    /** The device has the Alipay app: an activity taking alipays:// links, which AppUtil.isAlipayNotInstalled looks for. The served Alipay SDK then answers unpaid. */
    public static void installAlipay() throws Exception {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Alipay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
    }
}
