/*
 * Image-loader post-processor used by NotMoneyDialog's display options; each loaded bitmap is
 * replaced by the result of BitmapUtils.blur with argument 20.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils;

class BlurProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final NotMoneyDialog dialog;

    BlurProcessor(NotMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // The dialog's context is read here at processing time, after the dialog constructor has
        // assigned it.
        return BitmapUtils.blur(dialog.context, bitmap, 20);
    }
}
