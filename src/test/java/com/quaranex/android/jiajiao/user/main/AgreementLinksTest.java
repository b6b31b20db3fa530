/*
 * After launch consent, opens LoginActivity, taps the user agreement link and then the privacy
 * link, and checks that the WebActivity in front carries the matching url_* string resource in its
 * WebLinkUrlEntity extra.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J06: the user agreement and privacy policy links open WebActivity on their url_* addresses. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {

    @Test
    public void loginLinksOpenTheAgreementPages() {
        Steps.agreeAtLaunch();
        Activity login = Screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Steps.tap(login.findViewById(R.id.bt_user_agreement));
        assertEquals(login.getString(R.string.url_user_agreement), shownUrl());
        Steps.tap(login.findViewById(R.id.bt_privacy_agreement));
        assertEquals(login.getString(R.string.url_privacy_agreement), shownUrl());
    }

    /**
     * Fails unless the front activity is exactly WebActivity, then returns the url taken from its
     * intent.
     */
    private static String shownUrl() {
        Activity web = Screen.front();
        assertEquals(WebActivity.class, web.getClass());
        // The extra is read under the literal key "extra_is_share_data", and only its applinkurl
        // is compared.
        return ((WebLinkUrlEntity) web.getIntent().getParcelableExtra("extra_is_share_data")).applinkurl;
    }
}
