/*
 * Binds each contract-dynamics entry to a RecyclerView row: a label built from the teacher's name
 * and ID, a price line and a circular avatar. BaseQuickAdapter inflates the row layout and calls
 * convert once for each bound position.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ContractDynamicsAdapter extends BaseQuickAdapter<HomeEntity.DataBean.ContractDynamicsBean,
        BaseViewHolder> {
    public ContractDynamicsAdapter(List<HomeEntity.DataBean.ContractDynamicsBean> data) {
        super(R.layout.contract_dynamics_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity.DataBean.ContractDynamicsBean item) {

        TextView mIdTv = (TextView) helper.getView(R.id.id);
        SimpleDraweeView mIvTeacherPortrait = (SimpleDraweeView) helper.getView(R.id.mIvPortraitTeacher);
        TextView mIEntrusSalary = (TextView) helper.getView(R.id.price);
        // Each piece is appended only when it is non-empty, so name "N" with ID "42" gives "N
        // ID42". An empty name with that ID leaves a leading space: " ID42".
        StringBuilder mIdStr = new StringBuilder();
        if (!TextUtils.isEmpty(item.getTeacherName())) {
            mIdStr.append(item.getTeacherName());
        }
        if (!TextUtils.isEmpty(item.getTeacherId())) {
            mIdStr.append(" " + "ID").append(item.getTeacherId());
        }

        // Rows are recycled, so the empty branch clears any text left over from a previous item.
        if (!TextUtils.isEmpty(mIdStr.toString())) {
            mIdTv.setText(mIdStr);
        } else {
            mIdTv.setText("");
        }

        // The price is substituted into a string resource rather than shown raw.
        if (!TextUtils.isEmpty(item.getPrice())) {
            mIEntrusSalary.setText(getContext().getString(R.string.home_title_tip_2, item.getPrice()));
        } else {
            mIEntrusSalary.setText("");
        }
        ImageLoaderUtils.loadCircleImage(mIvTeacherPortrait, item.getAvatar());
    }
}
