/*
 * Mutable holder exposing one Rong call session through a public field.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import io.rong.calllib.RongCallSession;

public class CallSessionHolder {
    public RongCallSession session;
}
