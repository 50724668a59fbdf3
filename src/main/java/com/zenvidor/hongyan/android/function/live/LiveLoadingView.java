/*
 * Shows the cover that sits over a live room while the stream loads: an image loaded through
 * Universal Image Loader, a topic line and a status text inside a loading layout. The caller
 * drives it. startLoading shows the layout with the generic loading text, setPercent replaces that
 * text with a buffering percentage, and resetLoading hides the layout again. The image options are
 * built once in the constructor and reused by every setLoadingPic call.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenvidor.hongyan.android.R;

/**
 * 进入直播间时的封面：模糊的直播图、标题和缓冲百分比
 */
public class LiveLoadingView extends FrameLayout {
    private ImageView picView;
    private TextView topicView;
    private TextView percentView;
    private View loadingLayout;
    private DisplayImageOptions imageOptions;

    public LiveLoadingView(Context context) {
        this(context, null);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_live_loading, this, true);
        picView = (ImageView) findViewById(R.id.pic);
        topicView = (TextView) findViewById(R.id.topic);
        percentView = (TextView) findViewById(R.id.loading_percent);
        loadingLayout = findViewById(R.id.loading_layout);
        // Memory and disk caching let a repeated URL skip a new download. The pre-processor runs
        // on the decoded bitmap before it enters the memory cache, so the cache holds the
        // processed bitmap.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).cacheInMemory(true)
                .showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null)
                .preProcessor(new LiveLoadingViewBlurListener(this)).displayer(new SimpleBitmapDisplayer()).build();
    }

    public void resetLoading() {
        percentView.setText(R.string.live_loading);
        loadingLayout.setVisibility(View.GONE);
    }

    public void startLoading() {
        percentView.setText(R.string.live_loading);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setLoadingPic(String url) {
        ImageLoader.getInstance().displayImage(url, picView, imageOptions);
    }

    public void setTitle(String title) {
        topicView.setText(title);
    }

    /**
     * Also makes the loading layout visible, so a percent update shows even if startLoading was
     * never called. For example, setPercent(45) passes 45 into the buffering_percent string.
     */
    public void setPercent(int percent) {
        loadingLayout.setVisibility(View.VISIBLE);
        percentView.setText(getContext().getString(R.string.buffering_percent, percent));
    }
}
