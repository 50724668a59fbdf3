/*
 * Lets the report popup take a screenshot from the live play fragment, so the dialog's
 * livePlayFragment must be set before a report runs.
 */
package com.zenvidor.hongyan.android.function.common;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;

class ReportScreenshotProvider implements MorePopupWindow.BitmapProvider {
    final UserInfoDialog dialog;
    ReportScreenshotProvider(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Bitmap provideBitmap() {
        return dialog.livePlayFragment.captureScreenshot();
    }
}
