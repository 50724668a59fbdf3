/*
 * Receives the number of rows a delete removed, delivered on the main thread by
 * DeleteResultRunnable.
 */
package com.zenvidor.hongyan.android.db;

public interface CountListener {
    void onResult(int count);
}
