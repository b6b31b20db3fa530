/*
 * Shows teacher filter tags in a grid or list, with one of three row layouts chosen by each tag's
 * item type. The tags currently selected are kept in one list owned by the adapter. A row counts
 * as selected when its keyword matches the keyword of any tag in that list. The setter methods
 * replace or clear that list and then rebind every row. Each bind also sets the row's margins from
 * its sort index, so a grid gets wider outer gutters, and sets a fixed row height.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class TeacherFilterAdapter extends BaseMultiItemQuickAdapter<TeacherFilterEntity.DataBean.TagEntity, BaseViewHolder> {

    /**
     * Log tag for the margin diagnostics written in convert.
     */
    String tag = TeacherFilterAdapter.class.getSimpleName();
    /**
     * Owned by the adapter; rows are compared against it by keyword only, so two tags that share a
     * keyword show as selected together.
     */
    private List<TeacherFilterEntity.DataBean.TagEntity> selectedTags;
    /**
     * Height in pixels set on every row; the one-argument constructor uses 35dp converted for the
     * current display.
     */
    private int itemHeight;

    public TeacherFilterAdapter(List<TeacherFilterEntity.DataBean.TagEntity> data) {
        super(data);
        selectedTags = new ArrayList<>();
        itemHeight = DataFormatUtil.dp2px(App.getInstance(), 35);
        initItemLayouts();
    }

    public TeacherFilterAdapter(List<TeacherFilterEntity.DataBean.TagEntity> data, int itemHeight) {
        super(data);
        selectedTags = new ArrayList<>();
        this.itemHeight = itemHeight;
        initItemLayouts();
    }

    /**
     * Types -1, 0, 1 and 6 share the first layout, types 2, 3 and 5 share the second, and type 4
     * uses the title layout.
     */
    private void initItemLayouts() {
        addItemType(-1, R.layout.teacher_filter_1_item);
        addItemType(0, R.layout.teacher_filter_1_item);
        addItemType(1, R.layout.teacher_filter_1_item);
        addItemType(6, R.layout.teacher_filter_1_item);
        addItemType(2, R.layout.teacher_filter_2_item);
        addItemType(5, R.layout.teacher_filter_2_item);
        addItemType(3, R.layout.teacher_filter_2_item);
        addItemType(4, R.layout.teacher_filter_title_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherFilterEntity.DataBean.TagEntity item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        ImageView mIvSelect = helper.getView(R.id.mIvSelect);
        ShadowLinearLayout mLlFilterNone = helper.getView(R.id.mLlFilterNone);

        // A selected tag with an empty keyword never matches, so rows without a keyword never show
        // as selected.
        boolean isSelect = false;
        if (!selectedTags.isEmpty()) {
            for (TeacherFilterEntity.DataBean.TagEntity tagEntity : selectedTags) {
                if (!TextUtils.isEmpty(tagEntity.getKeyword())
                        && tagEntity.getKeyword().equals(item.getKeyword())) {
                    isSelect = true;
                    break;
                }
            }
        }

        // Rows are recycled, so every property changed below is first reset here; without this, a
        // row once selected would keep its highlight after rebinding.
        mIvSelect.setVisibility(View.INVISIBLE);
        mTvName.setTextColor(getContext().getColor(R.color.text_black));
        mLlFilterNone.setBackgroundColor(getContext().getColor(R.color.white));
        mTvName.setPadding(0, 0, 0, 0);
        mTvName.setBackgroundColor(Color.TRANSPARENT);

        switch (item.getItemType()) {
            case 6:
                mIvSelect.setVisibility(View.GONE);
                if (isSelect) {
                    mTvName.setPadding(DataFormatUtil.dp2px(getContext(), 8), 0, DataFormatUtil.dp2px(getContext(), 8), 0);
                    mTvName.setBackgroundResource(R.drawable.bg_add_subject_et);
                }
                break;
            case 2:
            case 3:
            case 5:
                mIvSelect.setVisibility(View.GONE);
                if (isSelect) {
                    mLlFilterNone.setBackgroundColor(getContext().getColor(R.color.main_color));
                    mTvName.setTextColor(getContext().getColor(R.color.text_white));
                } else {
                    mLlFilterNone.setBackgroundColor(Color.parseColor("#F2F6FC"));
                }
                break;
            default:
                if (isSelect) mIvSelect.setVisibility(View.VISIBLE);
        }

        // Only type 0 prefixes the short name, e.g. short name "Math" and keyword "Algebra" give
        // "Math-Algebra"; with no keyword the short name stands alone, and with neither the text
        // is empty.
        StringBuilder builder = new StringBuilder();
        if (item.getItemType() == 0
                && !TextUtils.isEmpty(item.getShortname())) {
            builder.append(item.getShortname());
        }
        if (!TextUtils.isEmpty(item.getKeyword())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("-");
            }
            builder.append(item.getKeyword());
        }
        mTvName.setText(builder);

        // Grid items: the outermost columns get a wider outer margin, inner sides use the vertical spacing
        int top = DataFormatUtil.dp2px(getContext(), 0);
        int left = DataFormatUtil.dp2px(getContext(), 0);
        int right = DataFormatUtil.dp2px(getContext(), 0);
        // Type 2 is a four-column grid and types 3 and 5 are three-column grids; any other type
        // keeps all margins at zero. For type 2, sort 0 or 4 gets 14dp left and 3dp right, sort 3
        // or 7 gets 3dp left and 14dp right, and the rest get 3dp on both sides.
        switch (item.getItemType()) {
            case 2:
                top = DataFormatUtil.dp2px(getContext(), 3);
                if (item.getSort() % 4 == 0) {
                    LogUtils.logError(tag, "left:" + item.getSort());
                    left = DataFormatUtil.dp2px(getContext(), 14);
                    right = top;
                } else if ((item.getSort() + 1) % 4 == 0) {
                    LogUtils.logError(tag, "right:" + item.getSort());
                    right = DataFormatUtil.dp2px(getContext(), 14);
                    left = top;
                } else {
                    LogUtils.logError(tag, "center:" + item.getSort());
                    right = top;
                    left = right;
                }
                break;
            case 3:
            case 5:
                top = DataFormatUtil.dp2px(getContext(), 7);
                if (item.getSort() % 3 == 0) {
                    left = DataFormatUtil.dp2px(getContext(), 14);
                    right = top;
                } else if ((item.getSort() + 1) % 3 == 0) {
                    right = DataFormatUtil.dp2px(getContext(), 14);
                    left = top;
                } else {
                    right = top;
                    left = right;
                }
        }
        // The cast needs the bound view to be the row's root inside the RecyclerView, or it throws
        // ClassCastException. Bottom is set equal to top, so rows are spaced symmetrically.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mLlFilterNone.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = top;
        layoutParams.height = itemHeight;
        mLlFilterNone.setLayoutParams(layoutParams);
    }

    /**
     * Returns the live list, so a caller that changes it affects selection without a refresh until
     * the next notify.
     */
    public List<TeacherFilterEntity.DataBean.TagEntity> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Single-selection mode: a null tag leaves nothing selected.
     */
    public void setSelectedTag(TeacherFilterEntity.DataBean.TagEntity tag) {
        selectedTags.clear();

        if (tag != null) selectedTags.add(tag);

        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list have no
     * effect; a null list throws before anything is refreshed.
     */
    public void setSelectedTags(List<TeacherFilterEntity.DataBean.TagEntity> tags) {
        selectedTags.clear();
        selectedTags.addAll(tags);

        notifyDataSetChanged();
    }

    public void clearSelectedTags() {
        selectedTags.clear();

        notifyDataSetChanged();
    }
}
