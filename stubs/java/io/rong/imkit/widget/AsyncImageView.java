// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.AsyncImageView): an ImageView that loads
// an avatar through Universal-Image-Loader.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUri, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (!TextUtils.isEmpty(imageUri) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageUri, this);
        }
    }
}
