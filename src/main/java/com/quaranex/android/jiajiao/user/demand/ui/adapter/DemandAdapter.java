/*
 * Binds each demand in a list to one row of the demand_item layout through BaseQuickAdapter's
 * view-holder pattern. For every row, convert joins the subjects into the title and formats the
 * price, location and view count from string resources. It hides the employment and gender tags
 * when their text is empty and colors the title and status by the numeric status. Most fields are
 * written on both branches of their empty check, so a reused row does not show the previous item's
 * text.
 */
package com.quaranex.android.jiajiao.user.demand.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DemandAdapter extends BaseQuickAdapter<BaseDemandEntity, BaseViewHolder> {

    /**
     * The list becomes the adapter's backing data, and every row is inflated from demand_item.
     */
    public DemandAdapter(List<BaseDemandEntity> data) {
        super(R.layout.demand_item, data);
    }

    /**
     * Runs once per bound row, so every view must be set from this item alone, because the holder
     * may carry values from another item.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseDemandEntity demandEntity) {
        TextView title = helper.getView(R.id.title);
        TextView price = helper.getView(R.id.price);
        TextView description = helper.getView(R.id.description);
        TextView location = helper.getView(R.id.location);
        TextView views = helper.getView(R.id.views);
        TextView employmentText = helper.getView(R.id.mTvEmployment);
        TextView gender = helper.getView(R.id.mTvGender);
        TextView status = helper.getView(R.id.mTvStatus);
        TextView date = helper.getView(R.id.mTvDate);
        // Joins the subjects with "、" between items only, since the separator is skipped after the
        // last index: ["Math", "English", "Physics"] gives "Math、English、Physics", and a null or
        // empty list leaves the title empty.
        StringBuilder builder = new StringBuilder();
        if (demandEntity.getSubjects() != null && !demandEntity.getSubjects().isEmpty()) {
            for (int i = 0; i < demandEntity.getSubjects().size(); i++) {
                builder.append(demandEntity.getSubjects().get(i));
                if (i < demandEntity.getSubjects().size() - 1) {
                    builder.append("、");
                }
            }
        }
        title.setText(builder);
        // The full line comes from demand_list_item_tip_1 with the range inserted; the helper
        // receives size 15 and the raw range as the part to style inside that line.
        if (!TextUtils.isEmpty(demandEntity.getPriceRangeStr())) {
            String priceStr = demandEntity.getPriceRangeStr();
            String mPriceStr = getContext().getString(R.string.demand_list_item_tip_1, priceStr);
            CharSequence spannableString = SpannableUtil.absoluteSizeFirstMatch(15, mPriceStr, priceStr);
            price.setText(spannableString);
        } else {
            price.setText("");
        }
        if (!TextUtils.isEmpty(demandEntity.getRequestContent())) {
            description.setText(demandEntity.getRequestContent());
        } else {
            description.setText("");
        }
        // A null or empty address becomes "", so the tip_8 format still gets its second argument
        // next to the distance.
        String locationStr = !TextUtils.isEmpty(demandEntity.getClassAddress()) ? demandEntity.getClassAddress() : "";
        location.setText(getContext().getString(R.string.demand_list_item_tip_8, demandEntity.getDistance(), locationStr));
        views.setText(getContext().getString(R.string.demand_list_item_tip_7, demandEntity.getViewNum()));
        // Uses GONE rather than INVISIBLE, so an empty tag takes no space in the row.
        if (!TextUtils.isEmpty(demandEntity.getEmploymentStatusText())) {
            employmentText.setVisibility(View.VISIBLE);
            employmentText.setText(demandEntity.getEmploymentStatusText());
        } else {
            employmentText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(demandEntity.getTeacherGenderText())) {
            gender.setVisibility(View.VISIBLE);
            gender.setText(demandEntity.getTeacherGenderText());
        } else {
            gender.setVisibility(View.GONE);
        }
        // Only status 0 gets the black title and green status; 1, -1 and 2 all use light gray and
        // differ only in the status string. Any other value leaves the title color and status as
        // they were, which in a reused row is whatever the last bound item set.
        switch (demandEntity.getStatus()) {
            case 0:
                title.setTextColor(getContext().getColor(R.color.text_black));
                status.setTextColor(getContext().getColor(R.color.text_green));
                status.setText(R.string.demand_list_item_tip_9);
                break;
            case 1:
                title.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setText(R.string.demand_list_item_tip_10);
                break;
            case -1:
                title.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setText(R.string.demand_list_item_tip_11);
                break;
            case 2:
                title.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setTextColor(getContext().getColor(R.color.text_gray_light));
                status.setText(R.string.demand_list_item_tip_12);
                break;
            default:
                break;
        }
        // An empty publish time clears the date, so a reused row does not show another item's
        // date.
        if (!TextUtils.isEmpty(demandEntity.getPublishedAt())) {
            date.setText(demandEntity.getPublishedAt());
        } else {
            date.setText("");
        }
    }
}
