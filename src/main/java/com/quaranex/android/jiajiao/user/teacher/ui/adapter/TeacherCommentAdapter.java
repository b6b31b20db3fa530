/*
 * Binds each teacher comment to a teacher_comment_item row: a masked user id, the comment text or
 * a fallback, a line of time and amount, a half-star rating derived from a numeric score string,
 * and a VIP badge for levels 1 to 5. Every one of the five views is set or reset on each bind, so
 * a recycled row does not keep the previous comment's values.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherNewEntity;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherCommentAdapter extends BaseQuickAdapter<TeacherNewEntity.CommentsBean, BaseViewHolder> {

    public TeacherCommentAdapter(List<TeacherNewEntity.CommentsBean> data) {
        super(R.layout.teacher_comment_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherNewEntity.CommentsBean item) {
        TextView mTvId = helper.getView(R.id.mTvId);
        ImageView mIvVip = helper.getView(R.id.mIvVip);
        RatingBar mRbScore = helper.getView(R.id.mRbScore);
        TextView mTvContent = helper.getView(R.id.mTvContent);
        TextView mTvAddTime = helper.getView(R.id.mTvAddTime);


        if (!TextUtils.isEmpty(item.getUserid())) {
            // The user id is shown through StringUtil.mask with 2. An empty id clears the text.
            mTvId.setText(StringUtil.mask(item.getUserid(), 2));
        } else {
            mTvId.setText("");
        }

        if (!TextUtils.isEmpty(item.getContent())) {
            mTvContent.setText(item.getContent());
        } else {
            // A comment with no text shows the teacher_detail_comment_empty string.
            mTvContent.setText(R.string.teacher_detail_comment_empty);
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(item.getCreatedAt())) {
            stringBuilder.append(item.getCreatedAt());
        }

        // The separator is added only when a creation time was appended, giving "time ｜ amount".
        // Otherwise only the company_element amount text appears.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.append(" ｜ ");
        }
        stringBuilder.append(getContext().getString(R.string.company_element, item.getMoney()));

        mTvAddTime.setText(stringBuilder.toString());


        // Reset first so a score below 1, or a non-numeric one, shows no stars.
        mRbScore.setRating(0);

        // A score that is not numeric keeps the value 0.
        double scoreValue = 0;
        if (StringUtil.isNumber(item.getScore()) && StringUtil.isNumber(item.getScore())) {
            scoreValue = Double.parseDouble(item.getScore());
        }


        // Maps a 0–10 score onto 0–5 stars in half steps, rounding down to the whole point. For
        // example, 8.7 falls in the ">= 8" branch and shows 4 stars, 10 or more shows 5, and 0.9
        // shows none.
        if (scoreValue >= 10) {
            mRbScore.setRating(5);
        } else if (scoreValue >= 9) {
            mRbScore.setRating(4.5f);
        } else if (scoreValue >= 8) {
            mRbScore.setRating(4);
        } else if (scoreValue >= 7) {
            mRbScore.setRating(3.5f);
        } else if (scoreValue >= 6) {
            mRbScore.setRating(3);
        } else if (scoreValue >= 5) {
            mRbScore.setRating(2.5f);
        } else if (scoreValue >= 4) {
            mRbScore.setRating(2);
        } else if (scoreValue >= 3) {
            mRbScore.setRating(1.5f);
        } else if (scoreValue >= 2) {
            mRbScore.setRating(1);
        } else if (scoreValue >= 1) {
            mRbScore.setRating(0.5f);
        }

        // Hidden by default. Only VIP levels 1 to 5 show the matching icon, and any other value
        // leaves the badge hidden.
        mIvVip.setVisibility(View.GONE);
        switch (item.getVip()) {
            case 1:
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.mipmap.ic_vip_1);
                break;
            case 2:
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.mipmap.ic_vip_2);
                break;
            case 3:
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.mipmap.ic_vip_3);
                break;
            case 4:
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.mipmap.ic_vip_4);
                break;
            case 5:
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.mipmap.ic_vip_5);
                break;
        }


    }
}
