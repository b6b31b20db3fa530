/*
 * Renders a teacher card from a user entity: a rounded portrait, the nickname, a gender/age line,
 * a styled hourly-price line, a location, and a school line joined from up to four optional
 * fields. Everything is built in convert, which BaseQuickAdapter calls for every bound row.
 * Missing fields either fall back to an unknown string or are left out of the joined text.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeTeacherAdapter extends BaseQuickAdapter<BaseUserEntity, BaseViewHolder> {

    public HomeTeacherAdapter(List<BaseUserEntity> data) {
        super(R.layout.home_teacher_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseUserEntity item) {

        SimpleDraweeView mIvTeacherPortrait = helper.getView(R.id.mIvTeacherPortrait);
        TextView mTvTeacherName = helper.getView(R.id.mTvTeacherName);
        TextView mTvTeacherExpertAvgHouseMoney = helper.getView(R.id.mTvTeacherExpertAvgHouseMoney);
        TextView mTvTeacherLocation = helper.getView(R.id.mTvTeacherLocation);
        TextView mTvTeacherSchool = helper.getView(R.id.mTvTeacherSchool);
        TextView mTvAge = helper.getView(R.id.mTvAge);

        // The corner radius is 8dp converted to pixels, so it scales with screen density.
        ImageLoaderUtils.loadRoundedImage(mIvTeacherPortrait, item.getFaceJPG(), DataFormatUtil.dp2px(getContext(), 8));
        if (!TextUtils.isEmpty(item.getNickname())) {
            mTvTeacherName.setText(item.getNickname());
        } else {
            mTvTeacherName.setText(App.getInstance().getString(R.string.unknown));
        }
        StringBuilder mAge = new StringBuilder();
        if (!TextUtils.isEmpty(item.getSex())) {
            // Sex may arrive as a numeric code or as ready text. "1" and "2" map to the two string
            // resources, any other number adds nothing, and non-numeric text is shown as it is.
            if (StringUtil.isNumeric(item.getSex())) {
                if (Integer.parseInt(item.getSex()) == 1) {
                    mAge.append(getContext().getString(R.string.my_friend_sex_0));
                } else if (Integer.parseInt(item.getSex()) == 2) {
                    mAge.append(getContext().getString(R.string.my_friend_sex_1));
                }
            } else {
                mAge.append(item.getSex());
            }
        }
        // The slash is added only when a gender part exists, so the line reads "gender/age" or
        // just the age.
        if (!TextUtils.isEmpty(mAge)) {
            mAge.append("/");
        }
        mTvAge.setText(mAge.append(getContext().getString(R.string.company_age, item.getAge())));
        // The price resource is filled with getAvgPrice, and the result is passed to
        // SpannableUtil.absoluteSizeAllMatches along with 11 and two further string resources.
        mTvTeacherExpertAvgHouseMoney.setText(SpannableUtil.absoluteSizeAllMatches(11, getContext().getString(R.string.company_element_hour, item.getAvgPrice()), getContext().getString(R.string.company_element_only), getContext().getString(R.string.company_hour_only)));
        if (!TextUtils.isEmpty(item.getLocationStr())) {
            mTvTeacherLocation.setText(item.getLocationStr());
        } else {
            mTvTeacherLocation.setText(R.string.unknown);
        }
        // Each separator is added only when text already precedes it. For example, school "S",
        // degree "D" and major "M" with no education type give "S-D | M".
        StringBuilder mSchool = new StringBuilder();
        if (!TextUtils.isEmpty(item.getSchoolShortName())) {
            mSchool.append(item.getSchoolShortName());
        }
        if (!TextUtils.isEmpty(item.getDegreeLevel())) {
            if (!TextUtils.isEmpty(mSchool)) {
                mSchool.append("-");
            }
            mSchool.append(item.getDegreeLevel());
        }
        if (!TextUtils.isEmpty(item.getEducationType())) {
            if (!TextUtils.isEmpty(mSchool)) {
                mSchool.append(" | ");
            }
            mSchool.append(item.getEducationType());
        }
        if (!TextUtils.isEmpty(item.getMajor())) {
            if (!TextUtils.isEmpty(mSchool)) {
                mSchool.append(" | ");
            }
            mSchool.append(item.getMajor());
        }
        // The joined text is passed, with "|" and the light gray color, to
        // SpannableUtil.colorAllMatches.
        mTvTeacherSchool.setText(SpannableUtil.colorAllMatches(getContext().getColor(R.color.text_gray_light), mSchool.toString(), "|"));
    }
}
