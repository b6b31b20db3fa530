/*
 * Lays children out left to right in rows and wraps to a new row when the next child plus its
 * margins would exceed the width inside the padding. onMeasure adds up the row heights and takes
 * the widest row to size the view. onLayout groups the children into rows again, stores them in
 * lines, lineHeights and lineWidths, then places each row according to gravity. Children that are
 * GONE take no space. Children must carry MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.quaranex.android.jiajiao.user.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends ViewGroup {

    /**
     * Parallel lists indexed by row and rebuilt at the start of each onLayout: the children of
     * each row, the row height including margins, and the summed child width including margins.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * The row being filled during onLayout; each finished row gets a new list, so rows already
     * stored are not cleared.
     */
    private List<View> currentLine = new ArrayList<>();
    /** 对齐方式：-1 左对齐，0 居中，1 右对齐 */
    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Styleable index 1 gives the alignment, with -1 when the attribute is unset.
        gravity = ta.getInt(1, -1);
        // RTL(right to left)模式下调换对齐方式
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            if (gravity == -1) {
                gravity = 1;
            } else if (gravity == 1) {
                gravity = -1;
            }
        }
        ta.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        int cCount = getChildCount();
        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE last child still closes the open row, so that row's width and height are
                // counted.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，累加height，开启新行

            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last child ends the final row, which no overflow ever closes.
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // EXACTLY keeps the parent's size; in any other mode the content size plus padding is
        // used, without being limited by the spec size.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        // Rows are rebuilt from the final width, which can differ from the width used in
        // onMeasure.
        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录lineHeight
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lines.add(currentLine);
                // 记录当前行的宽度
                lineWidths.add(lineWidth);
                // 重置行高
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 重置行宽
                lineWidth = 0;
                // 重置view的集合
                currentLine = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }
        // 记录最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);
        // 得到总行数
        int lineNum = lines.size();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            switch (gravity) {
                // 左对齐
                case -1:
                    left = getPaddingLeft();
                    break;
                // 居中
                case 0:
                    // Example: width 300, row width 200 and paddingLeft 10 give left = 50 + 10 =
                    // 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                // 右对齐
                case 1:
                    // Example: width 300, row width 200 and both paddings 10 give left = 300 - 210
                    // - 10 = 80.
                    left = width - (lineWidth + getPaddingLeft())
                            - getPaddingRight();
                    //对调子View的位置，实现RTl效果。
                    Collections.reverse(currentLine);
                    break;
            }
            // 遍历所有的View
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                // left advances by the child's width plus both margins, so the next child starts
                // after this child's right margin.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts below this one, offset by the tallest child plus its margins.
            top += lineHeight;
        }
    }
}
