// Stand-in for the IM SDK (RongCloud io.rong.imkit.RongCallAction): the "callAction" extra of a call screen.
package io.rong.imkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL, ACTION_RESUME_CALL;

    public String getName() {
        return name();
    }
}
