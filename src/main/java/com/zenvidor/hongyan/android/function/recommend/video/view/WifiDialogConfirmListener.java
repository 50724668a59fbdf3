/*
 * The confirm button of the mobile-network dialog: it closes the dialog and starts playback even
 * though the connection is not wifi.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

class WifiDialogConfirmListener implements View.OnClickListener{
    final VideoView videoView;
    WifiDialogConfirmListener(VideoView videoView){
        this.videoView=videoView;
    }
    @Override
    public void onClick(View v) {
        videoView.wifiDialog.dismiss();
        videoView.startPlayback();
    }
}
