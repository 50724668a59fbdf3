// Stand-in for the IM SDK's call library (RongCloud io.rong.calllib.RongCallCommon).
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallStatus {
        OUTGOING, INCOMING, RINGING, CONNECTED, IDLE
    }

    public enum CallErrorCode {
        ENGINE_ERROR, NETWORK_ERROR
    }

    public enum CallDisconnectedReason {
        CANCEL(0), REJECT(1), HANGUP(2), BUSY_LINE(3), NO_RESPONSE(4), NETWORK_ERROR(6),
        REMOTE_CANCEL(11), REMOTE_REJECT(12), REMOTE_HANGUP(13), REMOTE_BUSY_LINE(14), REMOTE_NO_RESPONSE(15),
        REMOTE_NETWORK_ERROR(17);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
