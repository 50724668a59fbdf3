/*
 * Receives the results of MyPicItemView image loads. A loaded bitmap goes through
 * BitmapUtils.processBitmap and is set on the rounded image: greyed with a multiply filter when
 * the owner's status is 0, and with any filter cleared otherwise. A failed load, or one that
 * yields a null bitmap, paints the view with the app background colour instead. Start and cancel
 * events do nothing.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.joooonho.SelectableRoundedImageView;

class PicItemImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final MyPicItemView owner;

    PicItemImageListener(MyPicItemView o) {
        owner = o;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setBackgroundColor(owner.getResources().getColor(R.color.background_app));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap processedImage = BitmapUtils.processBitmap(loadedImage);
        if (loadedImage != null) {
            // status is read at completion time, so the value from the latest setData call decides
            // whether the image is greyed.
            if (owner.status == 0) {
                ((SelectableRoundedImageView) view).setImageBitmap(processedImage);
                ((SelectableRoundedImageView) view).setColorFilter(Color.GRAY,
                        PorterDuff.Mode.MULTIPLY); // 灰色滤镜
            } else {
                ((SelectableRoundedImageView) view).setImageBitmap(processedImage);
                ((SelectableRoundedImageView) view).clearColorFilter();
            }
        } else {
            // A null bitmap is handled like onLoadingFailed and gets the same background colour.
            view.setBackgroundColor(owner.getResources().getColor(R.color.background_app));
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
