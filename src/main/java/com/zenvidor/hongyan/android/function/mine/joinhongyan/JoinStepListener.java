/*
 * Host callbacks for the join flow: one receives the five filled-in form values, the other resets
 * the flow.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

public interface JoinStepListener {
    void onBasicInfoFilled(String name, String phone, String validCode, String password, String invitationCode);

    void resetJoinProcess();
}
