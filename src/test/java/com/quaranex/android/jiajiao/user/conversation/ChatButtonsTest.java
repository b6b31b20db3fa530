/*
 * Runs against the backend behind Im with the parent logged in by Im.parentWithTeacher. The first
 * test makes a contract, installs the served Alipay SDK, pays from the first shortcut button and
 * expects the failure toast. It then logs in with user type 1 to agree, pay and add a timed class,
 * and returns to type 2 to pay and settle. The reopened chat's third button then leads to the
 * evaluation. The second test grants fine location, taps the second button, simulates a GPS fix
 * and reads the origin the server stores for the conversation.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.ui.activity.EvaluateActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** J46: the parent's first shortcut button in the chat pays the contract still unpaid with this teacher (the served Alipay SDK answers unpaid); the second sends the location fix for a route to the teacher; the third rates the newest begun class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatButtonsTest {

    @Test
    public void parentPaysThePendingContractFromTheChat() throws Exception {
        Im.parentWithTeacher();
        int id = Im.contract();
        Backend.installAlipay();

        Activity chat = Im.openChat(Im.teacher);
        TextView button = chat.findViewById(R.id.mBtParent1);
        // Waiting for the first button to read message_teacher_bt_2 ensures the unpaid contract
        // has loaded before the tap.
        Screen.until(() -> chat.getString(R.string.message_teacher_bt_2).contentEquals(button.getText()));
        button.performClick();
        Screen.until(() -> Screen.root(chat).findViewById(R.id.mTvAmount) != null);
        Screen.root(chat).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> chat.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The payment failed, so parent_payment_status on the backend is still 0.
        assertEquals(0, Im.server.contracts.contract(id).get("parent_payment_status"));

        // agreed and paid, with a class begun and not yet rated: the third button opens its evaluation
        Im.login("13900000002", 1);
        DataCenter.getInstance().confirmTeacherContract(id).blockingFirst();
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        DataCenter.getInstance().createClass(id, "", "90", "120").blockingFirst();
        int classId = DataCenter.getInstance().getContractDetail(id).blockingFirst().getData().getClassList().get(0).getId();
        DataCenter.getInstance().submitClassTime(classId, "2030-01-01 10:00:00", "", 0).blockingFirst();
        // Back on user type 2, the second payment and markPaid leave the contract paid by both
        // sides.
        Im.login("13900000001", 2);
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        Im.server.contracts.markPaid(id);
        // A new chat is opened so the buttons reflect the changed contract.
        Activity again = Im.openChat(Im.teacher);
        Screen.until(() -> again.findViewById(R.id.mBtParent3).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.mBtParent3).performClick();
        Activity evaluate = Screen.front();
        assertEquals(EvaluateActivity.class, evaluate.getClass());
        // The evaluation screen gets the begun class's id under the classId extra.
        assertEquals(classId, evaluate.getIntent().getExtras().getInt("classId"));
    }

    @Test
    @Config(shadows = ChatButtonsTest.PhoneGeocoder.class)
    public void theSecondButtonSendsTheFixForARouteToTheTeacher() throws Exception {
        Im.parentWithTeacher();
        // Fine location is granted before the chat opens, ahead of the tap that needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity chat = Im.openChat(Im.teacher);
        Screen.until(() -> chat.findViewById(R.id.mBtParent2).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.mBtParent2).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.921444);
        fix.setLongitude(116.443136);
        // A fix at latitude 39.921444 and longitude 116.443136 comes back from the server as the
        // origin string "39.921444,116.443136", latitude first and joined by a comma.
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screen.until(() -> Im.server.conversations.origin(Im.me, Im.teacher) != null);
        assertEquals("39.921444,116.443136", Im.server.conversations.origin(Im.me, Im.teacher));
    }

    /** A phone's geocoder: every fix lies in one district (Robolectric's answers no address). */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns a single address with a sub-locality
         * and one address line, so the caller always gets an entry.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setSubLocality("朝阳区");
            address.setAddressLine(0, "北京市朝阳区");
            return List.of(address);
        }
    }
}
