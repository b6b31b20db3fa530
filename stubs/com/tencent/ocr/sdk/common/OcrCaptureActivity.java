// Stand-in for the Tencent OCR SDK (not served by Maven here): takes the card's picture with the platform camera and hands it to OcrSDKKit.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Asks the camera for one picture, hands its JPEG to OcrSDKKit as Base64, or reports a cancel when
 * none comes back, then closes.
 */
public class OcrCaptureActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object picture = resultCode == RESULT_OK && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (picture instanceof Bitmap) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            OcrSDKKit.getInstance().recognise(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        } else {
            OcrSDKKit.getInstance().fail("OcrSdk.UserCancelOcr", "user canceled");
        }
        finish();
    }
}
