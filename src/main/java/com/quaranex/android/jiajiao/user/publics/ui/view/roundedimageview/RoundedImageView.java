package com.quaranex.android.jiajiao.user.publics.ui.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for rounded pictures; the corners are cut by the image loader
 * (ImageLoaderUtils.loadRoundCornerImage), so the view itself draws the image as given.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
