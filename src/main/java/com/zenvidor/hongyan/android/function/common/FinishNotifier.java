/*
 * Posted to the main thread when an audio download task ends; frees the URL for new requests and
 * then notifies every AudioCache observer.
 */
package com.zenvidor.hongyan.android.function.common;

class FinishNotifier implements Runnable {
    final AudioCache owner;
    final String url;
    FinishNotifier(AudioCache audioCache, String url) {
        this.owner = audioCache;
        this.url = url;
    }

    @Override
    public void run() {
        owner.pendingUrls.remove(this.url);
        owner.observable.setChanged();
        owner.observable.notifyObservers();
    }
}
