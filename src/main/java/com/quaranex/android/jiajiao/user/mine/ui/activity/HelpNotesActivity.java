/*
 * Shows a help screen of eight list items and opens a web page or a dialog when one is tapped.
 * initView wires each item's click to this activity. onClick maps seven of the items to a
 * WebActivity page built from a URL string resource and a title string resource. The eighth item
 * opens a confirmation dialog whose message highlights the privacy-agreement name and makes it
 * tappable, opening the same agreement page. The dialog is built once and kept in a field; its
 * cancel button exits the whole app through App.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

/**
 * 帮助说明 activity
 */
public class HelpNotesActivity extends BaseActivity {

    private static final String TAG = HelpNotesActivity.class.getCanonicalName();

    /**
     * Stays null until the first revoke tap builds it; later taps reuse this same instance.
     */
    private DialogConfirm revokeDialog;

    @Override
    protected void initView() {
        LogUtils.logError(TAG, "initView");
        setContentView(R.layout.help_note_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.mine_help_notes), "", 0);

        CommonItemView consultingBillingRulesItem = (CommonItemView) findViewById(R.id.bt_consulting_billing_rules);
        CommonItemView rewardRulesItem = (CommonItemView) findViewById(R.id.bt_promotion_reward_rules);
        CommonItemView rySimItem = (CommonItemView) findViewById(R.id.bt_user_recharge_and_validity_rules);
        CommonItemView userAgreementItem = (CommonItemView) findViewById(R.id.bt_user_agreement);
        CommonItemView privacyAgreementItem = (CommonItemView) findViewById(R.id.bt_privacy_agreement);
        CommonItemView revokePrivacyItem = (CommonItemView) findViewById(R.id.bt_revoke_privacy_agreement);
        CommonItemView ysSdkItem = (CommonItemView) findViewById(R.id.bt_ys_sdk);
        CommonItemView userInfoItem = (CommonItemView) findViewById(R.id.bt_user_info);

        // Every item routes to the one onClick below, so a new item needs both a listener here and
        // a branch there; otherwise its click falls through to the base class.
        consultingBillingRulesItem.setOnClickListener(this);
        rewardRulesItem.setOnClickListener(this);
        rySimItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        privacyAgreementItem.setOnClickListener(this);
        ysSdkItem.setOnClickListener(this);
        userInfoItem.setOnClickListener(this);
        revokePrivacyItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each web branch fills a fresh WebLinkUrlEntity with a URL and a page title from string
        // resources, then hands it to WebActivity.startWebActivity with 1 as the second argument.
        if (v.getId() == R.id.bt_consulting_billing_rules) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_consulting_billing_rules);
            weblinkurl.pagetitle = getString(R.string.mine_help_consulting_billing_rules);
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_promotion_reward_rules) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_promotion_reward_rules);
            weblinkurl.pagetitle = getString(R.string.mine_help_promotion_reward_rules);
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_user_recharge_and_validity_rules) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_user_recharge_and_validity_rules);
            weblinkurl.pagetitle = getString(R.string.mine_help_user_recharge_and_validity_rules);
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_user_agreement) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_user_agreement);
            weblinkurl.pagetitle = getString(R.string.mine_help_user_agreement);
            // The four agreement-style pages set isDirectFinish to false explicitly, while the
            // three rules pages above keep whatever default the entity has.
            weblinkurl.isDirectFinish = false;
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_privacy_agreement) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_privacy_agreement);
            weblinkurl.pagetitle = getString(R.string.mine_help_privacy_agreement);
            weblinkurl.isDirectFinish = false;
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_ys_sdk) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_ys_sdk);
            weblinkurl.pagetitle = getString(R.string.mine_help_ys_sdk);
            weblinkurl.isDirectFinish = false;
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_user_info) {
            WebLinkUrlEntity weblinkurl = new WebLinkUrlEntity();
            weblinkurl.applinkurl = getString(R.string.url_user_info);
            weblinkurl.pagetitle = getString(R.string.mine_help_user_info);
            weblinkurl.isDirectFinish = false;
            WebActivity.startWebActivity(weblinkurl, 1);
        } else if (v.getId() == R.id.bt_revoke_privacy_agreement) {
            // Unlike the other items, this one opens a dialog rather than a web page.
            showRevokePrivacyDialog();
        } else {
            // Any view id not matched above is passed to BaseActivity's click handling.
            super.onClick(v);
        }
    }

    /**
     * The tip text is produced by formatting a string resource with the agreement name. The first
     * occurrence of that name in the result is then located so the link and colour spans can cover
     * exactly that range.
     */
    private void showRevokePrivacyDialog() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_color));
        String agreement = getString(R.string.privacy_agreement);
        String tip = getString(R.string.revoke_privacy_dialog_tip, agreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        // If the formatted tip does not contain the name, no spans are added and the plain tip is
        // shown. Example: a 6-character name found at index 10 gives start 10 and end 16, so the
        // spans cover characters 10 through 15.
        if (tip.contains(agreement)) {
            int start = tip.indexOf(agreement);
            int end = start + agreement.length();
            // Tapping the highlighted name opens the privacy agreement page with the same settings
            // the privacy list item uses.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebLinkUrlEntity weblink = new WebLinkUrlEntity();
                    weblink.applinkurl = getString(R.string.url_privacy_agreement);
                    weblink.pagetitle = getString(R.string.privacy_agreement);
                    weblink.isDirectFinish = false;
                    WebActivity.startWebActivity(weblink, 1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the colour applied by the ForegroundColorSpan but drops the default
                    // link underline.
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, start, end, 0);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted right at either edge of the name
            // does not take the highlight colour.
            spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The message is rebuilt on every call, but it only reaches the dialog on this first
        // build, because the cached instance is reused afterwards.
        if (revokeDialog == null) {
            revokeDialog = new DialogConfirm.Builder(mContext)
                    .richMessage(spannableStringBuilder)
                    .sureText(getString(R.string.revoke_privacy_dialog_bt_1))
                    .cancelText(getString(R.string.revoke_privacy_dialog_bt_2))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {
                            // Choosing cancel ends the whole application, not just this screen.
                            App.getInstance().exitApp();
                        }

                        // The confirm button's listener has an empty body, so any dismissal on
                        // that button is left to DialogConfirm itself.
                        @Override
                        public void onBtOkClick(View view) {
                        }
                    }).build();
        }
        // Shows the cached dialog each time the revoke item is tapped.
        revokeDialog.show();
    }
}
