/*
 * Builds bitmaps with ZXing and the platform media classes. createQrCode renders a black-and-white
 * QR code 70 dp square. createShareImage stacks an 80 dp white header with two logos and a QR code
 * of a share address above a given image. getVideoThumbnail grabs an early frame of a video and
 * crops it to a requested size, returning null when it fails.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class BitmapUtil {

    /**
     * 生成二维码
     *
     * @param content 内容
     * @return 二维码bitmap对象
     */
    public static Bitmap createQrCode(String content) {
        Bitmap bitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Both requested sides are 70 dp converted to pixels, and the loops use the matrix's
            // own dimensions. Any exception thrown while encoding or building the bitmap leaves
            // bitmap null.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, DataFormatUtil.dp2px(App.getInstance(), 70), DataFormatUtil.dp2px(App.getInstance(), 70));
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major at y*width+x: opaque black where get(x,y) is true,
                    // opaque white elsewhere.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createShareImage(Bitmap image) {
        Bitmap result;
        // The result is as wide as the image and 80 dp taller, which leaves room for the header
        // band.
        result = Bitmap.createBitmap(image.getWidth(), image.getHeight() + DataFormatUtil.dp2px(App.getInstance(), 80), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        Bitmap logo = BitmapFactory.decodeResource(App.getAppResources(), R.mipmap.ic_logo);
        canvas.drawBitmap(logo, DataFormatUtil.dp2px(App.getInstance(), 16), DataFormatUtil.dp2px(App.getInstance(), 12), null);
        Bitmap logoTx = BitmapFactory.decodeResource(App.getAppResources(), R.mipmap.ic_share_tx);
        // The second logo starts 26 dp to the right of the first logo's width and 26 dp from the
        // top.
        canvas.drawBitmap(logoTx, logo.getWidth() + DataFormatUtil.dp2px(App.getInstance(), 26), DataFormatUtil.dp2px(App.getInstance(), 26), null);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://m.share.example/down?fid=");
        // The QR content is a fixed share address followed by the stored user id.
        buffer.append(DataUserPreferences.getInstance().getUserId());
        Bitmap ceBm = BitmapUtil.createQrCode(buffer.toString());
        // The 70 dp QR code starts 86 dp from the screen's right edge at the top. When the image
        // is as wide as the screen, that leaves 16 dp to its right.
        canvas.drawBitmap(ceBm, ViewUtils.getScreenWidth() - DataFormatUtil.dp2px(App.getInstance(), 86), 0,null);


        // The image starts below the 80 dp band that holds the logos and the QR code.
        canvas.drawBitmap(image, 0, DataFormatUtil.dp2px(App.getInstance(), 80), null);

        return result;
    }

    public static Bitmap getVideoThumbnail(String url, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // http, https and widevine URLs go through the header-map overload with an empty map;
            // anything else is treated as a local path. A null url throws inside the try and is
            // caught as a RuntimeException. The frame time below is in microseconds, so 1 asks for
            // the sync frame nearest the start.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // 取得视频的帧图片
            bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A failed read returns null here. Otherwise extractThumbnail scales and center-crops the
        // frame to width×height, and the recycle option frees the full-size frame.
        if (bitmap == null) {
            return null;
        }
        // 调整分辨率
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
