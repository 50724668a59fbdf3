/*
 * Wraps the Universal-Image-Loader singleton behind a lazily created singleton of its own. init
 * sets the default display options: the given placeholder for loading, empty and failed urls, plus
 * memory and disk caching. Those defaults apply to every displayImage and loadImage call that
 * follows. Calls made before init reach a loader that has no configuration.
 */
package com.zenvidor.hongyan.android.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenvidor.hongyan.android.common.ImageScrollListener;

import java.io.File;

/**
 * The app's image loader over Universal-Image-Loader; init must run first (sfApplication.onCreate).
 */
public class ImageLoader2 {
    private static ImageLoader2 instance;
    /**
     * The wrapped library singleton; every ImageLoader2 method delegates to it.
     */
    private final ImageLoader loader = ImageLoader.getInstance();

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * defaultImage shows while loading and for an empty or failed url.
     */
    public void init(Context context, int defaultImage, int memoryCacheSize, String cacheDir) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Memory cache size is set from the caller's value, and the disk cache in cacheDir has no
        // size limit, so files there are never evicted by size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheSize(memoryCacheSize)
                .diskCache(new UnlimitedDiskCache(new File(cacheDir)))
                .defaultDisplayImageOptions(options)
                .build();
        // Applies the configuration to the library singleton, so it affects every user of
        // ImageLoader.getInstance in the process.
        loader.init(config);
    }

    public void displayImage(String url, ImageView view) {
        loader.displayImage(url, view);
    }

    public void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        loader.displayImage(url, view, listener);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        loader.loadImage(url, listener);
    }

    public ImageScrollListener createScrollListener(boolean pauseOnScroll) {
        // Passes the wrapped loader and the pauseOnScroll flag to an ImageScrollListener.
        return new ImageScrollListener(loader, pauseOnScroll);
    }
}
