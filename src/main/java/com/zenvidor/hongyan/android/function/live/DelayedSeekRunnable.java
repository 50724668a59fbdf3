/*
 * Holds one seek position and applies it to the controller's player when run. The seek listener
 * posts it with a delay.
 */
package com.zenvidor.hongyan.android.function.live;

class DelayedSeekRunnable implements Runnable {
    final ControllerSeekListener listener;
    final long seekPosition;

    DelayedSeekRunnable(ControllerSeekListener listener, long seekPosition) {
        this.listener = listener;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        this.listener.controller.handler.seekTo(this.seekPosition);
    }
}
