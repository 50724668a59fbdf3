// Stand-in for the IM SDK (RongCloud io.rong.imkit.activity.AlbumBitmapCacheHelper): only its
// callback type is used.
package io.rong.imkit.activity;

import android.graphics.Bitmap;

public class AlbumBitmapCacheHelper {
    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects);
    }
}
