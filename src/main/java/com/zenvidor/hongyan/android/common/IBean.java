package com.zenvidor.hongyan.android.common;

/**
 * Marks a bean that Gson fills from a server reply.
 */
public interface IBean {
}
