// Stand-in for GalleryFinal (not served by Maven here): its zoomable photo view, a plain ImageView without zoom.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.util.AttributeSet;

import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoView extends GFImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
