/*
 * Lists pay products with a single selection held by the adapter. setSelectedProduct stores the
 * choice and redraws every row. convert then marks a row's ll_root as selected when its product id
 * matches the stored product's id.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.PayProductEntity;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;

import java.util.List;

public class RewardMoneyAdapter extends BaseCommonAdapter<PayProductEntity.DataBean> {
    /**
     * Null until a product is chosen, and in that state no row is marked.
     */
    private PayProductEntity.DataBean selectedProduct;//选中的项目

    public RewardMoneyAdapter(Activity activity, List<PayProductEntity.DataBean> models) {
        super(activity, models);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_money_item;
    }

    @Override
    public void convert(ViewHolder holder, final PayProductEntity.DataBean model, int position) {

        TextView tvMoney = holder.getView(R.id.tv_money);
        // Enlarges the first occurrence of the amount inside the formatted currency label.
        tvMoney.setText(SpannableUtil.absoluteSizeFirstMatch(20,
                context.getString(R.string.company_element_cn, model.getMoney()),
                model.getMoney()));

        View llRoot = holder.getView(R.id.ll_root);
        // Matching is by id, not object identity, so a product reloaded with the same id stays
        // selected.
        if (isProductSelected(model.getId())) {
            llRoot.setSelected(true);
        } else {
            llRoot.setSelected(false);
        }
    }

    public PayProductEntity.DataBean getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(PayProductEntity.DataBean selectedProduct) {
        this.selectedProduct = selectedProduct;
        // The whole list is refreshed so both the old and the new selected rows are redrawn.
        notifyDataSetChanged();
    }

    public boolean isProductSelected(String productId) {
        // False when nothing is selected or either id is empty, so two products with empty ids
        // never match.
        return selectedProduct != null
                && !TextUtils.isEmpty(productId)
                && !TextUtils.isEmpty(selectedProduct.getId())
                && productId.equals(selectedProduct.getId());
    }
}
