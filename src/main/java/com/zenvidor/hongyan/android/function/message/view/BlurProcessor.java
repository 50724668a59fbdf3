package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils2;

class BlurProcessor implements com.c.a.b.g.a_2 {
    final NotMoneyDialog dialog;

    BlurProcessor(NotMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        return BitmapUtils2.blur(dialog.context, bitmap, 20);
    }
}
