/*
 * Renders a title bar from include_actionbar. The bar has a back glyph, left, centre and right
 * texts, two right icon glyphs, and a container for a centre view the caller supplies. Each public
 * setup method forwards to setupWithRightIconAndTwoRightIcon. That method first writes the texts,
 * glyphs and centre view, then applies the visibility pattern of the chosen ActionbarConstant. The
 * back and right glyph views draw with an icon font loaded in initView, so icon ids are string
 * resources set as text. title keeps the last non-empty centre text for getTitle.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

public class CustomActionbar extends LinearLayout {

    private LinearLayout llAllBar;
    private TextView btBack;
    private TextView tvActionbarCenter;
    private TextView tvActionbarRight;
    private TextView tvActionbarLeft;
    private TextView ivActionbarRight;
    private TextView ivActionbarRight2;
    /**
     * Starts with a fixed default string and is replaced only when a setup call passes a non-empty
     * centre text.
     */
    public String title = "\u672a\u77e5";

    private RelativeLayout rlCenterLayout;

    public CustomActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the bar layout into this LinearLayout, looks up every child, and gives the three
     * glyph views the icon font.
     */
    public void initView() {
        // inflate是将xml布局文件转换成View类型的对象
        View view = View.inflate(getContext(), R.layout.include_actionbar, this);
        llAllBar = view.findViewById(R.id.fl_actionbar_allBar);
        btBack = view.findViewById(R.id.bt_back);
        tvActionbarCenter = view.findViewById(R.id.tv_actionbar_center);
        tvActionbarRight = view.findViewById(R.id.tv_actionbar_right);
        tvActionbarLeft = view.findViewById(R.id.tv_actionbar_left);

        ivActionbarRight = view.findViewById(R.id.iv_actionbar_right);
        ivActionbarRight2 = view.findViewById(R.id.iv_actionbar_right_2);
        rlCenterLayout=view.findViewById(R.id.rl_center_layout);
        // One typeface, from the path in the icon_font_path string, is shared by the back glyph
        // and both right glyphs.
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.icon_font_path));
        btBack.setTypeface(iconFont);
        ivActionbarRight.setTypeface(iconFont);
        ivActionbarRight2.setTypeface(iconFont);
    }

    /**
     * @desc一个图标
     */
    public void setupWithRightPic(ActionbarConstant type, String title,
                                  String rightText, String leftText, int rightIconSrcId) {
        // Passes 0 for the second right icon and the back icon, so the second glyph is cleared and
        // the back glyph keeps its current text.
        setupWithRightIconAndTwoRightIcon(type, null, title, rightText, leftText, rightIconSrcId, 0, 0);
    }

    /**
     * @desc两个图标
     */
    public void setupWithTwoRightPics(ActionbarConstant type, String title, String rightText, String leftText, int rightIconSrcId, int rightIconSrcId2) {
        // Same as setupWithRightPic but with a second right glyph. A type other than
        // ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC_TWO leaves ivActionbarRight2 at its earlier
        // visibility.
        setupWithRightIconAndTwoRightIcon(type, null, title, rightText, leftText, rightIconSrcId, rightIconSrcId2, 0);
    }

    public void setupWithCustomView(ActionbarConstant type, View centerView,
                                 String rightText, String leftRippleText, int rightIconSrcId) {
        // Passes an empty centre text, so the stored title from an earlier call is kept and the
        // centre TextView is blanked.
        setupWithRightIconAndTwoRightIcon(type,centerView, "", rightText, leftRippleText, rightIconSrcId, 0, 0);
    }
    /**
     * Shared worker for the public setup methods. Content is written before visibilities, so a
     * type that hides a view still leaves its new text in place for later.
     */
    private void  setupWithRightIconAndTwoRightIcon(ActionbarConstant type,View centerView, String centerText,
                                                         String rightText, String leftText, int rightIconSrcId, int rightIconSrcId2, int backIconSrcId) {
        // A null or empty centre text becomes "" and leaves title untouched. For example, a call
        // with "" after one with a real title keeps that earlier title.
        if (TextUtils.isEmpty(centerText)) {
            centerText = "";
        }else{
            title=centerText;
        }
        tvActionbarCenter.setText(centerText);
        tvActionbarRight.setText(rightText);
        tvActionbarLeft.setText(leftText);
        // The container is emptied on every call, so repeated setups replace the custom view
        // instead of stacking views. With a null centreView it stays empty.
        rlCenterLayout.removeAllViews();
        if (centerView!=null){
            rlCenterLayout.addView(centerView);
        }

        // A zero id clears the glyph, so a glyph from an earlier setup does not linger.
        if (rightIconSrcId != 0) {
            ivActionbarRight.setText(rightIconSrcId);
        }else{
            ivActionbarRight.setText("");

        }

        if (rightIconSrcId2 != 0) {
            ivActionbarRight2.setText(rightIconSrcId2);
        }else{
            ivActionbarRight2.setText("");
        }

        // The back glyph is replaced only for a non-zero id. All three public setup methods pass
        // 0, so it keeps the text from the layout.
        if (backIconSrcId != 0) {
            btBack.setText(backIconSrcId);
        }
        // The whole bar is made visible on every setup, whatever type is chosen.
        llAllBar.setVisibility(View.VISIBLE);
        // Each case sets back, left text, centre text, right text, right icon and centre
        // container. ivActionbarRight2 is shown only in the two-icon case and is never hidden
        // here, so after a two-icon setup it stays visible on later calls. The default branch
        // changes no visibility at all.
        switch (type) {
            case ACTIONBAR_TYPE_OF_BACK:  // 返回

                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                // INVISIBLE keeps the icon's space in the row while hidden, whereas GONE gives the
                // space up.
                ivActionbarRight.setVisibility(View.INVISIBLE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_CENTER_VIEW_RIGHT_PIC:  // 中间自定义+右边图标
                // INVISIBLE keeps the back button's width, so the layout keeps the same left
                // spacing while no back button shows.
                btBack.setVisibility(View.INVISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(VISIBLE);

                break;
            case ACTIONBAR_TYPE_OF_CENTER_VIEW_RIGHT_TEXT:  // 中间自定义+右边文字
                btBack.setVisibility(View.INVISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.VISIBLE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_LEFT_TEXT_CENTER_VIEW_RIGHT_PIC:  // 左边文字+中间自定义+右边图标
                btBack.setVisibility(View.GONE);
                tvActionbarLeft.setVisibility(View.VISIBLE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_LEFT_PIC_CENTER_VIEW_RIGHT_TEXT:  // 返回+中间自定义+右边文字
                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.VISIBLE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW:  // 返回+中间自定义
                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_VIEW_RIGHT_PIC:  // 返回+左边文字+中间自定义+右边图标
                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.VISIBLE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_TEXT_RIGHT_PIC:  // 返回+左边文字+中间文字+右边图标
                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.VISIBLE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(GONE);
                break;
            // Falls through, so both constants get the same back, centre-view and right-icon
            // pattern.
            case ACTIONBAR_TYPE_OF_LEFT_PIC_CENTER_VIEW_RIGHT_PIC:
            case ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW_RIGHT_PIC:  // 返回+中间自定义+右边图标
                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.GONE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(VISIBLE);
                break;
            case ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT:  // 返回+中间文字

                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.GONE);
                // INVISIBLE here keeps the right side's width while the icon is hidden.
                ivActionbarRight.setVisibility(View.INVISIBLE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC:  // 返回+中间文字+右边图标

                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT:  // 返回+中间文字+右边文字

                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.VISIBLE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC_TWO:  // 返回+中间文字+右边两个图标

                btBack.setVisibility(View.VISIBLE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.VISIBLE);
                // This gravity is set only in this case and never reset, so it stays on the same
                // bar for later setups.
                ivActionbarRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                ivActionbarRight2.setVisibility(View.VISIBLE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_LEFT_TEXT_CENTER_TEXT_RIGHT_TEXT: //返回不显示 左边文字 中间文字 右边文字
                btBack.setVisibility(View.GONE);
                tvActionbarLeft.setVisibility(View.VISIBLE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.VISIBLE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(GONE);
                break;
            case ACTIONBAR_TYPE_OF_CENTER_TEXT:  //  中间文字

                btBack.setVisibility(View.GONE);
                tvActionbarLeft.setVisibility(View.GONE);
                tvActionbarCenter.setVisibility(View.VISIBLE);
                tvActionbarRight.setVisibility(View.GONE);
                ivActionbarRight.setVisibility(View.GONE);
                rlCenterLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public TextView getIvActionbarBackLeft() {
        return btBack;
    }

    public TextView getIvActionbarRight() {
        return ivActionbarRight;
    }

    public TextView getIvActionbarRight2() {
        return ivActionbarRight2;
    }

    public RelativeLayout getRlCenterLayout() {
        return rlCenterLayout;
    }
    /**
     * Returns the default string until a setup call has supplied a non-empty centre text.
     */
    public String getTitle() {
        return title;
    }

    public TextView getTvActionbarLeft() {
        return tvActionbarLeft;
    }

    public TextView getTvActionbarRight() {
        return tvActionbarRight;
    }
}
