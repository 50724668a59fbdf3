/*
 * Drives the voice-intro button while the intro plays. The animation starts when playback starts,
 * and the label shows the seconds each progress call reports. On stop or completion the animation
 * returns to its first frame and the label shows the intro's full length again.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.storage.AudioPlayManager;

class VoicePlayerListener extends AudioPlayManager.EmptyAudioPlayListener {
    final GirlDetailActivity detailActivity;

    VoicePlayerListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onPlayStart() {
        this.detailActivity.playVoiceAnimation.start();
    }

    @Override
    public void onProgress(int seconds) {
        this.detailActivity.playVoiceButton.setText(seconds + "\"");
    }

    @Override
    public void onPlayStop() {
        // Selecting frame 0 before stopping leaves the first frame showing. For example, a
        // 15-second intro ends with the label back at 15".
        this.detailActivity.playVoiceAnimation.selectDrawable(0);
        this.detailActivity.playVoiceAnimation.stop();
        // The length is read from detailBean, so the bean must still be loaded when playback ends.
        this.detailActivity.playVoiceButton.setText(this.detailActivity.detailBean.getmGirlBean().getBeauty_voice_introduce().getSeconds() + "\"");
    }

    @Override
    public void onPlayComplete() {
        this.detailActivity.playVoiceAnimation.selectDrawable(0);
        this.detailActivity.playVoiceAnimation.stop();
        this.detailActivity.playVoiceButton.setText(this.detailActivity.detailBean.getmGirlBean().getBeauty_voice_introduce().getSeconds() + "\"");
    }
}
