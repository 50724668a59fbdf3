/*
 * Adds nothing to ContributeBean and is told apart only by its type.
 */
package com.zenvidor.hongyan.android.function.live.bean;

public class EmptyContributeBean extends ContributeBean {
}
