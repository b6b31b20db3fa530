/*
 * Builds a list row from the common_item_view layout. The row has a left icon or an icon-font
 * select mark, left, right and bottom texts, top and bottom divider lines, and a right image that
 * serves as an arrow or a switch. The constructor resets the child views in initView, then reads
 * the CommonItemView attributes and passes each one that is present through the same public
 * setters callers use later. Setters that give a text also make its view visible. The visibility
 * setters change padding as a side effect, so the last call decides the spacing.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;

public class CommonItemView extends FrameLayout {

    private TextView tvLeftText;
    private TextView tvRightText;
    private TextView tvBottomText;
    private View lineBottom;
    private TextView ivSelect;
    private ImageView ivIcon;
    private ImageView ivRight;
    private TextView ivRedPoint;

    /**
     * Kept for resources, assets and padding conversions. It must be assigned before initView
     * runs, because initView loads the typeface through it.
     */
    private Context context;
    private TextView lineTop;
    /**
     * Holds the last value passed to setSwitchChecked. The switch image is chosen from the
     * argument, not from this field.
     */
    private boolean checked;
    /**
     * Container whose left padding is toggled by both setLeftIconVisibility and
     * setLeftSelectVisibility.
     */
    private LinearLayout llLeft;

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initView, since initView calls context.getAssets() and would fail on a
        // null field.
        this.context = context;
        initView();
        Resources resources = getResources();
        // Attributes are read by numeric position in this array. Each index must stay in step with
        // the attribute order of R.styleable.CommonItemView, and the variable each value lands in
        // shows which attribute it is meant to be.
        TypedArray typedArray = resources.obtainAttributes(attrs,R.styleable.CommonItemView);
      // -1 marks an absent icon, so setIcon runs only when a drawable was given.
      int id = typedArray.getResourceId(6,-1);
        if (id != -1){
            this.setIcon(id);
        }
        // 0 means the size attribute is missing, so a zero size cannot be set from XML.
        int leftSize = typedArray.getDimensionPixelSize(8,0);
        if (leftSize != 0){
            this.setImgSize(leftSize);
        }
        // A colour is applied only when its attribute is present, so any value, opaque white
        // included, replaces the layout colour. The same applies to every colour read below.
        int leftIconColor = typedArray.getColor(7,-1);
        if (typedArray.hasValue(7)){
            this.setIconColor(leftIconColor);
        }
        String leftText = typedArray.getString(10);
        if (!TextUtils.isEmpty(leftText)){
            this.setLeftText(leftText);
        }
        String leftTextHint = typedArray.getString(12);
        if (!TextUtils.isEmpty(leftTextHint)){
            this.setLeftTextHint(leftTextHint);
        }
        // The size is read as a plain integer and applied in dip by the setter. For example, 15
        // becomes setTextSize(COMPLEX_UNIT_DIP, 15). A value of 0 leaves the layout's size in
        // place.
        float leftTextSize = typedArray.getInteger(14,0);
        if (leftTextSize != 0){
            this.setLeftTextSize(leftTextSize);
        }
        int leftTextColor = typedArray.getColor(11,-1);
        if (typedArray.hasValue(11)){
            this.setLeftTextColor(leftTextColor);
        }
        // The boxed Integer is unboxed for the comparison, and 0 keeps the layout's line limit.
        Integer leftTextMaxLines = typedArray.getInteger(13,0);
        if (leftTextMaxLines != 0){
            this.setLeftTextMaxLines(leftTextMaxLines);
        }
        String rightText = typedArray.getString(17);
        if (!TextUtils.isEmpty(rightText)){
            this.setRightText(rightText);
        }
        String rightTextHint = typedArray.getString(19);
        if (!TextUtils.isEmpty(rightTextHint)){
            this.setRightTextHint(rightTextHint);
        }
        float rightTextSize = typedArray.getInteger(21,0);
        if (rightTextSize  != 0){
            this.setRightTextSize(rightTextSize);
        }
        int rightTextColor = typedArray.getColor(18,-1);
        if (typedArray.hasValue(18)){
            this.setRightTextColor(rightTextColor);
        }
        Integer rightTextMaxLines = typedArray.getInteger(20,0);
        if (rightTextMaxLines  != 0){
            this.setRightTextMaxLines(rightTextMaxLines);
        }
        //底部文字
        String bottomText = typedArray.getString(1);
        if (!TextUtils.isEmpty(bottomText)){
            this.setBottomText(bottomText);
        }
        String bottomTextHint = typedArray.getString(3);
        if (!TextUtils.isEmpty(bottomTextHint)){
            this.setBottomTextHint(bottomTextHint);
        }
        float bottomTextSize = typedArray.getInteger(5,0);
        if (bottomTextSize  != 0){
            this.setBottomTextSize(bottomTextSize);
        }
        int bottomTextColor = typedArray.getColor(2,-1);
        if (typedArray.hasValue(2)){
            this.setBottomTextColor(bottomTextColor);
        }
        Integer bottomTextMaxLines = typedArray.getInteger(4,0);
        if (bottomTextMaxLines  != 0){
            this.setBottomTextMaxLines(bottomTextMaxLines);
        }

        // getInt defaults to 0, which equals View.VISIBLE, so the bottom line shows unless the
        // attribute says otherwise. The top line below defaults to GONE instead.
        int line1Visible = typedArray.getInt(0,0);
        this.setBottomLineVisibility(line1Visible);
        int line2Visible = typedArray.getInt(23,View.GONE);
        this.setTopLineVisibility(line2Visible);
        // A default of 0 shows the right image and also sets the right text padding through
        // setRightIconVisibility.
        int rightVisible = typedArray.getInt(16,0);
        this.setRightIconVisibility(rightVisible);

        // This runs after setIcon, so this attribute has the final say on the left icon and the
        // llLeft padding. With no attribute, 0 (VISIBLE) shows the icon view and applies the 10dp
        // padding.
        int leftIconVisible = typedArray.getInt(9,0);
        this.setLeftIconVisibility(leftIconVisible);
        // 右边开关只在设置了该属性时显示
        if (typedArray.hasValue(22)){
            boolean isChecked = typedArray.getBoolean(22,false);
            this.setSwitchChecked(isChecked);
        }
        // Recycled only after every attribute has been read; reading from the array after this is
        // not allowed.
        typedArray.recycle();
    }

    /**
     * Inflates the layout into this FrameLayout and puts each child in a known starting state
     * before the constructor applies attributes.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.common_item_view, this);

        llLeft = view.findViewById(R.id.ll_left);
        ivIcon = view.findViewById(R.id.iv_icon_iv_tx);//左面
        ivRight = view.findViewById(R.id.icon_right);//右面
        tvLeftText = view.findViewById(R.id.tv_text_iv_tx);//正文和副文文字
        tvBottomText = view.findViewById(R.id.tv_text_bottom_iv_tx);//副文文字
        tvRightText = view.findViewById(R.id.tv_right_text_iv_tx);//正文和副文文字

        lineBottom = view.findViewById(R.id.line_bottom_iv_tx);
        lineTop = view.findViewById(R.id.line_top_iv_tx);

        ivRedPoint = view.findViewById(R.id.iv_red_point_iv_tx);
        ivSelect = view.findViewById(R.id.iv_select);
        // Both images start hidden; setIcon, setRightIcon, setRightArrow or setSwitchChecked
        // reveal them.
        ivIcon.setVisibility(GONE);
        ivRight.setVisibility(GONE);

        // The left and bottom texts stay hidden until a text or hint setter shows them. The right
        // text is only emptied, so it keeps the visibility the layout gives it.
        tvLeftText.setVisibility(GONE);
        tvRightText.setText("");
        tvBottomText.setVisibility(View.GONE);
        // Going through the setter also resets llLeft padding to 0.
        setLeftSelectVisibility(View.GONE);


        // ivSelect is a TextView that draws glyphs from an icon font. The font is loaded from the
        // asset path in the icon_font_path string, once for each constructed row.
        Typeface iconFont2 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.icon_font_path));
        ivSelect.setTypeface(iconFont2);
    }

    /**
     * 隐藏底部文字
     */
    public void hideBottomText(){
        // Acts only on VISIBLE, so an INVISIBLE bottom text stays as it is.
        if (tvBottomText.getVisibility()==VISIBLE){
            tvBottomText.setVisibility(GONE);
        }
    }

    /**
     * 清空右侧文字
     */
    public void clearRightText(){
        // Clears the text only while the view is visible. Any hint set earlier stays.
        if (tvRightText.getVisibility()==VISIBLE){
            tvRightText.setText("");
        }
    }

    /**
     * 设置右边的开关
     */
    public void setSwitchChecked(boolean isChecked){
        // Showing the switch makes ivRight visible without calling setRightIconVisibility, so the
        // right text padding is left unchanged.
        checked = isChecked;
        ivRight.setVisibility(VISIBLE);
        // The switch_size dimension sets only the width; the height keeps its layout value.
        setRightImgSize(context.getResources().getDimension(R.dimen.switch_size));
        if (isChecked){
            ivRight.setImageResource(R.mipmap.icons_switch_checked);
        }else{
            ivRight.setImageResource(R.mipmap.icons_switch);
        }
    }

    /**
     * 设置右侧箭头
     */
    public void setRightArrow(){
        ivRight.setVisibility(VISIBLE);
        setRightImgSize(context.getResources().getDimension(R.dimen.right_arrow_size));
        ivRight.setImageResource(R.mipmap.icons_right_arrow);
        // Rotation goes back to 0, so an ivRight rotated earlier draws the arrow upright.
        ivRight.setRotation(0);
    }
    /*以下内容是对方法进行封装,可以外部调用*/

    /**
     * 获取左面 图片
     *
     * @return
     */
    public ImageView getIvIcon() {
        return ivIcon;
    }
    /**
     * 获取右面 图片
     *
     * @return
     */
    public ImageView getIvRight() {
        return ivRight;
    }
/**
 * 获取左面 图片
 *
 * @return
 */
public TextView getIvSelect() {
    return ivSelect;
}

    /**
     * 获取底下面 一行的灰色线
     *
     * @return
     */
    public View getLineBottom() {
        return lineBottom;
    }

    /**
     * 获取上面 一行的灰色线
     *
     * @return
     */
    public TextView getLineTop() {
        return lineTop;
    }

    /**
     * 获取左面 文字
     *
     * @return
     */
    public TextView getTvLeftText() {
        return tvLeftText;
    }
    /**
     * 获取右面 文字
     *
     * @return
     */
    public TextView getTvRightText() {
        return tvRightText;
    }

    /**
     * 底部view的显示或隐藏(底部灰色一行的)
     *
     * @param visibility  GONE,VISIBLE
     */
    public void setBottomLineVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    /**
     * 底下 正文文字
     *
     * @param text
     */
    public void setBottomText(String text) {
        // The text is set first and the view is revealed only from GONE. An INVISIBLE bottom text
        // stays invisible.
        tvBottomText.setText(text);
        if(tvBottomText.getVisibility() == GONE) {
            tvBottomText.setVisibility(VISIBLE);
        }
    }

    /**
     * 底下 正文文字颜色
     *
     * @param color
     */
    public void setBottomTextColor(@ColorInt int color) {
        tvBottomText.setTextColor(color);
    }

    /**
     * 底下 提示词文字
     *
     * @param text
     */
    public void setBottomTextHint(String text) {
        // A hint alone is enough to reveal the bottom text, so an empty row still shows its
        // placeholder.
        tvBottomText.setHint(text);
        if(tvBottomText.getVisibility() == GONE) {
            tvBottomText.setVisibility(VISIBLE);
        }
    }

    /**
     * 底下 最大行数
     *
     * @param maxLines
     */
    public void setBottomTextMaxLines(Integer maxLines) {
        tvBottomText.setMaxLines(maxLines);
    }

    /**
     * 底下 正文文字大小
     *
     * @param size
     */
    public void setBottomTextSize(float size) {
        // Dip units scale with screen density but not with the user's font scale. A size of 14
        // gives 14dp.
        tvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    /**
     * 左面 图标
     *
     * @param resId 本地资源id
     */
    public void setIcon(@DrawableRes int resId) {
        // Showing the icon through setLeftIconVisibility also adds the 10dp left padding to
        // llLeft.
        ivIcon.setImageResource(resId);
        setLeftIconVisibility(View.VISIBLE);
    }

    /**
     * 左面 图标颜色
     *
     * @param color 颜色
     */
    public void setIconColor(@ColorInt int color) {
        // The colour is applied as a colour filter over the drawable, so the icon is tinted rather
        // than replaced.
        ivIcon.setColorFilter(color);
    }

    /**
     * 左面 img 尺寸
     *
     * @param size
     */
    public void setImgSize(float size) {
        // The cast requires ivIcon's parent in the layout to be a ConstraintLayout. The float is
        // truncated to int, so 36.8f gives 36 pixels for both width and height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)ivIcon.getLayoutParams();
        params.height = (int) (size);
        params.width = (int) (size);
        ivIcon.setLayoutParams(params);
    }

    /**
     * 左面 图标显示隐藏  GONE或者VISIBLE
     *
     * @param visibility
     */
    public void setLeftIconVisibility(int visibility) {
        // Only VISIBLE adds padding; INVISIBLE is treated like GONE and clears it. Since
        // setLeftSelectVisibility writes the same padding, hiding one left view after showing the
        // other removes the gap.
        if (visibility==VISIBLE){
            llLeft.setPadding(DataFormatUtil.dp2px(context,10),0,0,0);
        }else{
            llLeft.setPadding(0,0,0,0);
        }
        ivIcon.setVisibility(visibility);
    }

    /**
     * 左边 图标显示隐藏  GONE或者VISIBLE
     *
     * @param visibility
     */
    public void setLeftSelectVisibility(int visibility) {
        // Shares the llLeft padding rule with setLeftIconVisibility, so whichever of the two runs
        // last decides the padding.
        if (visibility==VISIBLE){
            llLeft.setPadding(DataFormatUtil.dp2px(context,10),0,0,0);
        }else{
            llLeft.setPadding(0,0,0,0);
        }
        ivSelect.setVisibility(visibility);
    }

    /**
     * 左边 正文文字
     *
     * @param text
     */
    public void setLeftText(String text) {
        tvLeftText.setText(text);
        // Unlike the bottom and right setters, this forces VISIBLE from any state, INVISIBLE
        // included.
        tvLeftText.setVisibility(View.VISIBLE);
    }

    /**
     * 左边 正文文字颜色
     *
     * @param color
     */
    public void setLeftTextColor(@ColorInt int color) {
        tvLeftText.setTextColor(color);
    }

    /**
     * 左边 提示词
     *
     * @param text
     */
    public void setLeftTextHint(String text) {
        tvLeftText.setHint(text);
        tvLeftText.setVisibility(View.VISIBLE);
    }

    /**
     * 左边 最大行数
     *
     * @param maxLines
     */
    public void setLeftTextMaxLines(Integer maxLines) {
        tvLeftText.setMaxLines(maxLines);
    }

    /**
     * 左边 正文文字大小
     *
     * @param size
     */
    public void setLeftTextSize(float size) {
        tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 右边 图标
     *
     * @param resId 本地资源id
     */
    public void setRightIcon(@DrawableRes int resId) {
        // Routes through setRightIconVisibility, so the right text padding changes to the narrower
        // 5dp right edge.
        ivRight.setImageResource(resId);
        setRightIconVisibility(View.VISIBLE);
    }

    /**
     * 右边 图标显示隐藏
     *
     * @param visibility GONE或者VISIBLE
     */
    public void setRightIconVisibility(int visibility) {
        // Only GONE gives the right text the public_margin dimension as its right padding. VISIBLE
        // and INVISIBLE both get 5dp, leaving room next to the image. Left padding is 10dp and top
        // and bottom are 5dp in both branches.
        if (visibility == View.GONE) {
            tvRightText.setPadding(DataFormatUtil.dp2px(context.getApplicationContext(), 10),
                    DataFormatUtil.dp2px(context.getApplicationContext(), 5),
                    (int) (context.getResources().getDimension(R.dimen.public_margin)),
                    DataFormatUtil.dp2px(context.getApplicationContext(), 5));
        } else {
            tvRightText.setPadding(DataFormatUtil.dp2px(context.getApplicationContext(), 10),
                    DataFormatUtil.dp2px(context.getApplicationContext(), 5),
                    DataFormatUtil.dp2px(context.getApplicationContext(), 5),
                    DataFormatUtil.dp2px(context.getApplicationContext(), 5));

        }
        ivRight.setVisibility(visibility);
    }

    /**
     * 右边 img 尺寸
     *
     * @param size
     */
    public void setRightImgSize(float size) {
        // Width only, truncated to int; the height stays as the layout gives it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)ivRight.getLayoutParams();
        params.width = (int) (size);
        ivRight.setLayoutParams(params);
    }

    /**
     * 右边 正文文字
     *
     * @param text
     */
    public void setRightText(String text) {
        // Reveals the right text only from GONE, so an INVISIBLE state set by a caller is kept.
        tvRightText.setText(text);
        if(tvRightText.getVisibility() == GONE) {
            tvRightText.setVisibility(VISIBLE);
        }
    }

    /**
     * 右边 正文文字颜色
     *
     * @param color
     */
    public void setRightTextColor(@ColorInt int color) {
        tvRightText.setTextColor(color);
    }

    /**
     * 右边 提示词
     *
     * @param text
     */
    public void setRightTextHint(String text) {
        // Like setRightText, the hint is applied and the view revealed only from GONE.
        tvRightText.setHint(text);
        if(tvRightText.getVisibility() == GONE) {
            tvRightText.setVisibility(VISIBLE);
        }
    }

    /**
     * 右边 最大字数
     *
     * @param maxLines
     */
    public void setRightTextMaxEms(Integer maxLines) {
        // Despite the parameter name, the value goes to setMaxEms and limits the text width in
        // ems, not its line count.
        tvRightText.setMaxEms(maxLines);
    }
    /**
     * 右边 最大行数
     *
     * @param maxLines
     */
    public void setRightTextMaxLines(Integer maxLines) {
        tvRightText.setMaxLines(maxLines);
    }

    /**
     * 右边 正文文字大小
     *
     * @param size
     */
    public void setRightTextSize(float size) {
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 顶部view的显示或隐藏(顶部灰色一行的)
     *
     * @param visibility GONE或者VISIBLE
     */
    public void setTopLineVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    /**
     * 左面 正文文字
     *
     * @param text
     */
    public void setLeftText(SpannableStringBuilder text) {
        // Spannable overload of setLeftText, with the same visibility rule, so styled spans reach
        // the TextView.
        tvLeftText.setText(text);
        tvLeftText.setVisibility(View.VISIBLE);
    }

    /**
     * 底下 正文文字
     *
     * @param text
     */
    public void setBottomText(SpannableStringBuilder  text) {
        // Spannable overload of setBottomText; it reveals the view only when it was GONE.
        tvBottomText.setText(text);
        if(tvBottomText.getVisibility() == GONE) {
            tvBottomText.setVisibility(VISIBLE);
        }
    }

    /**
     * 右面 正文文字
     *
     * @param text
     */
    public void setRightText(SpannableStringBuilder text) {
        // Spannable overload of setRightText, keeping the same GONE-only reveal.
        tvRightText.setText(text);
        if(tvRightText.getVisibility() == GONE) {
            tvRightText.setVisibility(VISIBLE);
        }
    }

}
