/*
 * Sends image loads to two loaders. Plain displays go through ImageLoader2. Avatars use Universal
 * Image Loader with one shared options object that shows the default head while loading, for an
 * empty uri and on failure. buildResizedOptions returns a new options object on each call, with a
 * pre-processor that calls BitmapUtils.scaleBitmap.
 */
package com.zenvidor.hongyan.android.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

public class ImageOptionsUtils {
    /**
     * Built by the first displayDefaultHeader call and reused by every later one.
     */
    private static DisplayImageOptions headerOptions;

    public static void displayImage(String url, ImageView view) {
        ImageLoader2.getInstance().displayImage(url, view);
    }

    /**
     * An avatar, with the default head while loading and when there is none.
     */
    public static void displayDefaultHeader(String url, ImageView view) {
        if (headerOptions == null) {
            headerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_header)
                    .showImageForEmptyUri(R.drawable.default_header)
                    .showImageOnFail(R.drawable.default_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, view, headerOptions);
    }

    public static void displayWithPlaceholder(String url, ImageView view, int giftId) {
        ImageLoader2.getInstance().displayImage(url, view);
    }

    /**
     * Options that scale each loaded bitmap to width x height before it is cached and shown.
     */
    public static DisplayImageOptions buildResizedOptions(final int width, final int height) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Stretches to exactly width x height, so the aspect ratio is not kept.
                        return BitmapUtils.scaleBitmap(bitmap, width, height);
                    }
                })
                .build();
    }
}
