/*
 * Binds each child record into a child_item row: the name, an optional birth-year label, grade and
 * address, a highlighted line of class and hour totals, and a row of tags. The constructor loads
 * the icon font once, and convert applies it to the arrow view on every bind. The tag row is
 * rebuilt on every bind from the birth-year label, the grade and the expected subjects, and it is
 * hidden when none of these is present.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.TagAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.FlowLayout;
import com.quaranex.android.jiajiao.user.publics.ui.view.TagFlowLayout;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends BaseQuickAdapter<ChildEntity.DataBean, BaseViewHolder> {

    /**
     * Icon font created once per adapter in the constructor and reused for every bound row,
     * because convert runs again each time a row is recycled.
     */
    private Typeface iconTypeface;

    public ChildAdapter(List<ChildEntity.DataBean> data) {
        super(R.layout.child_item, data);
        // The asset path comes from a string resource, and the typeface is built from the
        // application's assets rather than from a view context.
        iconTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), App.getInstance().getString(R.string.icon_font_path));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChildEntity.DataBean item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        TextView mIcArrow = helper.getView(R.id.mIcArrow);
        mIcArrow.setTypeface(iconTypeface);
        TextView mTvBirthYear = helper.getView(R.id.mTvBirthYear);
        TextView mTvGrade = helper.getView(R.id.mTvGrade);
        TextView mTvAddress = helper.getView(R.id.mTvAddress);
        TextView mTvTotalCount = helper.getView(R.id.mTvTotalCount);
        TagFlowLayout mRvSubject = helper.getView(R.id.mRvSubject);

        // Tags go in this order: the birth-year label, then the grade, then the expected subjects;
        // the address is never added. Example: birth year set, grade empty, subjects [A, B] gives
        // three tags.
        List<String> mSubjectData = new ArrayList<>();// 标签集合

        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            // An empty name is written as "" so a recycled row never keeps the previous child's
            // name.
            mTvName.setText("");
        }

        if (!TextUtils.isEmpty(item.getBirthYear())) {
            mTvBirthYear.setVisibility(View.VISIBLE);
            // The same formatted label is used for the text view and for the tag, so the two
            // always read the same.
            String childTv1 = getContext().getString(R.string.child_manager_tip_1, item.getBirthYear());
            mTvBirthYear.setText(childTv1);
            mSubjectData.add(childTv1);
        } else {
            // GONE rather than INVISIBLE, so the row closes up the space when there is no birth
            // year.
            mTvBirthYear.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getGradeStr())) {
            mTvGrade.setVisibility(View.VISIBLE);
            mTvGrade.setText(item.getGradeStr());
            mSubjectData.add(item.getGradeStr());
        } else {
            mTvGrade.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getAddress())) {
            mTvAddress.setVisibility(View.VISIBLE);
            // The formatted address is shown only in its own view and is not put into the tag
            // list.
            String childTv2 = getContext().getString(R.string.child_manager_tip_2, item.getAddress());
            mTvAddress.setText(childTv2);
        } else {
            mTvAddress.setVisibility(View.GONE);
        }

        // The three totals are always shown, with no empty check, because they come in as format
        // arguments rather than as strings.
        String totalCount = getContext().getString(R.string.child_manager_tip_3, item.getTotalClasses(), item.getTotalHours(), item.getMakeupHours());
        SpannableString totalCountString = new SpannableString(totalCount);
        // The keywords are built from the same three values used in the format above, with
        // suffixes on the hours and makeup values, and are highlighted in the text_black colour.
        mTvTotalCount.setText(SpannableUtil.highlightKeywords(getContext().getColor(R.color.text_black), totalCountString, item.getTotalClasses() + "", item.getTotalHours() + "小时", item.getMakeupHours() + "分钟"));

        // The null check lets a record without expected subjects still show its birth-year and
        // grade tags.
        if (item.getExpectedSubjects() != null && !item.getExpectedSubjects().isEmpty()) {
            mSubjectData.addAll(item.getExpectedSubjects());
        }

        if (!mSubjectData.isEmpty()) {
            // A new tag adapter is created on every bind, starting empty and filled only after it
            // is attached below.
            TagAdapter mSubjectAdapter = new TagAdapter<String>(new ArrayList<>()) {
                @Override
                public View createView(FlowLayout parent, int position, String item) {
                    // The item is inflated without a parent, so the flow layout is responsible for
                    // placing the returned view.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.teacher_skill_item, null);
                    TextView textView = view.findViewById(R.id.tv_specialty);
                    textView.setText(item);
                    return view;
                }
            };

            mRvSubject.setAdapter(mSubjectAdapter);
            // The data is set after setAdapter, which leaves the tag list as the last thing
            // applied to this row's layout.
            mSubjectAdapter.setDataList(mSubjectData);
            mRvSubject.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there is no birth year, no grade and no subject, so an empty tag strip
            // takes no space.
            mRvSubject.setVisibility(View.GONE);
        }
    }


}
