/*
 * Draws a row of page indicator dots, with the current page as a wider white rounded bar and the
 * other pages as partly transparent circles. The page count comes from an attached ViewPager's
 * adapter, whose page selections update currentPoint and redraw, and setCurrentPoint sets it
 * directly. onMeasure sizes the view to count-1 dots with gaps plus one selected bar and a margin
 * on each side, and onDraw draws nothing until a ViewPager is attached.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;

public class SplashIndicatorView extends View {

    private float dotSize; // 标示的直径
    private ViewPager viewPager; // 切换的View
    private Paint highlightPaint,strokePaint; // 画笔
    private float currentPoint = 0; // 当前位置
    private float dotSpacing;
    private float strokeWidth; // 描边宽度
    private float selectedWidth; // 选中的宽
    private int count = 0;
    private Context context; // 上下文

    public SplashIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        // 初始化画笔
        this.initPaints();
    }

    /*
     *初始化图层画笔
     */
    private void initPaints() {
        this.dotSize = DataFormatUtil.dp2px(context, 5.0F);
        this.dotSpacing = DataFormatUtil.dp2px(context, 5.0F);
        this.strokeWidth = DataFormatUtil.dp2px(context, 1.0F);
        this.selectedWidth = DataFormatUtil.dp2px(context, 31.0F);

        this.strokePaint = new Paint();
        // This paint fills the unselected circles; strokeWidth acts in measure and draw as a
        // margin on each side.
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.parseColor("#8CF8FCFF"));
        this.strokePaint.setStyle(Paint.Style.FILL);


        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(Color.parseColor("#FFFFFF"));

        this.highlightPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewPager == null ) {
            return;
        }
        drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.viewPager == null && count == 0) {
            return;
        }
        float width;
        // The adapter is read without a null check; setViewPager only stores a pager whose adapter
        // existed and had pages.
        int MaxCount = this.viewPager != null?this.viewPager.getAdapter().getCount():count;
        // With dotSize 10, spacing 10, selectedWidth 62 and 4 pages: 3*10 + 3*10 + 62 = 122, plus
        // 4 margin gives 126; the height below is 10 + 4 = 14.
        width = (MaxCount - 1) * dotSize + (MaxCount - 1) * dotSpacing + selectedWidth;
        width += 2 * strokeWidth;

        float height = dotSize + 2 * strokeWidth;
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * 描绘点
    * */
    private void drawDots(Canvas canvas) {
        int MaxCount = this.viewPager != null?this.viewPager.getAdapter().getCount():this.count;
        float halfItemHeight = getHeight() / 2;
        for (int i = 0; i < MaxCount; i++) {
            // Position of dot i before any shift: with dotSize 10, spacing 10 and margin 2, dot 1
            // sits at 5 + 20 + 2 = 27.
            float centerX = dotSize / 2 + (i * dotSize + i * dotSpacing) + strokeWidth;
            // Dots after the selected one shift right by selectedWidth - dotSize to make room for
            // the bar; with page 0 selected, dot 1 moves from 27 to 79, leaving a gap of 10 after
            // the bar that ends at 64.
            if (currentPoint < i) {
                centerX = centerX - dotSize + selectedWidth;
            }
            // currentPoint is a float but is only set from ints, so exact equality works.
            if (currentPoint == i) {
                // 选中模式
                canvas.drawRoundRect(
                        new RectF((int) (centerX - dotSize / 2), 0, (int) ((int) (centerX - dotSize / 2) +
                                selectedWidth), getHeight()),
                        getHeight() / 2,
                        getHeight() / 2,
                        highlightPaint);
            } else {
                canvas.drawCircle(centerX, halfItemHeight, dotSize / 2, strokePaint);
            }
        }
    }

    public void setCount(int Count) {
    }

    /**
     * Width depends only on the page count, so a redraw is enough here.
     */
    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without pages is ignored and nothing is stored, so the view keeps drawing
        // nothing.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != 0) {
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only a completed selection moves the bar; it jumps to the new page instead
                    // of following the drag.
                    currentPoint = position;
                    invalidate();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            invalidate();
        }

    }

}
