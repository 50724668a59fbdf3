/*
 * Shows one image from a URL in a zoomable view on one gallery page. newInstance stores the URL in
 * the arguments Bundle, and onCreate reads it back. onCreateView inflates the layout and attaches
 * PhotoViewAttacher to the image view. onActivityCreated then starts the ImageLoader load, so the
 * image view already exists when loading begins. The tap listener and the loading callback are
 * both given this fragment.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment
{
    private String url;
    private ImageView imageView;
    PhotoViewAttacher photoViewAttacher;
    ProgressBar progressBar;

    public static ImageDetailFragment newInstance(String url)
    {
        final ImageDetailFragment f = new ImageDetailFragment();
        // The URL goes in the arguments rather than a constructor, so a fragment the system
        // recreates after a configuration change gets the same URL.
        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments, url stays null and that null is passed to displayImage.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingCallback(this));
    }
}
