/*
 * Binds each contract summary to a list row: subjects, fee per service duration, type and address,
 * a portrait, the ID and contract time, progress status, action buttons and three counters. Button
 * text, background and visibility are first set to defaults. The contract-type switch and the
 * contract-progress switch then override them, and the stored user type decides several branches.
 * Every view in the row is written on each bind, so reused rows do not keep the previous
 * contract's values.
 */
package com.quaranex.android.jiajiao.user.contract.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 我的合同
 */
public class MyContractAdapter extends BaseQuickAdapter<ContractEntity.BaseData,
        BaseViewHolder> {
    public MyContractAdapter(List<ContractEntity.BaseData> data) {
        super(R.layout.contract_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContractEntity.BaseData item) {
        TextView title = helper.getView(R.id.title);
        TextView price = helper.getView(R.id.price);
        TextView description = helper.getView(R.id.description);
        TextView teacherId = helper.getView(R.id.id);
        TextView status = helper.getView(R.id.status);
        TextView cancel_button = helper.getView(R.id.cancel_button);
        TextView pay_button = helper.getView(R.id.pay_button);
        TextView counts = helper.getView(R.id.counts);
        TextView hour_count = helper.getView(R.id.hour_count);
        TextView minute_count = helper.getView(R.id.minute_count);
        SimpleDraweeView mIvPortraitTeacher = helper.getView(R.id.mIvPortraitTeacher);

        if (!TextUtils.isEmpty(item.getSubjects())) {
            title.setText(item.getSubjects());
        } else {
            title.setText("");
        }

        // The fee is formatted to two decimals, so 120.5 becomes "120.50". The same string is
        // found inside the full price text, and absolute size 18 is applied to its first
        // occurrence.
        String priceCount = String.format("%.2f", item.getClassFee());
        price.setText(SpannableUtil.absoluteSizeFirstMatch(18,
                getContext().getString(R.string.company_element, String.format("%.2f", item.getClassFee()))
                        + "/" + getContext().getString(R.string.company_minute, item.getServiceDuration()), priceCount));
        // sb joins the contract type label and the address with " | " only when both are present.
        // This gives "type | address", just the label, or just the address.
        StringBuilder sb = new StringBuilder();
        // Both buttons get default text before the type switch. Types 1 and 2 then override it,
        // and any other type keeps the defaults.
        cancel_button.setText(R.string.cancel);
        pay_button.setText(R.string.contract_list_bt_3);
        if (DataPreferences.getInstance().getUserType() == 1) {
            pay_button.setBackgroundResource(R.drawable.bt_main_submit_r4);
        } else {
            pay_button.setBackgroundResource(R.drawable.bt_submit_red_r4);
        }
        switch (item.getContractType()) {
            case 1:
                sb.append(getContext().getString(R.string.contract_list_type_1));
                cancel_button.setText(R.string.contract_list_bt_1);
                if (DataPreferences.getInstance().getUserType() == 1) {
                    pay_button.setText(R.string.contract_list_bt_2);
                }
                break;
            case 2:
                sb.append(getContext().getString(R.string.contract_list_type_2));
                if (DataPreferences.getInstance().getUserType() == 1) {
                    pay_button.setText(R.string.contract_list_bt_5);
                }
                break;
        }
        if (!TextUtils.isEmpty(item.getClassAddress())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" | ");
            }
            sb.append(item.getClassAddress());
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            description.setText(sb);
        } else {
            description.setText("");
        }
        StringBuilder teacher_id_builder = new StringBuilder();
        // face starts empty and the default icon is set first. When parent info is present, its
        // face replaces the teacher's, and the loader is called with whichever value is left.
        String face = "";
        mIvPortraitTeacher.setImageResource(R.mipmap.default_user_icon);
        if (item.getTeacherInfo() != null) {
            face = item.getTeacherInfo().getFaceJPG();
            // The teacher's user id is appended on its own, while the parent's gets an "ID："
            // prefix. When both exist, they are joined with no separator.
            if (!TextUtils.isEmpty(item.getTeacherInfo().getUserid())) {
                teacher_id_builder.append(item.getTeacherInfo().getUserid());
            }
        }
        if (item.getParentInfo() != null) {
            face = item.getParentInfo().getFaceJPG();
            if (!TextUtils.isEmpty(item.getParentInfo().getUserid())) {
                teacher_id_builder.append("ID：");
                teacher_id_builder.append(item.getParentInfo().getUserid());
            }
        }
        ImageLoaderUtils.loadCircleImage(mIvPortraitTeacher, face);

        // The contract time is appended after " | " only when something comes before it, for
        // example "ID：123 | " followed by the time.
        if (!TextUtils.isEmpty(item.getContractTime())) {
            if (!TextUtils.isEmpty(teacher_id_builder.toString())) {
                teacher_id_builder.append(" | ");
            }
            teacher_id_builder.append(item.getContractTime());
        }
        teacherId.setText(teacher_id_builder);

        // The cancel button is shown before the progress switch because progress 3 (for user type
        // 1) and progress 5 hide it.
        cancel_button.setVisibility(View.VISIBLE);
        // Progress 3, 4 and 5 always hide the pay button. Any other value shows the red pending
        // status. It hides the pay button only when the current user's own payment status is 1:
        // user type 2 checks the parent payment and user type 1 checks the teacher payment. Any
        // other user type always sees the pay button.
        switch (item.getContractProgress()) {
            case 3:
                status.setText(R.string.contract_list_status_1);
                status.setTextColor(getContext().getColor(R.color.text_green));
                pay_button.setVisibility(View.GONE);
                if (DataPreferences.getInstance().getUserType() == 1) {
                    cancel_button.setVisibility(View.GONE);
                } else {
                    cancel_button.setText(R.string.contract_list_bt_4);
                }
                break;
            case 4:
                status.setText(R.string.contract_list_status_2);
                status.setTextColor(getContext().getColor(R.color.text_gray_deep));
                pay_button.setVisibility(View.GONE);
                cancel_button.setText(R.string.delete);
                break;
            case 5:
                status.setText(R.string.contract_list_status_3);
                status.setTextColor(getContext().getColor(R.color.text_gray_deep));
                pay_button.setVisibility(View.GONE);
                cancel_button.setVisibility(View.GONE);
                break;
            default:
                status.setText(R.string.contract_list_status_0);
                status.setTextColor(getContext().getColor(R.color.text_red));
                if ((DataPreferences.getInstance().getUserType() == 2 && item.getParentPaymentStatus() == 1) ||
                        (DataPreferences.getInstance().getUserType() == 1 && item.getTeacherPaymentStatus() == 1)) {
                    pay_button.setVisibility(View.GONE);
                } else {
                    pay_button.setVisibility(View.VISIBLE);
                }
                break;
        }

        counts.setText(String.valueOf(item.getTotalClasses()));
        hour_count.setText(String.valueOf(item.getTotalHours()));
        // The third counter is filled from getMakeupHours.
        minute_count.setText(String.valueOf(item.getMakeupHours()));
    }
}
