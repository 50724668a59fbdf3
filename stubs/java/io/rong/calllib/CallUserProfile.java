// Stand-in for the IM SDK's call library (RongCloud io.rong.calllib.CallUserProfile): one participant.
package io.rong.calllib;

public class CallUserProfile {
    private final String userId;
    private RongCallCommon.CallStatus callStatus;

    CallUserProfile(String userId, RongCallCommon.CallStatus callStatus) {
        this.userId = userId;
        this.callStatus = callStatus;
    }

    public String getUserId() {
        return userId;
    }

    public RongCallCommon.CallStatus getCallStatus() {
        return callStatus;
    }

    void setCallStatus(RongCallCommon.CallStatus callStatus) {
        this.callStatus = callStatus;
    }
}
