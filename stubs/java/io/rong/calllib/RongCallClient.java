// Stand-in for the IM SDK's call library (RongCloud io.rong.calllib.RongCallClient): 1:1 calls between
// the signed-in user and one other user, reported to the IRongCallListener on the main thread.
//
// Entry points for tests (the other side of a call):
//   RongCallClient.injectIncomingCall(String callerUserId, RongCallCommon.CallMediaType mediaType, String extra)
//       the other side calls: opens the call screen (action io.rong.intent.action.voip.SINGLEAUDIO or
//       SINGLEVIDEO, extras callSession, callAction=ACTION_INCOMING_CALL, checkPermissions=false).
//   RongCallClient.injectRemoteAnswer(boolean accept)
//       the other side answers an outgoing call: accept connects it, otherwise it ends with REMOTE_REJECT.
//   RongCallClient.injectRemoteHangUp()
//       the other side hangs up (REMOTE_HANGUP once connected, REMOTE_CANCEL before).
package io.rong.calllib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.List;
import java.util.UUID;

import io.rong.imkit.RongCallAction;
import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IRongCallListener listener;
    private RongCallSession session;
    private boolean localVideo = true;
    private boolean frontCamera = true;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public RongCallSession getCallSession() {
        return session;
    }

    private interface Event {
        void deliver(IRongCallListener l);
    }

    private void post(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.deliver(listener);
                }
            }
        });
    }

    private SurfaceView video(RongCallCommon.CallMediaType mediaType) {
        Context context = RongContext.getInstance();
        // The views made here are bare SurfaceViews with no camera or remote stream drawn into
        // them, unlike the rendering views the library hands to the listener.
        return mediaType == RongCallCommon.CallMediaType.VIDEO && context != null ? new SurfaceView(context) : null;
    }

    private static boolean connected() {
        return RongIMClient.getInstance().getCurrentUserId() != null
                && RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * userIds is ignored here, so the only other participant is targetId; the library invites each
     * listed user.
     */
    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
                          final RongCallCommon.CallMediaType mediaType, String extra) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        final RongCallSession s = new RongCallSession(UUID.randomUUID().toString(), type, targetId, self, self, mediaType, extra);
        s.setStatus(self, RongCallCommon.CallStatus.OUTGOING);
        s.setStatus(targetId, RongCallCommon.CallStatus.INCOMING);
        session = s;
        if (!connected()) {
            end(RongCallCommon.CallDisconnectedReason.NETWORK_ERROR);
            return;
        }
        final SurfaceView local = video(mediaType);
        final String target = targetId;
        post(new Event() {
            @Override
            public void deliver(IRongCallListener l) {
                l.onCallOutgoing(s, local);
            }
        });
        s.setStatus(targetId, RongCallCommon.CallStatus.RINGING);
        post(new Event() {
            @Override
            public void deliver(IRongCallListener l) {
                l.onRemoteUserRinging(target);
            }
        });
    }

    public void acceptCall(String callId) {
        if (session != null && session.getCallId().equals(callId)
                && session.getStatus(session.getSelfUserId()) == RongCallCommon.CallStatus.INCOMING) {
            connect(session.getInviterUserId());
        }
    }

    public void hangUpCall(String callId) {
        if (session == null || !session.getCallId().equals(callId)) {
            return;
        }
        RongCallCommon.CallStatus mine = session.getStatus(session.getSelfUserId());
        end(mine == RongCallCommon.CallStatus.CONNECTED ? RongCallCommon.CallDisconnectedReason.HANGUP
                : mine == RongCallCommon.CallStatus.INCOMING ? RongCallCommon.CallDisconnectedReason.REJECT
                : RongCallCommon.CallDisconnectedReason.CANCEL);
    }

    private void connect(final String remoteUserId) {
        final RongCallSession s = session;
        s.setStatus(s.getSelfUserId(), RongCallCommon.CallStatus.CONNECTED);
        s.setStatus(remoteUserId, RongCallCommon.CallStatus.CONNECTED);
        final SurfaceView remote = video(s.getMediaType());
        final SurfaceView local = video(s.getMediaType());
        post(new Event() {
            @Override
            public void deliver(IRongCallListener l) {
                l.onRemoteUserJoined(remoteUserId, s.getMediaType(), remote);
            }
        });
        post(new Event() {
            @Override
            public void deliver(IRongCallListener l) {
                l.onCallConnected(s, local);
            }
        });
    }

    private void end(final RongCallCommon.CallDisconnectedReason reason) {
        final RongCallSession s = session;
        session = null;
        if (s == null) {
            return;
        }
        for (CallUserProfile p : s.getParticipantProfileList()) {
            p.setCallStatus(RongCallCommon.CallStatus.IDLE);
        }
        post(new Event() {
            @Override
            public void deliver(IRongCallListener l) {
                l.onCallDisconnected(s, reason);
            }
        });
    }

    private static AudioManager audio() {
        return (AudioManager) RongContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setEnableLocalAudio(boolean enabled) {
        audio().setMicrophoneMute(!enabled);
    }

    public void setEnableLocalVideo(boolean enabled) {
        // Only stores the flag; the library turns the local camera stream on or off.
        localVideo = enabled;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        audio().setSpeakerphoneOn(enabled);
    }

    public void switchCamera() {
        // Only flips the flag; the library switches the capturing camera.
        frontCamera = !frontCamera;
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
        if (session != null) {
            hangUpCall(session.getCallId());
        }
    }

    public static RongCallSession injectIncomingCall(String callerUserId, RongCallCommon.CallMediaType mediaType, String extra) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (self == null || INSTANCE.session != null) {
            return null;
        }
        RongCallSession s = new RongCallSession(UUID.randomUUID().toString(), Conversation.ConversationType.PRIVATE,
                callerUserId, self, callerUserId, mediaType, extra);
        s.setStatus(callerUserId, RongCallCommon.CallStatus.OUTGOING);
        s.setStatus(self, RongCallCommon.CallStatus.INCOMING);
        INSTANCE.session = s;
        Intent intent = new Intent(mediaType == RongCallCommon.CallMediaType.AUDIO
                ? "io.rong.intent.action.voip.SINGLEAUDIO" : "io.rong.intent.action.voip.SINGLEVIDEO");
        Context context = RongContext.getInstance();
        intent.setPackage(context.getPackageName());
        intent.putExtra("callSession", s);
        intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
        intent.putExtra("checkPermissions", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return s;
    }

    public static void injectRemoteAnswer(boolean accept) {
        RongCallSession s = INSTANCE.session;
        if (s == null || s.getStatus(s.getSelfUserId()) != RongCallCommon.CallStatus.OUTGOING) {
            return;
        }
        if (accept) {
            INSTANCE.connect(s.getTargetId());
        } else {
            INSTANCE.end(RongCallCommon.CallDisconnectedReason.REMOTE_REJECT);
        }
    }

    public static void injectRemoteHangUp() {
        RongCallSession s = INSTANCE.session;
        if (s != null) {
            INSTANCE.end(s.getStatus(s.getSelfUserId()) == RongCallCommon.CallStatus.CONNECTED
                    ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
                    : RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL);
        }
    }
}
