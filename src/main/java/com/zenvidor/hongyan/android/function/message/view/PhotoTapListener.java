/*
 * Closes the whole hosting activity when the user taps on a photo. Taps outside the photo do
 * nothing.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

//PhotoViewAttacher.OnPhotoTapListener
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImPhotoFragment.PhotoPagerAdapter adapter;

    PhotoTapListener(ImPhotoFragment.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        adapter.fragment.getActivity().finish();
    }


    public void onOutsidePhotoTap() {

    }
}
