/*
 * Binds friend entries into my_friend_item rows: a round avatar, the nickname or a fallback, a
 * city-and-age line, an online status icon and text, a sex icon and a formatted count of
 * getXineng. The constructor passes nulls to BaseCommonAdapter and loads the icon font. The font
 * is then applied in convert to the sex, status and location icon views. A single StringBuilder
 * field is handed to every joinStrings call that builds the location line. The constructor is
 * protected, so only subclasses or code in the same package can create one.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.BaseFriendEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FriendsAdapter extends BaseCommonAdapter<BaseFriendEntity> {

    /**
     * Icon font loaded once in the constructor and applied to the three icon text views on every
     * bind.
     */
    private Typeface iconTypeface;
    /**
     * Held by the adapter and passed to each joinStrings call, so one builder serves every row
     * instead of one per bind.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    public int getLayoutId() {
        return R.layout.my_friend_item;
    }

    @Override
    public void convert(ViewHolder holder, BaseFriendEntity model, int position) {
        SimpleDraweeView ivHead = holder.getView(R.id.iv_portrait);
        TextView name = holder.getView(R.id.tv_name);
        TextView ivSex = holder.getView(R.id.iv_sex);
        TextView ivLocation = holder.getView(R.id.iv_location);
        TextView tvLocation = holder.getView(R.id.tv_location_age);
        TextView ivStatus = holder.getView(R.id.iv_status);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvAutograph = holder.getView(R.id.tv_positive_energy);

        ImageLoaderUtils.loadCircleImage(ivHead, model.getFaceJPG());

        if (!TextUtils.isEmpty(model.getNickname())) {
            name.setText(model.getNickname());
        } else {
            // A missing nickname falls back to the unknown string instead of leaving the view
            // blank.
            name.setText(App.getInstance().getString(R.string.unknown));
        }

        //地理位置
        String mLocation = "";
        // The city goes first; without a city the location icon is hidden and the line holds only
        // the age part.
        if (!TextUtils.isEmpty(model.getCity())) {
            mLocation = DataFormatUtil.joinStrings(stringBuilder, mLocation, model.getCity());
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.GONE);
        }
        // The age label is always appended after a two-space separator, whether or not a city was
        // added before it.
        mLocation = DataFormatUtil.joinStrings(stringBuilder, mLocation, "  ", App.getInstance().getString(R.string.company_age, model.getAge()));
        tvLocation.setText(mLocation);


        // Status codes: 0 means offline, 1 online and 2 in a call. Any other value matches no
        // case, so the status views keep whatever a recycled row last set.
        switch (model.getLoginStatus()) {
            case 0://离线
                ivStatus.setTextColor(App.getInstance().getColor(R.color.gray_offline));
                ivStatus.setText(R.string.icon_font_status);
                // An offline friend shows the last login time when there is one, and the logout
                // text otherwise.
                if (!TextUtils.isEmpty(model.getLoginTime())) {
                    tvStatus.setText(model.getLoginTime());
                } else {
                    tvStatus.setText(App.getInstance().getString(R.string.user_state_logout));
                }
                break;
            case 1://在线
                ivStatus.setTextColor(App.getInstance().getColor(R.color.green));
                ivStatus.setText(R.string.icon_font_status);
                tvStatus.setText(App.getInstance().getString(R.string.user_state_login));
                break;
            case 2://通话中
                ivStatus.setTextColor(App.getInstance().getColor(R.color.blue));
                // The in-call state uses a different icon string from the other two states,
                // besides its own colour.
                ivStatus.setText(R.string.icon_font_status_calling);
                tvStatus.setText(App.getInstance().getString(R.string.user_state_call_ing));
                break;
        }

        // Only codes 1 and 2 show the sex icon. Code 0 and every other value set INVISIBLE, which
        // keeps the icon's space in the layout.
        switch (model.getSex()) {
            case 1:
                ivSex.setText(R.string.icon_font_sex_0);
                ivSex.setTextColor(App.getInstance().getColor(R.color.pink));
                ivSex.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivSex.setText(R.string.icon_font_sex_1);
                ivSex.setTextColor(App.getInstance().getColor(R.color.blue));
                ivSex.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                ivSex.setVisibility(View.INVISIBLE);
                break;
        }
        tvAutograph.setText(StringUtil.formatCount(model.getXineng()));
        // The typeface is set on every bind, after the icon text, so the icon strings are drawn
        // with the icon font.
        ivSex.setTypeface(iconTypeface);
        ivStatus.setTypeface(iconTypeface);
        ivLocation.setTypeface(iconTypeface);
    }

    protected FriendsAdapter() {
        super(null, null);
        // Same font asset path as the other adapters, read from a string resource and loaded from
        // the application's assets.
        iconTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), App.getInstance().getString(R.string.icon_font_path));
    }
}
