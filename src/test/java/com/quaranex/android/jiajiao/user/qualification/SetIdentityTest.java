/*
 * Runs the identity form through two failed scans, hand typing and two real scans. Each scan taps
 * a card side, builds OcrCaptureActivity from the intent that tap started, and answers its camera
 * request with a bitmap. A blank bitmap makes recognition fail, while a card bitmap holds the
 * side's fields as JSON in a QR code. Recognition answers asynchronously, so every step waits with
 * Screen.until. After commit, the saved identity is read back, and each of its three image keys
 * must name a stored object.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetIdentityActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.tencent.ocr.sdk.common.OcrCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/**
 * J72: pictures the OCR cloud does not recognise keep no card photo, so commit stays off even with the fields typed by
 * hand; the card's pictures (carrying its fields in a QR code, which the cloud's stand-in reads) fill the fields from both
 * scans, and commit uploads the three photos and saves the identity with the values shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SetIdentityTest {

    @Test
    public void scannedCardSavesAfterFailedScans() throws Exception {
        BackendServer server = Teacher.login("13800000072");
        SetIdentityActivity.onStartActivity();
        Activity screen = Screen.front();

        failedScan(screen, R.id.mBtIdCardFront, R.id.mIvIdCardFront);
        failedScan(screen, R.id.mBtIdCardBack, R.id.mIvIdCardBack);
        // The failed scans fill no fields, so the name is still empty.
        assertEquals("", text(screen, R.id.mTvIdCardName));
        type(screen, R.id.mTvIdCardName, "Li Ming");
        type(screen, R.id.mTvIdCardNum, "110101199001011234");
        type(screen, R.id.mTvIdCardBirth, "1990-01-01");
        type(screen, R.id.mTvIdCardSex, screen.getString(R.string.my_friend_sex_1));
        type(screen, R.id.mTvIdCardAddress, "1 Chang'an Avenue, Beijing");
        type(screen, R.id.mTvIdCardDate, "2020.01.01-2040.01.01");

        Teacher.pickPhoto(screen, R.id.mBtIdCardHold);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mIvIdCardHold).getVisibility());
        // The hand-typed fields and the held-card photo are not enough; without front and back
        // photos, commit stays off.
        assertFalse(screen.findViewById(R.id.mBtCommit).isEnabled());

        scan(screen, R.id.mBtIdCardFront, card("{\"Name\":\"李明\",\"Sex\":\"男\",\"Nation\":\"汉\",\"Birth\":\"1985/7/15\","
                + "\"Address\":\"北京市东城区长安街1号\",\"IdNum\":\"110101198507153216\"}"));
        Screen.until(() -> "李明".equals(text(screen, R.id.mTvIdCardName)));
        // The scanned birth date "1985/7/15" is shown with dashes and without zero padding.
        assertEquals("1985-7-15", text(screen, R.id.mTvIdCardBirth));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mIvIdCardFront).getVisibility());
        scan(screen, R.id.mBtIdCardBack, card("{\"Authority\":\"北京市公安局东城分局\",\"ValidDate\":\"2021.03.15-2041.03.15\"}"));
        // The back side fills only the validity, taken over as written.
        Screen.until(() -> "2021.03.15-2041.03.15".equals(text(screen, R.id.mTvIdCardDate)));
        // Typing after the scan replaces the scanned address, and the typed value is the one
        // saved.
        type(screen, R.id.mTvIdCardAddress, "北京市东城区长安街2号");
        assertTrue(screen.findViewById(R.id.mBtCommit).isEnabled());
        screen.findViewById(R.id.mBtCommit).performClick();
        Screen.until(screen::isFinishing);
        TeacherIdentityEntity.DataBean saved = DataCenter.getInstance().getIdentity().blockingFirst().getData();
        // The scanned sex is saved as gender 2, and the shown validity is split at "-" into its
        // from and to dates.
        assertEquals("李明 110101198507153216 1985-7-15 2 北京市东城区长安街2号 2021.03.15 2041.03.15", saved.getRealName() + " " + saved.getCardId()
                + " " + saved.getBirthDate() + " " + saved.getGender() + " " + saved.getIdCardAddress() + " " + saved.getIdCardValidFrom() + " " + saved.getIdCardValidTo());
        for (String key : new String[]{saved.getImg1(), saved.getImg2(), saved.getImg3()}) assertTrue(key, server.object(key).length > 0);
    }

    /** Scans a picture without a card: the recognition fails, so the side keeps no photo. */
    private static void failedScan(Activity screen, int button, int image) {
        // Counts the toasts first so the wait ends on a new toast, not one left from an earlier
        // step.
        int toasts = ShadowToast.shownToastCount();
        // A blank 64 by 40 bitmap contains no card, so recognition fails.
        scan(screen, button, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        Screen.until(() -> ShadowToast.shownToastCount() > toasts);
        // The recognition error toast appears, and that side's image view stays hidden.
        assertEquals("识别错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(image).getVisibility());
    }

    /** Taps a card side and takes the picture with the camera; the recognition answers later on the main thread. */
    private static void scan(Activity screen, int button, Bitmap picture) {
        screen.findViewById(button).performClick();
        // The side button starts the capture activity; Robolectric does not create it by itself,
        // so the test builds it from that intent.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(OcrCaptureActivity.class, capture).setup().get();
        // The capture screen asks for a picture for a result; answering RESULT_OK with the bitmap
        // under "data" plays the part of the camera.
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** A card's picture for the stand-in: a QR code (zxing's encoder) holding the side's fields as JSON. */
    private static Bitmap card(String fields) throws WriterException {
        // Encodes the JSON as a 320 by 320 QR code with UTF-8 as the character set, so the Chinese
        // field values survive the encoding.
        BitMatrix qr = new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 320, 320, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[320 * 320];
        // Pixels are laid out row by row, so index i is x = i % 320 and y = i / 320; for example,
        // 321 is (1, 1).
        for (int i = 0; i < pixels.length; i++) pixels[i] = qr.get(i % 320, i / 320) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, 320, 320, Bitmap.Config.ARGB_8888);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
