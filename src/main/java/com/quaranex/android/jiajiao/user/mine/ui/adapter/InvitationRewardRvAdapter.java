/*
 * Shows three kinds of row in one list, picked by each item's getItemType: 1 is a reward ranking
 * row, 2 an invite record and 3 a reward payment record. The constructor registers a layout for
 * each type. convert casts the item to the entity class for its type and fills that layout. Each
 * case clears or overwrites every view it touches, so values left by a recycled row are replaced.
 * An item whose type is 1, 2 or 3 but whose class doesn't match that type fails at the cast.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRecordsEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardRecordsEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class InvitationRewardRvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public InvitationRewardRvAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers must equal what the entities' getItemType returns, or the row gets no
        // registered layout.
        addItemType(1, R.layout.invite_reward_item);
        addItemType(2, R.layout.invite_record_item);
        addItemType(3, R.layout.invite_reward_record_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        getItemPosition(item);
        getHeaderLayoutCount();
        switch (item.getItemType()) {
            case 1:
                // The cast assumes every item of type 1 is an InviteRewardListEntity.BaseData.
                InviteRewardListEntity.BaseData data0 = (InviteRewardListEntity.BaseData) item;
                TextView mTvRank = helper.getView(R.id.mTvRank);
                ImageView mIvRank = helper.getView(R.id.mIvRank);
                TextView mTvReferrerId = helper.getView(R.id.mTvReferrerId);
                TextView mTvTotalReward = helper.getView(R.id.mTvTotalReward);
                // Both rank views are hidden first, and then exactly one is shown below, so a
                // recycled row never shows both.
                mTvRank.setVisibility(View.GONE);
                mIvRank.setVisibility(View.GONE);
                // Ranks 1 to 3 show a medal image instead of a number.
                if (data0.getRank() > 0 && data0.getRank() < 4) {
                    mIvRank.setVisibility(View.VISIBLE);
                    switch (data0.getRank()) {
                        case 1:
                            mIvRank.setImageResource(R.mipmap.ic_invite_level_1);
                            break;
                        case 2:
                            mIvRank.setImageResource(R.mipmap.ic_invite_level_2);
                            break;
                        case 3:
                            mIvRank.setImageResource(R.mipmap.ic_invite_level_3);
                            break;
                    }
                } else if (data0.getRank() > 3 && data0.getRank() < 10) {
                    mTvRank.setVisibility(View.VISIBLE);
                    mTvRank.setText("0".concat(String.valueOf(data0.getRank())));
                } else {
                    mTvRank.setVisibility(View.VISIBLE);
                    mTvRank.setText(String.valueOf(data0.getRank()));
                }
                if (!TextUtils.isEmpty(data0.getReferrerId())) {
                    mTvReferrerId.setText(data0.getReferrerId());
                } else {
                    mTvReferrerId.setText("");
                }
                // String.valueOf turns the reward into text whatever its numeric type.
                mTvTotalReward.setText(String.valueOf(data0.getTotalReward()));
                break;
            case 2:
                InviteRecordsEntity.BaseData data1 = (InviteRecordsEntity.BaseData) item;
                TextView mTvInviteeId = helper.getView(R.id.mTvInviteeId);
                TextView mTvRegisteredAt = helper.getView(R.id.mTvRegisteredAt);
                // The invitee id is written with String.valueOf, so no empty check is made here.
                mTvInviteeId.setText(String.valueOf(data1.getInviteeId()));
                if (!TextUtils.isEmpty(data1.getRegisteredAt())) {
                    mTvRegisteredAt.setText(data1.getRegisteredAt());
                } else {
                    mTvRegisteredAt.setText("");
                }
                break;
            case 3:
                InviteRewardRecordsEntity.BaseData data2 = (InviteRewardRecordsEntity.BaseData) item;
                // The same view id as in layout 2, read into a differently named variable because
                // all cases share one switch scope.
                TextView mTvInviteeId2 = helper.getView(R.id.mTvInviteeId);
                TextView mTvAmount = helper.getView(R.id.mTvAmount);
                TextView mTvPaymentTime = helper.getView(R.id.mTvPaymentTime);
                // Both amounts go into one "all/invite" string: 100 and 20 show as "100/20".
                mTvAmount.setText(String.format("%s/%s", data2.getAllAmount(), data2.getInviteAmount()));
                mTvInviteeId2.setText(String.valueOf(data2.getInviteeId()));
                if (!TextUtils.isEmpty(data2.getPaymentTime())) {
                    mTvPaymentTime.setText(data2.getPaymentTime());
                } else {
                    // An empty payment time clears the view so a recycled row doesn't show an old
                    // time.
                    mTvPaymentTime.setText("");
                }
                break;
        }
    }

}
