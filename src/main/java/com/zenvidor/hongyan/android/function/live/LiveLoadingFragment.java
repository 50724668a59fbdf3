/*
 * Placeholder screen for a loading live room: it reads url, title and hide_loading from the
 * arguments, shows the title with a loading text and displays the cover image through Universal
 * Image Loader, passing the bitmap through LiveBlurLoadingListener first. loadImage stores the url
 * even before the view exists, but shows it only once picView is set.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;

public class LiveLoadingFragment extends BaseFragment {

    private ImageView picView;
    private TextView topicView;
    private String url;
    private String title;
    private TextView percentView;
    private boolean hideLoading = false;

    /**
     * Caches in memory and on disk, uses no placeholder for loading, empty or failed images, and
     * applies EXIF orientation.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheOnDisk(true)
        .considerExifParams(true).cacheInMemory(true).showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null).preProcessor(new LiveBlurLoadingListener(this))
        .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
            // A missing hide_loading key reads as false.
            hideLoading = args.getBoolean("hide_loading");
        }

        picView = (ImageView) view.findViewById(R.id.pic);
        topicView = (TextView) view.findViewById(R.id.topic);
        percentView = (TextView) view.findViewById(R.id.loading_percent);
        // A missing title leaves the text empty.
        topicView.setText(title);
        percentView.setText(R.string.live_loading);

        if (hideLoading) {
            view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }

        // With arguments present, their url replaces any url stored earlier by loadImage.
        if (url != null) {
            loadImage(url);
        }
    }

    public void loadImage(String url) {
        this.url = url;
        if (picView != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.url, picView, imageOptions);
        }
    }

}
