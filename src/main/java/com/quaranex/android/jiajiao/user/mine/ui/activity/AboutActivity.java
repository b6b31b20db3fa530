/*
 * Shows the About screen. It has eight clickable items and a version line. Every item sends its
 * clicks to the single onClick, which branches on the view id. Four items open an agreement page
 * in WebActivity. Three items open a page in JsWebActivity. The contact item copies a string to
 * the clipboard, and any other id falls through to the base class. Each web item builds a
 * WebLinkUrlEntity from a URL string resource and a title string resource, so changing a target
 * page means changing resources, not code.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.interfaces.AboutContract;
import com.quaranex.android.jiajiao.user.mine.presenter.AboutPresenter;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutContract.View{
    /**
     * Entry point for other screens; it hands the class to AppUtil rather than building an Intent
     * here.
     */
    public static void onStartActivity(){
        AppUtil.getInstance().sendPendingActivity(AboutActivity.class);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter is created with this activity as its view; nothing in this screen calls
        // it.
        mPresenter = new AboutPresenter(mContext,this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,getString(R.string.about_title),"",0);
        CommonItemView userAgreement = findViewById(R.id.bt_user_agreement);
        CommonItemView privacyAgreement = findViewById(R.id.bt_privacy_agreement);
        CommonItemView sdkAgreement = findViewById(R.id.bt_ys_sdk);
        CommonItemView userInfoAgreement = findViewById(R.id.bt_user_info);
        CommonItemView intoTeacherAgreement = findViewById(R.id.bt_into_teacher);
        CommonItemView teacherPrivate = findViewById(R.id.bt_teacher_privacy_agreement);
        CommonItemView btHelp = findViewById(R.id.bt_help);
        CommonItemView contact = findViewById(R.id.bt_contact);
        TextView tvVersion = findViewById(R.id.tv_version);
        // All items register this activity as the listener, so a new item needs both a listener
        // line here and a branch in onClick.
        userAgreement.setOnClickListener(this);
        privacyAgreement.setOnClickListener(this);
        sdkAgreement.setOnClickListener(this);
        userInfoAgreement.setOnClickListener(this);
        intoTeacherAgreement.setOnClickListener(this);
        teacherPrivate.setOnClickListener(this);
        btHelp.setOnClickListener(this);
        contact.setOnClickListener(this);
        // Widens the right-hand text of the contact row to at most 25 ems.
        contact.setRightTextMaxEms(25);
        // The version number is a literal formatted into the about_tip_8 template, not read from
        // the package, so it must be edited by hand on each release.
        tvVersion.setText(getString(R.string.about_tip_8,"1.0.6"));
    }

    @Override
    public void onClick(View v) {
        // The first four branches differ only in their URL and title resources; each passes
        // isDirectFinish false and 1 as the second argument to WebActivity.startWebActivity.
        if(v.getId() == R.id.bt_user_agreement){
            WebLinkUrlEntity url = new WebLinkUrlEntity();
            url.applinkurl = getString(R.string.url_user_agreement);
            url.pagetitle = getString(R.string.mine_help_user_agreement);
            url.isDirectFinish = false;
            WebActivity.startWebActivity(url,1);
        }else if(v.getId() == R.id.bt_privacy_agreement){
            WebLinkUrlEntity url = new WebLinkUrlEntity();
            url.applinkurl = getString(R.string.url_privacy_agreement);
            url.pagetitle = getString(R.string.mine_help_privacy_agreement);
            url.isDirectFinish = false;
            WebActivity.startWebActivity(url,1);
        }else if(v.getId() == R.id.bt_ys_sdk){
            WebLinkUrlEntity url = new WebLinkUrlEntity();
            url.applinkurl = getString(R.string.url_ys_sdk);
            url.pagetitle = getString(R.string.mine_help_ys_sdk);
            url.isDirectFinish = false;
            WebActivity.startWebActivity(url,1);
        }else if(v.getId() == R.id.bt_user_info){
            WebLinkUrlEntity url = new WebLinkUrlEntity();
            url.applinkurl = getString(R.string.url_user_info);
            url.pagetitle = getString(R.string.mine_help_user_info);
            url.isDirectFinish = false;
            WebActivity.startWebActivity(url,1);
        }else if(v.getId() == R.id.bt_into_teacher){
            // The next three branches open JsWebActivity in its normal page type with false as the
            // last argument, and do not set isDirectFinish.
            WebLinkUrlEntity web = new WebLinkUrlEntity();
            web.applinkurl = getString(R.string.url_into_teacher);
            web.pagetitle = getString(R.string.teacher_personal_center_tip_12);
            JsWebActivity.startWeb(web,JsWebActivity.PAGE_TYPE_NORMAL,false);
        }else if(v.getId() == R.id.bt_teacher_privacy_agreement){
            WebLinkUrlEntity web = new WebLinkUrlEntity();
            web.applinkurl = getString(R.string.url_teacher_agreement);
            web.pagetitle = getString(R.string.about_tip_4);
            JsWebActivity.startWeb(web,JsWebActivity.PAGE_TYPE_NORMAL,false);
        }else if(v.getId() == R.id.bt_help){
            WebLinkUrlEntity web = new WebLinkUrlEntity();
            web.applinkurl = getString(R.string.url_help);
            web.pagetitle = getString(R.string.teacher_personal_center_bt_12);
            JsWebActivity.startWeb(web,JsWebActivity.PAGE_TYPE_NORMAL,false);
        }else if(v.getId() == R.id.bt_contact){
            // The contact item opens no page; it copies the about_tip_7 text through
            // CopyStringUtils.
            CopyStringUtils.copyText(mContext,getString(R.string.about_tip_7));
        }else{
            // Clicks on ids not handled here, such as any views the base class sets up, go to
            // BaseActivity.
            super.onClick(v);
        }
    }
}
