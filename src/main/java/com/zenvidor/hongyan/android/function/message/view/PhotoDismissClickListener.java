/*
 * Closes the photo adapter's dialog when a view is clicked.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

import com.zenvidor.hongyan.android.R;

//View.OnClickListener
class PhotoDismissClickListener implements View.OnClickListener {

    final ImPhotoFragment.PhotoPagerAdapter adapter;

    final ImPhotoFragment fragment;

    PhotoDismissClickListener(ImPhotoFragment.PhotoPagerAdapter adapter, ImPhotoFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The content id has no statements of its own and falls through to default. So every
            // view using this listener, the content view included, dismisses the dialog.
            case R.id.rc_content:

            default:
                adapter.dialog.dismiss();
                break;
        }
    }
}
