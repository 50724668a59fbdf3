/*
 * Scroll listener for RecyclerView lists of remote images: image loading can pause while the user
 * drags and resumes once scrolling stops. An optional second listener receives every scroll
 * callback first, so callers can add their own handling without replacing this one.
 */
package com.zenvidor.hongyan.android.common;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageScrollListener extends RecyclerView.OnScrollListener {
    private ImageLoader imageLoader;
    /**
     * When true, dragging pauses the loader; when false, only the resume on idle takes effect.
     */
    private final boolean pauseOnIdle;
    private final RecyclerView.OnScrollListener customListener;

    public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnIdle) {
        this(imageLoader, pauseOnIdle, null);
    }

    public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnIdle, RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnIdle = pauseOnIdle;
        this.customListener = customListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (customListener != null) {
            customListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (customListener != null) {
            customListener.onScrollStateChanged(recyclerView, newState);
        }
        // Settling leaves the loader as dragging left it, so a fling that starts with a drag keeps
        // loading paused until the list is idle.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resumes on every idle state, whatever the flag, which also undoes pauses made
                // elsewhere on the same loader.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnIdle) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }
}
