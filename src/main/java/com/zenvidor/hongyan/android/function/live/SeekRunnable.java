/*
 * Applies one stored seek position to the media controller's player when run. MediaSeekListener
 * posts it with a delay.
 */
package com.zenvidor.hongyan.android.function.live;

class SeekRunnable implements Runnable {
    final MediaSeekListener outer;
    final long position;

    SeekRunnable(MediaSeekListener outer, long position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        this.outer.controller.player.seekTo(this.position);
    }
}
