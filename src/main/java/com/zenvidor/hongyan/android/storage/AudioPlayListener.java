/*
 * Callbacks for playback events; onProgress receives the remaining whole seconds.
 */
package com.zenvidor.hongyan.android.storage;

public interface AudioPlayListener {

    void onPlayStart();

    void onProgress(int remain);

    void onPlayStop();

    void onPlayComplete();
}
