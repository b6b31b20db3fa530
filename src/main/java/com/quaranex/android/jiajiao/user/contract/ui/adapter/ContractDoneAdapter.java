/*
 * Lists strings as numbered rows with a selection icon, and keeps a separate list of the selected
 * strings. selectAll and toggleSelection change that list and then rebind every row. convert picks
 * the icon from whether the row's string is selected and whether multiSelect is on.
 * getSelectedItems returns the live list itself, so callers see later changes.
 */
package com.quaranex.android.jiajiao.user.contract.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContractDoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Selection is matched by string equality, so equal strings in the data show the same selected
     * state.
     */
    private final List<String> selectedItems;
    private final boolean multiSelect;

    public ContractDoneAdapter(List<String> data, boolean multiSelect) {
        super(R.layout.contact_done_item, data);
        selectedItems = new ArrayList<>();
        this.multiSelect = multiSelect;
    }

    public void selectAll() {
        this.selectedItems.addAll(getData());
        // Every row is rebound after the change so that the icons match the list.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void toggleSelection(String contract) {
        if (this.selectedItems.contains(contract)) {
            this.selectedItems.remove(contract);
        } else {
            this.selectedItems.add(contract);
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        ImageView mIvSelect = helper.getView(R.id.mIvSelect);

        if (!TextUtils.isEmpty(item)) {
            // The number is found by looking the string up in the data, then adding one; for
            // example, the item at position 2 shows "3. " followed by its text.
            int index = getItemPosition(item);
            mTvName.setText(String.format("%s. %s", index + 1, item));
        } else {
            mTvName.setText("");
        }
        // multiSelect only chooses the icon set, normal or gray; selection is tracked the same way
        // in both modes.
        if (multiSelect) {
            if (this.selectedItems.contains(item)) {
                mIvSelect.setImageResource(R.mipmap.ic_multiple_choice_on);
            } else {
                mIvSelect.setImageResource(R.mipmap.ic_multiple_choice_off);
            }
        } else {
            if (this.selectedItems.contains(item)) {
                mIvSelect.setImageResource(R.mipmap.ic_multiple_choice_on_gray);
            } else {
                mIvSelect.setImageResource(R.mipmap.ic_multiple_choice_off_gray);
            }
        }
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
