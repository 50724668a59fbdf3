// Stand-in for the IM SDK's call library (RongCloud io.rong.calllib.RongCallSession): one 1:1 call.
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class RongCallSession implements Parcelable {
    private String callId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String selfUserId;
    private String inviterUserId;
    private RongCallCommon.CallMediaType mediaType;
    private String extra;
    private final List<CallUserProfile> participants = new ArrayList<>();

    RongCallSession(String callId, Conversation.ConversationType conversationType, String targetId, String selfUserId,
                    String inviterUserId, RongCallCommon.CallMediaType mediaType, String extra) {
        this.callId = callId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.selfUserId = selfUserId;
        this.inviterUserId = inviterUserId;
        this.mediaType = mediaType;
        this.extra = extra;
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getExtra() {
        return extra;
    }

    public List<CallUserProfile> getParticipantProfileList() {
        return participants;
    }

    void setStatus(String userId, RongCallCommon.CallStatus status) {
        for (CallUserProfile p : participants) {
            if (p.getUserId().equals(userId)) {
                p.setCallStatus(status);
                return;
            }
        }
        participants.add(new CallUserProfile(userId, status));
    }

    RongCallCommon.CallStatus getStatus(String userId) {
        for (CallUserProfile p : participants) {
            if (p.getUserId().equals(userId)) {
                return p.getCallStatus();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeString(selfUserId);
        dest.writeString(inviterUserId);
        dest.writeString(mediaType.name());
        dest.writeString(extra);
        dest.writeInt(participants.size());
        for (CallUserProfile p : participants) {
            dest.writeString(p.getUserId());
            dest.writeString(p.getCallStatus().name());
        }
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            RongCallSession s = new RongCallSession(in.readString(), Conversation.ConversationType.valueOf(in.readString()),
                    in.readString(), in.readString(), in.readString(), RongCallCommon.CallMediaType.valueOf(in.readString()),
                    in.readString());
            for (int i = in.readInt(); i > 0; i--) {
                s.participants.add(new CallUserProfile(in.readString(), RongCallCommon.CallStatus.valueOf(in.readString())));
            }
            return s;
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
