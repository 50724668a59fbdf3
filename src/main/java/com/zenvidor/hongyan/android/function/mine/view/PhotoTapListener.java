/*
 * Closes the hosting activity when the photo is tapped.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the photo closes the gallery.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // getActivity() is null once the fragment is detached, so a late tap does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
