/*
 * Binds rows of a teacher list, filling a teacher_item layout for each BaseUserEntity of item type
 * 1, the only type registered and the only case handled. convert builds the composite texts
 * (sex/age, score summary, school line, subject list) in one shared StringBuilder field, clearing
 * it before each section. Visibility depends on the data: empty subjects and skills hide their
 * views, and the stats group shows only when some counter is positive. The signature appears only
 * when both the stats group and the skill tags are hidden, so its check must run after those two.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.TagAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.FlowLayout;
import com.quaranex.android.jiajiao.user.publics.ui.view.TagFlowLayout;
import com.quaranex.android.jiajiao.user.publics.ui.view.roundedimageview.RoundedImageView;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseMultiItemQuickAdapter<BaseUserEntity, BaseViewHolder> {
    /**
     * Log tag used for the per-row trace in convert.
     */
    String tag = TeacherAdapter.class.getSimpleName();

    private final Typeface iconTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), App.getInstance().getString(R.string.icon_font_path));
    /**
     * Shared scratch buffer reused across rows and sections. Each section resets it with
     * setLength(0) first, or it would keep earlier text.
     */
    private final StringBuilder builder = new StringBuilder();

    public TeacherAdapter(List<BaseUserEntity> data) {
        super(data);
        // Type 1 is the only layout registered, which matches the single case in convert.
        addItemType(1, R.layout.teacher_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseUserEntity item) {
        // Logs the item type of every bound row.
        LogUtils.logInfo(tag, "convert:" + item.getItemType());
        switch (item.getItemType()) {
            case 1:
                RoundedImageView mIvTeacherPortrait = helper.getView(R.id.mIvTeacherPortrait);
                TextView mTvTeacherName = helper.getView(R.id.mTvTeacherName);
                ImageView mIvTeacherStatus = helper.getView(R.id.mIvTeacherStatus);
                TextView mTvTeacherStatus = helper.getView(R.id.mTvTeacherStatus);
                TextView mTvTeacherExpertAvgHouseMoney = helper.getView(R.id.mTvTeacherExpertAvgHouseMoney);
                TextView mTvTeacherLocation = helper.getView(R.id.mTvTeacherLocation);
                TextView mTvScore = helper.getView(R.id.mTvScore);
                TextView mTvTeacherSchool = helper.getView(R.id.mTvTeacherSchool);
                TextView mTvSchoolSubject = helper.getView(R.id.mTvSchoolSubject);
                TextView mTvTeacherSummary = helper.getView(R.id.mTvTeacherSummary);
                TagFlowLayout mRvSkill = helper.getView(R.id.mRvSkill);
                TextView mTvTeacherTotalHours = helper.getView(R.id.mTvTeacherTotalHours);
                TextView mTvTeacherTargetAchieved = helper.getView(R.id.mTvTeacherTargetAchieved);
                TextView mTvTeacherTotalContracts = helper.getView(R.id.mTvTeacherTotalContracts);
                TextView mTvTeacherCurrentContracts = helper.getView(R.id.mTvTeacherCurrentContracts);
                TextView mTvAge = helper.getView(R.id.mTvAge);
                Group mGTeacher = helper.getView(R.id.mGTeacher);

                // The portrait corner radius is 8dp, converted to pixels for this context.
                ImageLoaderUtils.loadRoundCornerImage(mIvTeacherPortrait, item.getFaceJPG(), DataFormatUtil.dp2px(getContext(), 8.0F));

                if (!TextUtils.isEmpty(item.getNickname())) {
                    mTvTeacherName.setText(item.getNickname());
                } else {
                    mTvTeacherName.setText(App.getInstance().getString(R.string.unknown));
                }
                // 清空字符缓存
                builder.setLength(0);
                // Builds the sex/age line: sex, a slash, then company_age formatted with the age.
                // If sex is empty, only the age text appears, with no leading slash.
                if (!TextUtils.isEmpty(item.getSex())) {
                    builder.append(item.getSex());
                }
                if (!TextUtils.isEmpty(builder)) {//已有内容时插入间隔符
                    builder.append("/");
                }
                builder.append(getContext().getString(R.string.company_age, item.getAge()));

                mTvAge.setText(builder);
                // Only login status 0 and 1 set the dot tint and text. Any other value changes
                // neither view. Each case prefers the server's own online text and falls back to a
                // fixed string.
                switch (item.getLoginStatus()) {
                    case 0:
                        mIvTeacherStatus.setColorFilter(App.getAppResources().getColor(R.color.gray_offline, getContext().getTheme()));
                        if (!TextUtils.isEmpty(item.getOnlineStr())) {
                            mTvTeacherStatus.setText(item.getOnlineStr());
                        } else {
                            mTvTeacherStatus.setText(App.getInstance().getString(R.string.user_state_logout));
                        }
                        break;
                    case 1:
                        mIvTeacherStatus.setColorFilter(App.getInstance().getColor(R.color.green));
                        if (!TextUtils.isEmpty(item.getOnlineStr())) {
                            mTvTeacherStatus.setText(item.getOnlineStr());
                        } else {
                            mTvTeacherStatus.setText(R.string.user_state_login);
                        }
                        break;
                }


                // Formats company_element_hour with the average price. It then passes the two unit
                // strings as the matches that absoluteSizeAllMatches sizes at 10.
                mTvTeacherExpertAvgHouseMoney.setText(SpannableUtil.absoluteSizeAllMatches(10,
                        getContext().getString(R.string.company_element_hour, item.getAvgPrice()),
                        getContext().getString(R.string.company_element_only),
                        getContext().getString(R.string.company_hour_only)));

                if (!TextUtils.isEmpty(item.getLocationStr())) {
                    mTvTeacherLocation.setText(item.getLocationStr());
                } else {
                    mTvTeacherLocation.setText(R.string.unknown);
                }

                // Score summary: the total tip, an optional subject type with a dash, then each
                // exam as name plus score followed by a space. For example, scores A 120 and B 110
                // with subject type S give "S-A120 B110 " after the tip formatted with 230.
                if (item.getScoreList() != null && !item.getScoreList().isEmpty()) {
                    List<Integer> scoreList = new ArrayList<>();
                    // 清空字符缓存
                    builder.setLength(0);
                    int totalScore = 0;
                    for (ExamScoreEntity tmpScore : item.getScoreList()) {
                        totalScore += tmpScore.getScore();
                        scoreList.add(tmpScore.getScore());
                        builder.append(tmpScore.getName());
                        builder.append(tmpScore.getScore());
                        builder.append(" ");
                    }

                    if (!TextUtils.isEmpty(item.getSubjectType())) {
                        builder.insert(0, item.getSubjectType() + "-");
                    }
                    // The total goes into the number list so it is highlighted in text_black along
                    // with each single score.
                    scoreList.add(0, totalScore);
                    builder.insert(0, getContext().getString(R.string.teacher_list_tip_1, totalScore));

                    SpannableString spannable = new SpannableString(builder);
                    for (Integer tmpNumber : scoreList) {
                        SpannableUtil.highlightKeywords(getContext().getColor(R.color.text_black), spannable, tmpNumber.toString());
                    }


                    mTvScore.setText(spannable);
                } else {
                    // Cleared explicitly so a recycled row does not show the previous teacher's
                    // scores.
                    mTvScore.setText("");
                }

                // 清空字符缓存
                builder.setLength(0);
                // mTvTeacherSchool
                if (!TextUtils.isEmpty(item.getSchoolShortName())) {
                    // School line pattern: school-degree | education | major. Each separator is
                    // added only when the buffer already has text, so missing leading fields leave
                    // no stray separator. For example, with only the degree and major set, the
                    // line is "degree | major".
                    builder.append(item.getSchoolShortName());
                }
                if (!TextUtils.isEmpty(item.getDegreeLevel())) {
                    if (!TextUtils.isEmpty(builder)) {//已有内容时插入间隔符
                        builder.append("-");
                    }
                    builder.append(item.getDegreeLevel());
                }
                if (!TextUtils.isEmpty(item.getEducationType())) {
                    if (!TextUtils.isEmpty(builder)) {//已有内容时插入间隔符
                        builder.append(" | ");
                    }
                    builder.append(item.getEducationType());
                }
                if (!TextUtils.isEmpty(item.getMajor())) {
                    if (!TextUtils.isEmpty(builder)) {//已有内容时插入间隔符
                        builder.append(" | ");
                    }
                    builder.append(item.getMajor());
                }

                // The "|" separators are passed to colorAllMatches together with the light gray
                // colour.
                mTvTeacherSchool.setText(SpannableUtil.colorAllMatches(
                        getContext().getColor(R.color.text_gray_light),
                        builder.toString(),
                        "|"
                ));

                // Subjects are joined with "、" and no trailing separator, so [a, b, c] gives
                // "a、b、c". A null or empty list hides the view.
                if (item.getSubject() != null && !item.getSubject().isEmpty()) {
                    // 清空字符缓存
                    builder.setLength(0);
                    for (int i = 0; i < item.getSubject().size(); i++) {
                        String tmpStr = item.getSubject().get(i);
                        builder.append(tmpStr);
                        // 判断当前是不是最后一个元素
                        if (i < (item.getSubject().size() - 1)) {
                            builder.append("、");
                        }
                    }

                    mTvSchoolSubject.setText(builder.toString());
                    mTvSchoolSubject.setVisibility(View.VISIBLE);
                } else {
                    mTvSchoolSubject.setVisibility(View.GONE);
                }


                if (item.getSkills() != null && !item.getSkills().isEmpty()) {

                    // A fresh TagAdapter is made on every bind, starting empty and then filled by
                    // setDataList. createView inflates one teacher_skill_item per skill with no
                    // parent.
                    TagAdapter<String> tagAdapter = new TagAdapter<String>(new ArrayList<>()) {
                        @Override
                        public View createView(FlowLayout parent, int position, String specialty) {
                            View specialtyItem = LayoutInflater.from(TeacherAdapter.this.getContext()).inflate(R.layout.teacher_skill_item, null);
                            TextView specialtyName = specialtyItem.findViewById(R.id.tv_specialty);
                            specialtyName.setText(specialty);
                            return specialtyItem;
                        }
                    };
                    mRvSkill.setAdapter(tagAdapter);
                    tagAdapter.setDataList(item.getSkills());
                    mRvSkill.setVisibility(View.VISIBLE);
                } else {
                    mRvSkill.setVisibility(View.GONE);
                }


                // All four counters are written on every bind, even when the group ends up hidden.
                mTvTeacherTotalHours.setText(String.valueOf(item.getTotalHours()));
                mTvTeacherTargetAchieved.setText(String.valueOf(item.getTargetAchieved()));
                mTvTeacherTotalContracts.setText(String.valueOf(item.getTotalContracts()));
                mTvTeacherCurrentContracts.setText(String.valueOf(item.getCurrentContracts()));

                // 判断群组是否隐藏
                if (item.getTotalHours() > 0 || item.getTargetAchieved() > 0 || item.getTotalContracts() > 0 || item.getCurrentContracts() > 0) {
                    mGTeacher.setVisibility(View.VISIBLE);
                } else {
                    mGTeacher.setVisibility(View.GONE);
                }

                // 判断签名是否为空
                if (!TextUtils.isEmpty(item.getSignature()) && mGTeacher.getVisibility() == View.GONE
                        && mRvSkill.getVisibility() == View.GONE) {
                    // Reached only with a non-empty signature while both the stats group and the
                    // skill tags are GONE. It depends on the visibilities set just above in this
                    // same call.
                    mTvTeacherSummary.setText(item.getSignature());
                    mTvTeacherSummary.setVisibility(View.VISIBLE);
                } else {
                    mTvTeacherSummary.setVisibility(View.GONE);
                }


                break;

        }
    }
}
