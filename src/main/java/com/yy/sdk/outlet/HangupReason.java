/*
 * Names four hang-up reasons as enum constants.
 */
package com.yy.sdk.outlet;

public enum HangupReason {
    NORMAL,
    CALL_ALREADY_HANDLED,
    REMOTE_USER_OFFLINE,
    HANGUP_SWITCH_CALL
}
