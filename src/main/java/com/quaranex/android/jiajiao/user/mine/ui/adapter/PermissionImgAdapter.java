/*
 * Shows a list of drawable resource ids as images, one per permission_img_item row. The activity
 * and the id list are passed straight to BaseCommonAdapter.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;

import java.util.List;

public class PermissionImgAdapter extends BaseCommonAdapter<Integer> {
    public PermissionImgAdapter(Activity sourceObject, List<Integer> resIds) {
        super(sourceObject, resIds);
    }

    @Override
    public int getLayoutId() {
        return R.layout.permission_img_item;
    }

    @Override
    public void convert(ViewHolder holder, Integer aInteger, int position) {
        // The Integer at this position is used directly as the image resource id.
        holder.setImageResource(R.id.img, aInteger);
    }
}
