/*
 * Top-level alias of BaseRequest.RequestCallback that adds no methods of its own.
 */
package com.zenvidor.hongyan.android.utils.net;

public interface RequestCallback<T> extends BaseRequest.RequestCallback<T> {
}
