package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetIdentityActivity;
import com.tencent.ocr.sdk.common.OcrCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J72: both card sides go through the OCR cloud, which recognises nothing, so no card photo is kept; with the fields typed by hand and the hand-held photo added, commit stays off. */
@RunWith(RobolectricTestRunner.class)
public class SetIdentityTest {

    @Test
    public void failedScansKeepCommitOff() throws Exception {
        Teacher.login("13800000072");
        SetIdentityActivity.onStartActivity();
        Activity screen = Screen.front();

        scan(screen, R.id.mBtIdCardFront, R.id.mIvIdCardFront);
        scan(screen, R.id.mBtIdCardBack, R.id.mIvIdCardBack);
        assertEquals("", text(screen, R.id.mTvIdCardName));
        type(screen, R.id.mTvIdCardName, "Li Ming");
        type(screen, R.id.mTvIdCardNum, "110101199001011234");
        type(screen, R.id.mTvIdCardBirth, "1990-01-01");
        type(screen, R.id.mTvIdCardSex, screen.getString(R.string.my_friend_sex_1));
        type(screen, R.id.mTvIdCardAddress, "1 Chang'an Avenue, Beijing");
        type(screen, R.id.mTvIdCardDate, "2020.01.01-2040.01.01");

        Teacher.pickPhoto(screen, R.id.mBtIdCardHold);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mIvIdCardHold).getVisibility());
        assertFalse(screen.findViewById(R.id.mBtCommit).isEnabled());
    }

    /** Taps a card side, takes a picture with the camera and waits for the recognition's answer: a failure, so the side keeps no photo. */
    private static void scan(Activity screen, int button, int image) {
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(OcrCaptureActivity.class, capture).setup().get();
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
        Screen.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("识别错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(image).getVisibility());
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
