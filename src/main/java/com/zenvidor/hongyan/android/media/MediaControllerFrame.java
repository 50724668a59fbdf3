/*
 * Keeps one showing flag in step with the children's visibility. show sets it to true and makes
 * every current child visible. hide sets it to false and makes every current child invisible.
 * isShowing only reports the flag.
 */
package com.zenvidor.hongyan.android.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Controller overlay of a BaseVideoView: its children (e.g. the fullscreen button) show and hide
 * together.
 */
public class MediaControllerFrame extends FrameLayout {
    private BaseVideoView player;
    /**
     * Starts true, so isShowing reports shown before any show or hide call, whatever the
     * children's first visibility.
     */
    private boolean showing = true;

    public MediaControllerFrame(Context context) {
        super(context);
    }

    public MediaControllerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(BaseVideoView player) {
        this.player = player;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void hide() {
        showing = false;
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE keeps each hidden child's space in the layout. Children added later are
            // not touched until the next show or hide.
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }
}
