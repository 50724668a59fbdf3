/*
 * The cancel button of the mobile-network dialog: it closes the dialog without starting playback.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

class WifiDialogCancelListener implements View.OnClickListener{
    final VideoView videoView;
    WifiDialogCancelListener(VideoView videoView){
        this.videoView=videoView;
    }
    @Override
    public void onClick(View v) {
        videoView.wifiDialog.dismiss();
    }
}
