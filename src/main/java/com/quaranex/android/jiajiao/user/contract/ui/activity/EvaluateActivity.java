/*
 * Screen where a user rates a class and comments on it, or, when the stored user type is 1, sends
 * feedback text without a rating. start() opens the screen for a result, and initBundleData reads
 * the class id. initView chooses the mode and styles the action-bar submit button, and onClick
 * sends the text to EvaluatePresenter. The presenter then calls onEvaluateResult or
 * onFeedbackSubmitted, which return the submitted values as RESULT_OK extras and finish the
 * screen.
 */
package com.quaranex.android.jiajiao.user.contract.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.interfaces.EvaluateContract;
import com.quaranex.android.jiajiao.user.contract.presenter.EvaluatePresenter;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;

/**
 * 评价和反馈
 */
public class EvaluateActivity extends BaseActivity<EvaluatePresenter> implements EvaluateContract.View {

    /**
     * The result extra keys end with this class's name. Callers use these constants to read the
     * score, comment or feedback out of the result intent.
     */
    public static final String KEY_EVALUATE_SCORE = "ADD_EVALUATE_SCORE_" + EvaluateActivity.class.getName();
    public static final String KEY_EVALUATE_COMMENT = "ADD_EVALUATE_COMMENT_" + EvaluateActivity.class.getName();
    public static final String KEY_FEEDBACK = "ADD_FEEDBACK_" + EvaluateActivity.class.getName();

    private RatingBar ratingBar;
    private EditText commentEdit;
    private int classId;

    /**
     * 启动评价页面，未登录时直接返回
     *
     * @param activity 当前activity
     * @param classId  课程id
     */
    public static void start(Activity activity, int classId) {
        // When the user is not logged in, nothing is launched and the caller never gets a result
        // callback.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }

        Intent intent = new Intent(activity, EvaluateActivity.class);
        if (VersionUtils.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        intent.putExtras(bundle);

        // The request code depends on the stored user type, so the caller's onActivityResult
        // receives a different code in feedback mode than in evaluation mode.
        if (DataPreferences.getInstance().getUserType() == 1) {
            activity.startActivityForResult(intent, 1048611);
        } else {
            activity.startActivityForResult(intent, 1048610);
        }
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // If no extras were passed, classId stays 0, and that is the value sent with the request.
        if (getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getInt("classId");
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new EvaluatePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.evaluate_activity);

        ratingBar = (RatingBar) findViewById(R.id.mRbScore);
        commentEdit = (EditText) findViewById(R.id.mEtComment);
        TextView title = (TextView) findViewById(R.id.tvTitle);

        // onClick repeats this user-type check to choose the request. In feedback mode the rating
        // bar is hidden and never read.
        if (DataPreferences.getInstance().getUserType() == 1) {
            // 反馈
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT,
                    getString(R.string.attend_class_tip_10), getString(R.string.commit), 0);
            title.setText(R.string.attend_class_tip_10);
            // 反馈时不显示星级评分
            ratingBar.setVisibility(View.GONE);
        } else {
            // 评价
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT,
                    getString(R.string.evaluate_title), getString(R.string.commit), 0);
        }

        // The activity handles the submit tap itself, and onClick routes it by view id.
        mActionbar.getTvActionbarRight().setOnClickListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActionbar.getTvActionbarRight().getLayoutParams();
        // The submit button gets a fixed size of 78 by 32 dp with a 12 dp right margin, each
        // converted to pixels for the current screen.
        params.width = DataFormatUtil.dp2px(mContext, 78);
        params.height = DataFormatUtil.dp2px(mContext, 32);
        params.rightMargin = DataFormatUtil.dp2px(mContext, 12);
        mActionbar.getTvActionbarRight().setLayoutParams(params);
        mActionbar.getTvActionbarRight().setPadding(0, 0, 0, 0);
        mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.bt_tv_color));
        mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_main_submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_actionbar_right) {
            // The text is submitted as typed, even when empty; nothing is validated here.
            String feed = commentEdit.getText().toString();

            if (mPresenter != null) {
                if (DataPreferences.getInstance().getUserType() == 1) {
                    mPresenter.submitFeedback(classId, feed);
                } else {
                    // The star rating is doubled and truncated to int, so half steps become whole
                    // numbers: 3.5 stars sends 7 and 4 stars sends 8.
                    mPresenter.submitEvaluation(classId, (int) (ratingBar.getRating() * 2), feed);
                }
            }
            return;
        }
        // Any other view id falls through to BaseActivity's click handling.
        super.onClick(v);
    }

    @Override
    public void onEvaluateResult(int score, String comment) {
        Intent intent = new Intent();
        // The score returned here is the doubled value that was sent, not the raw star count.
        intent.putExtra(KEY_EVALUATE_SCORE, score);
        intent.putExtra(KEY_EVALUATE_COMMENT, comment);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFeedbackSubmitted(String feedback) {
        Intent intent = new Intent();
        intent.putExtra(KEY_FEEDBACK, feedback);
        setResult(RESULT_OK, intent);
        finish();
    }
}
