/*
 * Exercises the teacher profile screen, UserInfoEditActivity, and what each of its rows saves at a
 * local backend. openProfile logs in with PHONE, saves a nickname and waits for the page to show
 * it. Each test then taps a row, works through the editor activity, dialog or login screen it
 * opens, and reads the stored user back with saved(). PlaceGeocoder replaces the platform Geocoder
 * only in the test that names it in @Config. The log-out and delete tests log in again with the
 * same PHONE and compare user ids to tell a kept account from a new one.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.Steps;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.EditInfoActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.UserInfoEditActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** J54, J56-J61: the profile page, its field editor, log-out and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Shared by the setup and the re-login tests, so the id comparisons refer to the same number.
     */
    private static final String PHONE = "13800000002";
    private BackendServer server;
    /**
     * Reassigned by referrerIdIsSavedOnce when it reopens the page.
     */
    private Activity profile;

    @Before
    public void openProfile() throws Exception {
        // a device always has an ANDROID_ID; once the privacy policy is agreed the signed requests send it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = Backend.start();
        Backend.login(server, PHONE, 1);
        DataCenter.getInstance().updateUserInfo("nickname", "Anna").blockingFirst();
        profile = Screen.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class));
        // The whole decor view's text is searched, because the nickname row is not looked up by id
        // here.
        Screen.until(() -> Screen.text(profile.getWindow().getDecorView()).contains("Anna"));
    }

    /** J54: the editor opens with the nickname; save stays off for an empty, unchanged or 1-character name; a valid one is saved. */
    @Test
    public void nicknameNeedsTwoCharactersAndIsSaved() {
        Steps.tap(profile.findViewById(R.id.mBtNicknameTeacher));
        Activity edit = Screen.front();
        assertEquals(EditInfoActivity.class, edit.getClass());
        EditText text = edit.findViewById(R.id.et);
        TextView save = edit.findViewById(R.id.mBtSave);
        assertEquals("Anna", text.getText().toString());
        // Save starts disabled because the text still equals the stored nickname.
        assertFalse(save.isEnabled());
        text.setText("");
        assertFalse(save.isEnabled());
        text.setText("B");
        assertFalse(save.isEnabled());
        text.setText("Bella");
        assertTrue(save.isEnabled());
        Steps.tap(save);
        // Saving finishes the editor, so the stored nickname is read only after isFinishing turns
        // true.
        Screen.until(edit::isFinishing);
        assertEquals("Bella", saved().getNickname());
    }

    /** J54: a teacher picks a sex in the sex row's dialog; it is saved and the row shows it. */
    @Test
    public void sexIsPickedInTheDialogAndSaved() {
        Steps.tap(profile.findViewById(R.id.mBtSexTeacher));
        // The sex dialog is a separate window, reached through Screen.root of the profile.
        TextView female = Screen.root(profile).findViewById(R.id.btn_sex_0);
        assertEquals(profile.getString(R.string.my_friend_sex_0), female.getText().toString());
        female.performClick();
        // Picking btn_sex_0 stores the string "1", so the button index and the stored value
        // differ.
        Screen.until(() -> "1".equals(saved().getSex()));
        Screen.until(() -> Screen.text(profile.findViewById(R.id.mBtSexTeacher)).contains(profile.getString(R.string.my_friend_sex_0)));
    }

    /** J56: the location row's dialog takes the GPS fix (platform LocationManager and Geocoder) and saves its address with the coordinates; the row shows it. */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationFromTheGpsFixIsSaved() {
        // Location permissions are granted before the row is tapped, so they are in place when the
        // dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Steps.tap(profile.findViewById(R.id.mBtLocationTeacher));
        View dialog = Screen.root(profile);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.44);
        // The simulated fix goes to listeners registered with the shadow LocationManager;
        // PlaceGeocoder then turns it into an address.
        shadowOf((LocationManager) profile.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView shown = dialog.findViewById(R.id.mTvLocation);
        // startsWith allows the shown text to carry more after the address line.
        Screen.until(() -> shown.getText().toString().startsWith("北京市朝阳区建国路88号"));
        dialog.findViewById(R.id.mBtOpen).performClick();
        // The coordinates are stored as longitude then latitude, for example 116.44,39.92 for the
        // fix above.
        Screen.until(() -> "116.44,39.92".equals(saved().getLocation()));
        assertTrue(saved().getAddress().startsWith("北京市朝阳区建国路88号"));
        Screen.until(() -> Screen.text(profile.findViewById(R.id.mBtLocationTeacher)).contains("北京市朝阳区建国路88号"));
    }

    /** J56: a typed address is saved without coordinates. */
    @Test
    public void typedAddressIsSaved() {
        Steps.tap(profile.findViewById(R.id.mBtLocationTeacher));
        View dialog = Screen.root(profile);
        ((EditText) dialog.findViewById(R.id.mEt)).setText("上海市浦东新区世纪大道100号");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> "上海市浦东新区世纪大道100号".equals(saved().getAddress()));
        // A typed address stores an empty location string instead of coordinates.
        assertEquals("", saved().getLocation());
    }

    /** The device's reverse geocoder (a platform service with no backend here): one place at 39.92,116.44. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Matches only when the fix's doubles arrive unchanged, because it compares with !=;
            // any other point yields an empty list and therefore no address.
            if (latitude != 39.92 || longitude != 116.44) return Collections.emptyList();
            Address place = new Address(Locale.CHINA);
            place.setSubLocality("朝阳区");
            place.setAddressLine(0, "北京市朝阳区建国路88号");
            return Collections.singletonList(place);
        }
    }

    /**
     * Returns only the user part of the teacher info, fetched afresh on each call so polling sees
     * new values.
     */
    private static BaseUserEntity saved() {
        return DataCenter.getInstance().getTeacherInfo().blockingFirst().getData().getInfo();
    }

    /** J57: the phone row opens the login screen in binding mode; the SMS code binds the new number and the screen closes. */
    @Test
    public void phoneIsBoundWithAnSmsCode() {
        Steps.tap(profile.findViewById(R.id.mBvTelTeacher));
        Activity login = Screen.front();
        assertEquals(LoginActivity.class, login.getClass());
        // In binding mode the agreement row is hidden, unlike a normal login.
        assertEquals(View.GONE, login.findViewById(R.id.mLlAgreement).getVisibility());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000009");
        Steps.tap(login.findViewById(R.id.bt_verification_code));
        // Polls the server until it has recorded a code for the new number, because sending the
        // code is asynchronous.
        Screen.until(() -> server.lastCode("13900000009") != null);
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(server.lastCode("13900000009"));
        Steps.tap(login.findViewById(R.id.bt_login));
        Screen.until(login::isFinishing);
        // Only after the screen finishes is the profile's phone expected to be the new number.
        assertEquals("13900000009", saved().getPhone());
    }

    /** J58: with WeChat on the phone, binding stores the WeChat open id at the backend and the row shows it bound. */
    @Test
    public void weChatIsBound() {
        // Agreeing the privacy policy and installing the WeChat package both happen before the
        // bind tap.
        DataPreferences.getInstance().setAgreePrivacy(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(profile.getPackageManager()).installPackage(wechat);
        TextView row = profile.findViewById(R.id.mTvWxOpenIdTeacher);
        // The row shows the unbound text (right_3) before binding and the bound text (right_1)
        // after it.
        assertEquals(profile.getString(R.string.teacher_info_bind_wx_right_3), row.getText().toString());
        Steps.tap(profile.findViewById(R.id.mBtBindWxTeacher));
        Screen.until(() -> profile.getString(R.string.teacher_info_bind_wx_right_1).contentEquals(row.getText()));
        assertFalse(TextUtils.isEmpty(saved().getWechatOpenid()));
    }

    /** J59: the referrer id takes digits only (at most 8), is saved, and cannot be changed once set. */
    @Test
    public void referrerIdIsSavedOnce() {
        Steps.tap(profile.findViewById(R.id.mTvReferenceIdTeacher));
        Activity edit = Screen.front();
        assertEquals(EditInfoActivity.class, edit.getClass());
        EditText text = edit.findViewById(R.id.et);
        // The field accepts only digits.
        assertEquals(InputType.TYPE_CLASS_NUMBER, text.getInputType());
        text.setText("123456789");
        // Nine typed digits are cut to eight: 123456789 becomes 12345678, which shows the length
        // cap.
        assertEquals("12345678", text.getText().toString());
        Steps.tap(edit.findViewById(R.id.mBtSave));
        Screen.until(edit::isFinishing);
        // The id is stored as a number, not as text.
        assertEquals(12345678, saved().getRecommendedId());
        // A fresh page is started so the row is populated from the saved value.
        profile = Screen.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class));
        Screen.until(() -> Screen.text(profile.findViewById(R.id.mTvReferenceIdTeacher)).contains("12345678"));
        Steps.tap(profile.findViewById(R.id.mTvReferenceIdTeacher));
        // Once the id is set, tapping the row opens nothing and the profile stays in front.
        assertEquals(profile, Screen.front());
    }

    @Test
    public void logOutKeepsTheAccountAndClearsTheUser() {
        String id = DataUserPreferences.getInstance().getUserId();
        Steps.tap(profile.findViewById(R.id.mBtLogoutAccountTeacher));
        // The log-out is confirmed through the dialog's btn_sure.
        Screen.root(profile).findViewById(R.id.btn_sure).performClick();
        Screen.until(profile::isFinishing);
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));
        // Logging in again with the same phone restores the same user id, so the account outlived
        // the log-out.
        Backend.login(server, PHONE, 1);
        assertEquals(id, DataUserPreferences.getInstance().getUserId());
    }

    @Test
    public void deleteAccountRemovesTheAccount() {
        String id = DataUserPreferences.getInstance().getUserId();
        Steps.tap(profile.findViewById(R.id.mBtDeleteAccountTeacher));
        // The deletion goes ahead through the dialog's btn_cancel view.
        Screen.root(profile).findViewById(R.id.btn_cancel).performClick();
        Screen.until(() -> !DataUserPreferences.getInstance().isLoggedIn(null));
        Backend.login(server, PHONE, 1);
        // A different id after re-login means the old account was removed and a new one was
        // created.
        assertNotEquals(id, DataUserPreferences.getInstance().getUserId());
    }
}
