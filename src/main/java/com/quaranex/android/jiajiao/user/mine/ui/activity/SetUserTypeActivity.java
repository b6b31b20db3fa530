/*
 * Lets the user choose between a parent and a teacher role and submit that choice through
 * SetUserTypePresenter. Tapping one of the two cards stores its code in selectedType, highlights
 * that card and greys the other, and enables the OK button. Pressing OK passes the stored code to
 * updateUserType. When the SetUserTypeContract.View callback showUserType is invoked, the type is
 * saved to DataPreferences and the screen closes.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetUserTypeContract;
import com.quaranex.android.jiajiao.user.mine.presenter.SetUserTypePresenter;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

/**
 * 设置用户类型
 */

public class SetUserTypeActivity extends BaseActivity<SetUserTypePresenter> implements SetUserTypeContract.View{


    /**
     * Static entry point. Other screens do not build an Intent; they pass this class to
     * AppUtil.sendPendingActivity.
     */
    public static void onStartActivity(){
        AppUtil.getInstance().sendPendingActivity(SetUserTypeActivity.class);
    }

    private ShadowConstraintLayout parentLayout,teacherLayout;

    private TextView okButton,parentTip1,parentTip2,teacherTip1,teacherTip2;

    /**
     * Holds 0 until a card is tapped, then 2 for parent or 1 for teacher. OK sends whatever value
     * it holds at that moment.
     */
    private int selectedType = 0;

    @Override
    public void back() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        
        // The presenter receives this activity as its view, which is how its results come back to
        // showUserType.
        mPresenter = new SetUserTypePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        // The layout must be inflated before the findViewById lookups below, or they return null.
        setContentView(R.layout.setuser_type_activity);
        parentLayout = (ShadowConstraintLayout) findViewById(R.id.mSclParent);
        teacherLayout = (ShadowConstraintLayout) findViewById(R.id.mSclTeacher);
        okButton = (TextView) findViewById(R.id.mBtOk);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        parentTip1 = (TextView) findViewById(R.id.mTvParentTip1);
        parentTip2 = (TextView) findViewById(R.id.mTvParentTip2);
        teacherTip1 = (TextView) findViewById(R.id.mTvTeacherTip1);
        teacherTip2 = (TextView) findViewById(R.id.mTvTeacherTip2);

        // The two cards, OK and back all report to this activity's onClick, which tells them apart
        // by view id.
        parentLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // isShowStatusBar returns false, and the back label's top margin is set from the value
        // StatusBarUtil.c returns.
        ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) tv_back.getLayoutParams();
        ll.topMargin = StatusBarUtil.c(mContext);
        tv_back.setLayoutParams(ll);
    }

    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    @Override
    public void showUserType(int type) {
        DataPreferences.getInstance().setUserType(type);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Returns early when AppUtil reports a fast click, so such a tap reaches none of the
        // branches below.
        if (AppUtil.getInstance().isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_back) {
            this.finish();
        } else if (v.getId() == R.id.mBtOk) {
            if (mPresenter != null) {
                mPresenter.updateUserType(selectedType);
            }
        } else if (v.getId() == R.id.mSclParent) {
            // 2: parent
            selectedType = 2;
            // The chosen card takes main_color for its border and both tips. The other card is
            // reset to a white border, black first tip and light-gray second tip. The teacher
            // branch below mirrors this.
            int color = getResources().getColor(R.color.main_color,getTheme());
            parentLayout.setBorderColor(color);
            parentTip1.setTextColor(color);
            parentTip2.setTextColor(color);

            teacherLayout.setBorderColor(getResources().getColor(R.color.white,getTheme()));
            teacherTip1.setTextColor(getResources().getColor(R.color.text_black,getTheme()));
            teacherTip2.setTextColor(getResources().getColor(R.color.text_gray_light,getTheme()));

            okButton.setEnabled(true);

        } else if (v.getId() == R.id.mSclTeacher) {
            // 1: teacher
            selectedType = 1;
            int color = getResources().getColor(R.color.main_color,getTheme());
            teacherLayout.setBorderColor(color);
            teacherTip1.setTextColor(color);
            teacherTip2.setTextColor(color);

            parentLayout.setBorderColor(getResources().getColor(R.color.white,getTheme()));
            parentTip1.setTextColor(getResources().getColor(R.color.text_black,getTheme()));
            parentTip2.setTextColor(getResources().getColor(R.color.text_gray_light,getTheme()));

            okButton.setEnabled(true);

        } else {
            // Ids not handled here fall through to the base activity.
            super.onClick(v);
        }
    }
}
