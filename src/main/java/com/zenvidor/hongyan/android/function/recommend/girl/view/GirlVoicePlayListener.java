/*
 * Play listener that GirlCellView registers with AudioPlayManager to animate its voice bubble:
 * start shows the frame animation, progress updates the seconds text, and stop or complete restore
 * the static icon and the intro's full length.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;

class GirlVoicePlayListener extends AudioPlayManager.EmptyAudioPlayListener {
    final GirlCellView cellView;

    GirlVoicePlayListener(GirlCellView cellView) {
        super();
        this.cellView = cellView;
    }

    @Override
    public void onPlayStart() {
        // A fresh AnimationDrawable per start, set on the icon before starting it.
        Drawable frameAnim = ContextCompat.getDrawable(cellView.getContext(), R.drawable.recommend_voice_play_anim);
        cellView.voiceIcon.setImageDrawable(frameAnim);
        AnimationDrawable aDrawable = (AnimationDrawable) frameAnim;
        aDrawable.start();
    }

    @Override
    public void onProgress(int seconds) {
        // Shows the seconds as reported, followed by a quote mark.
        cellView.voiceLengthView.setText((seconds) + "\"");
    }

    @Override
    public void onPlayStop() {
        cellView.voiceIcon.setImageResource(R.drawable.recommend_ic_voice_1);
        // With no bound girl the icon resets but the text keeps its last value.
        if(cellView.girl!=null ){
            cellView.voiceLengthView.setText(cellView.girl.getBeauty_voice_introduce().getSeconds()+"\"");
        }

    }

    @Override
    public void onPlayComplete() {
        cellView.voiceIcon.setImageResource(R.drawable.recommend_ic_voice_1);
        if(cellView.girl!=null ){
            cellView.voiceLengthView.setText(cellView.girl.getBeauty_voice_introduce().getSeconds()+"\"");
        }
    }
}
