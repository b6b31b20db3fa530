package com.quaranex.android.jiajiao.user.contract;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Test helper for the contract tests: users, a signed contract and the rows of a list. */
final class Contracts {
    static final String TEACHER = "13800000001";
    static final String PARENT = "13800000002";

    private Contracts() {
    }

    /** Backend.login on a device with an ANDROID_ID, after the privacy agreement. */
    static void login(BackendServer server, String phone, int userType) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        DataPreferences.getInstance().setAgreePrivacy(true);
        Backend.login(server, phone, userType);
    }

    /** A teacher's service and the contract a parent signs on it, made by the app's own requests; the parent stays logged in. */
    static int sign(BackendServer server) {
        login(server, TEACHER, 1);
        DataCenter.getInstance().addService("Maths", "120", "90").blockingFirst();
        login(server, PARENT, 2);
        return DataCenter.getInstance().confirmContract(new ConfirmContractBody(1, 1)).blockingFirst().getData().getContractId();
    }

    /** Signed, agreed by the teacher and paid by both sides; the parent stays logged in. */
    static int running(BackendServer server) {
        int id = sign(server);
        login(server, TEACHER, 1);
        DataCenter.getInstance().confirmTeacherContract(id).blockingFirst();
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        login(server, PARENT, 2);
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        server.contracts.markPaid(id);
        return id;
    }

    static RecyclerView rows(Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        Screen.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    /** Taps OK on the front dialog and lets the posted work (toasts) run. */
    static void ok(Activity activity) {
        Screen.root(activity).findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
