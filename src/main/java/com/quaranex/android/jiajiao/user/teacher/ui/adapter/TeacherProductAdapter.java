/*
 * Binds recharge product entries to rows that show a name, a price and a per-minute unit.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherProductAdapter extends BaseQuickAdapter<TeacherRechargeListEntity.DataBean, BaseViewHolder> {

    public TeacherProductAdapter(List<TeacherRechargeListEntity.DataBean> data) {
        super(R.layout.teacher_product_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherRechargeListEntity.DataBean item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        TextView mTvPrice = helper.getView(R.id.mTvPrice);
        TextView mTvMinute = helper.getView(R.id.mTvMinute);
        // An empty name is cleared explicitly, because recycled rows would otherwise show stale
        // text.
        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            mTvName.setText("");
        }
        // The price is rounded to two decimals in the default locale, e.g. 9.5 becomes "9.50", and
        // is placed into a string resource template.
        mTvPrice.setText(getContext().getString(R.string.company_element, String.format("%.2f", item.getPrice())));
        // The minutes value fills the company_minute template and gets a leading slash, so it
        // reads as a unit after the price.
        mTvMinute.setText("/" + getContext().getString(R.string.company_minute, item.getMins()));
    }
}
