/*
 * Shows recharge package entries in teacher_recharge_item rows. Each row holds the package name
 * and a line that combines price and minutes through a format string resource.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherRechargeAdapter extends BaseQuickAdapter<TeacherRechargeListEntity.DataBean,BaseViewHolder> {

    public TeacherRechargeAdapter(List<TeacherRechargeListEntity.DataBean> data) {
        super(R.layout.teacher_recharge_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherRechargeListEntity.DataBean item) {
        TextView mTvName = (TextView) helper.getView(R.id.mTvName);
        TextView mTvMinute = (TextView) helper.getView(R.id.mTvMinute);
        // Clearing the name when it is empty stops a recycled row from showing the previous item's
        // name.
        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            mTvName.setText("");
        }
        // The price is first rendered with two decimals in the default locale, so 12.5 becomes
        // "12.50". It is then passed with the minutes into set_charge_tip_5.
        mTvMinute.setText(getContext().getString(R.string.set_charge_tip_5,String.format("%.2f",item.getPrice()),item.getMins()));
    }

}
