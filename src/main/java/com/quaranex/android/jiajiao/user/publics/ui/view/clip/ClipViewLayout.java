/*
 * Lets the user place a picture under a fixed square frame and cut out what the frame covers. An
 * ImageView drawn through one shared Matrix sits under a FrameView overlay. setImageSrc decodes
 * the picture, and after the next layout pass fitImage sizes the frame and scales the picture to
 * cover it. Drags and pinches both edit the matrix and then go through applyMatrix, which grows
 * and shifts the picture back so it still covers the frame. clip() draws the bitmap through the
 * same matrix into a frame-sized bitmap.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaranex.android.jiajiao.user.R;

import java.io.InputStream;

/**
 * Image cropper: the picture can be moved with one finger and zoomed with two under a square
 * frame (drawn as a circle for clipType 1, a square for clipType 2) that it always covers;
 * clip() returns the part inside the frame.
 */
public class ClipViewLayout extends FrameLayout {
    private final ImageView imageView;
    private final View frameView;
    /**
     * Maps bitmap pixels to view coordinates; the image view, both gestures and clip() all use it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Frame in view coordinates; it stays empty until fitImage has run with a nonzero width.
     */
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final int clipType;
    /**
     * Gap left and right of the frame; the frame's side is the view width minus twice this.
     */
    private final float clipPadding;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);
        // Defaults to 1, the circular outline; any other value draws a square.
        clipType = ta.getInt(R.styleable.ClipViewLayout_clipType, 1);
        // Without the attribute, the padding is 50 dp converted to pixels.
        clipPadding = ta.getDimension(R.styleable.ClipViewLayout_clipPadding,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        ta.recycle();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch zoom scales about the fingers' focus point; applyMatrix then undoes any
                // zoom-out below frame size.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Loads the picture, scaled down to about the screen width, and fits it to the frame once
     * the view has its size.
     */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int target = getResources().getDisplayMetrics().widthPixels;
            options.inSampleSize = 1;
            // Doubles the sample size while the shorter side, halved once more, still reaches the
            // screen width. E.g. 4000x3000 on a 1080 px wide screen: 3000/2 = 1500 >= 1080 gives
            // 2, then 3000/4 = 750 stops, so the bitmap decodes at 2000x1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A second stream is opened because the first was read through by the bounds pass.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure to open or decode leaves no picture, and fitImage, applyMatrix and clip
            // then do nothing.
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
        // Posted so it runs after layout, when the view's width and height are known; with the
        // width still 0 it returns without fitting.
        post(this::fitImage);
    }

    private void fitImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float side = getWidth() - 2 * clipPadding;
        // The frame is a square centered vertically. E.g. a 1080x1920 view with 150 px padding
        // gives side 780 and a frame from (150, 570) to (930, 1350).
        frame.set(clipPadding, (getHeight() - side) / 2, clipPadding + side, (getHeight() + side) / 2);
        frameView.invalidate();
        // The larger ratio makes the shorter bitmap side match the frame. A 2000x1500 bitmap with
        // side 780 takes 780/1500 = 0.52, becomes 1040x780, and so covers the frame.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centers the scaled picture on the frame's center.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        applyMatrix();
    }

    /**
     * Keeps the picture at least frame size and over the whole frame.
     */
    private void applyMatrix() {
        if (bitmap == null) {
            return;
        }
        // On-screen bounds of the whole bitmap under the current matrix.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // A value above 1 means the picture is narrower or shorter than the frame; scaling about
        // the frame's center by that factor restores it, and the bounds are then mapped again.
        float grow = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
        }
        // If the picture's left edge has moved inside the frame, shift left by the gap; else if
        // its right edge is inside, shift right by the gap. E.g. rect.left 200 with frame.left 150
        // gives dx -50. Since the picture is now at least frame-sized, both cases cannot hold at
        // once.
        float dx = rect.left > frame.left ? frame.left - rect.left : Math.max(0, frame.right - rect.right);
        float dy = rect.top > frame.top ? frame.top - rect.top : Math.max(0, frame.bottom - rect.bottom);
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch, so child views never see the gestures.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event so it can track pinches.
        scaleDetector.onTouchEvent(event);
        // On a new touch, and during multi-finger events, records the first pointer's position, so
        // a later one-finger move is measured from there.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    /**
     * The picture inside the frame, or null when there is none.
     */
    public Bitmap clip() {
        // Before fitImage has run the frame is empty, so there is nothing to cut.
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output is frame-sized in view pixels, not bitmap pixels: 780x780 in the example
        // above, whatever the source resolution. It is square even for the circular frame, because
        // only the outline is round.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-frame.left, -frame.top);
        // Moving the frame's top-left to the origin and then applying the on-screen mapping makes
        // the output show exactly what lies under the frame.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * Darkens everything outside the frame and outlines it.
     */
    private class FrameView extends View {
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        FrameView(Context context) {
            super(context);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2);
            // Semi-transparent black for the dimmed area outside the frame.
            dimPaint.setColor(0xAA000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame.isEmpty()) {
                return;
            }
            path.reset();
            if (clipType == 1) {
                // The radius is half the side, so the circle touches the frame's edges.
                path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
            } else {
                path.addRect(frame, Path.Direction.CW);
            }
            // Inverse fill paints everything outside the path, which dims the area around the
            // frame. The fill type is then reset so that the stroke draws the outline itself.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, dimPaint);
            path.setFillType(Path.FillType.WINDING);
            canvas.drawPath(path, borderPaint);
        }
    }
}
