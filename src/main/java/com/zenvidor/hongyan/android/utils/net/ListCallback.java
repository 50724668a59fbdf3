/*
 * Top-level alias of BaseRequest.ListCallback that adds no methods of its own.
 */
package com.zenvidor.hongyan.android.utils.net;

public interface ListCallback<T> extends BaseRequest.ListCallback<T> {
}
