/*
 * Callback set for an asynchronous call; in the shown code, DataCache calls onStart, onSuccess and
 * onFailure, with the key as tag and null as extra.
 */
package com.zenvidor.hongyan.android.utils.http;

/**
 * Results of a NetworkCall, delivered on the main thread.
 */
public interface NetworkCallback {
    /**
     * DataCache calls this on the caller's thread before the work is queued.
     */
    void onStart(NetworkCall call, Object tag, Object extra);

    void onProgress(NetworkCall call, Object tag, Object extra);

    void onCancel(NetworkCall call, Object tag, Object extra);

    /**
     * For a DataCache read, result is null when nothing is stored under the key.
     */
    void onSuccess(NetworkCall call, byte[] result, Object tag, Object extra);

    void onFailure(NetworkCall call, Exception e, Object tag, Object extra);
}
