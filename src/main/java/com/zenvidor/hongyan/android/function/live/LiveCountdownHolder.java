/*
 * Holds a countdown's finished flag and its remaining value, which is exposed through a getter.
 */
package com.zenvidor.hongyan.android.function.live;

public class LiveCountdownHolder {

    public static class Countdown {
        private boolean finished = false;
        private int remaining;

        public int getRemaining() {
            return this.remaining;
        }
    }
}
