/*
 * Holds the measurements of one call: identity, app and network types, timing counters, flags and
 * two keyed maps. It moves between processes through Parcel, or through streams with Java
 * serialization. Callers fill the public fields directly, and the copy constructor takes a
 * snapshot that has its own maps. toString renders a readable report. writeToParcel and
 * readFromParcel must keep the same field order, because the parcel carries no field names.
 * CREATOR is the entry Android uses to rebuild an instance from a parcel.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CallStat implements Parcelable, Serializable  {

    /**
     * Java serialization compares this value when reading, and rejects a stream written under a
     * different value with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    public final static int APP_TYPE_MILIAO = 1;
    public final static int APP_TYPE_IMP2P = 2;
    public final static int APP_TYPE_YYCALL = 3;
    public final static int APP_TYPE_HAOJIXING = 4;

    public final static int MEDIA_TYPE_AUDIO = 2;
    public final static int MEDIA_TYPE_AUDIO_VIDEO = 3;
    public final static int MEDIA_TYPE_GROUP_AUDIO = 6;
    public final static int MEDIA_TYPE_VOIP = 7;

    public final static int CALLED_PRESS_NONE = 0; // 被叫没有按任何按键
    public final static int CALLED_PRESS_ACCEPT = 1; // 被叫按接听键
    public final static int CALLED_PRESS_REJECT = 2; // 被叫按拒绝键
    public final static int CALLING_PRESS_HANGUP = 3; // 主叫按挂断键


    public long timestamp = 0;
    public int uid = 0;
    public int sid = 0;
    public int appType = 0;
    /**
     * These three are shorts, but they are written to the parcel as ints and narrowed back on
     * read, so any short value survives the round trip.
     */
    public short mediaType = MEDIA_TYPE_AUDIO;
    public short netType = 5;
    public short peerNetType = 5;
    public int appVersion = 0;
    /**
     * Both maps start empty, are copied by the copy constructor, go through writeMap, and are
     * printed after the fixed fields in toString, where infoMap values are shown as text.
     */
    public HashMap<Short, Integer> extras = new HashMap<Short, Integer>();
    public HashMap<Short, byte[]> infoMap = new HashMap<Short, byte[]>();

    //
    // statistics
    //
    public int callStartReqTime = 0;
    /**
     * These stage counters are plain ints that are copied, parcelled and printed unchanged;
     * nothing in this class computes them.
     */
    public int callReqChannTime = 0;
    public int callStartCallTime = 0;
    public int callRecvAlertTime = 0;
    public int callStartCallResTime = 0;

    public int callJoinChannTime = 0;

    public int callLoginMSTime = 0;
    public int callFirstVoiceTime = 0;
    public int callBrokenTime = 0;
    public int callBrokenCount = 0;
    public int callAllTime = 0;
    public int stopCallReason = 0;


    public boolean isCaller = false;
    public int peerOnlineStatus = 1;

    public boolean isLinkdConnected = true;
    public boolean isNetworkAvailable = true;
    public boolean isDebug = true;
    public boolean isJoinFail = false;
    /**
     * Starts at -1 while isJoinFail starts false, so an untouched object reports no failed join
     * request.
     */
    public int joinFailReqId = -1;
    public int videoDuration = 0;
    public int callPressAcceptOrReject = 0;
    /**
     * This has no initialiser, so it is 0 unless set; toString prints it as unsigned.
     */
    public int mSequence;

    public CallStat() {}

    /**
     * Copies every field one by one, so a field added to the class must also be added here or the
     * copy keeps its default. The two maps are new HashMaps, so adding or removing keys on the
     * copy leaves the source alone. However, the byte arrays in infoMap are the same array objects
     * in both.
     */
    public CallStat(CallStat stat) {
        this.timestamp = stat.timestamp;
        this.uid = stat.uid;
        this.sid = stat.sid;
        this.appType = stat.appType;
        this.mediaType = stat.mediaType;
        this.netType = stat.netType;
        this.peerNetType = stat.peerNetType;
        this.appVersion = stat.appVersion;
        this.callStartReqTime = stat.callStartReqTime;
        this.callReqChannTime = stat.callReqChannTime;
        this.callStartCallTime = stat.callStartCallTime;
        this.callRecvAlertTime = stat.callRecvAlertTime;
        this.callStartCallResTime = stat.callStartCallResTime;
        this.callJoinChannTime = stat.callJoinChannTime;
        this.callLoginMSTime = stat.callLoginMSTime;
        this.callFirstVoiceTime = stat.callFirstVoiceTime;
        this.callBrokenTime = stat.callBrokenTime;
        this.callBrokenCount = stat.callBrokenCount;
        this.callAllTime = stat.callAllTime;
        this.stopCallReason = stat.stopCallReason;
        this.isCaller = stat.isCaller;
        this.peerOnlineStatus = stat.peerOnlineStatus;
        this.isLinkdConnected = stat.isLinkdConnected;
        this.isNetworkAvailable = stat.isNetworkAvailable;
        this.isDebug = stat.isDebug;
        this.isJoinFail = stat.isJoinFail;
        this.joinFailReqId = stat.joinFailReqId;
        this.videoDuration = stat.videoDuration;
        this.callPressAcceptOrReject = stat.callPressAcceptOrReject;
        this.mSequence = stat.mSequence;
        this.extras = new HashMap<Short, Integer>(stat.extras);
        this.infoMap = new HashMap<Short, byte[]>(stat.infoMap);
    }

    /**
     * Only CREATOR calls this. Field initialisers run first, then readFromParcel overwrites every
     * field that was written.
     */
    private CallStat(Parcel source) {
        readFromParcel(source);
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("===== call stat =====\n");

        // Masking with 0x0ffffffffL widens the int to long as unsigned, so a uid of -1 prints as
        // 4294967295 rather than -1; sid and mSequence are printed the same way.
        builder.append("# uid:").append(this.uid & 0x0ffffffffl).append("\n");
        builder.append("# appType:").append(this.appType).append(", mediaType:").append(this.mediaType).append(", netType:").append(this.netType).append("\n");
        builder.append("# appVersion:").append(this.appVersion).append("\n");
        builder.append("# peer online:").append(this.peerOnlineStatus).append(", peer netType:").append(this.peerNetType).append("\n");
        builder.append("# sid:").append(this.sid & 0x0ffffffffl).append("\n");
        builder.append("# is caller:").append(this.isCaller).append("\n");
        builder.append("# start req time:").append(this.callStartReqTime).append("\n");
        builder.append("# channel req time:").append(this.callReqChannTime).append("\n");
        builder.append("# start call time:").append(this.callStartCallTime).append("\n");
        builder.append("# recv alerting time:").append(this.callRecvAlertTime).append("\n");
        builder.append("# recv startcall res time:").append(this.callStartCallResTime).append("\n");
        builder.append("# callee join channel time:").append(this.callJoinChannTime).append("\n");
        builder.append("# login ms time:").append(this.callLoginMSTime).append("\n");
        builder.append("# recv first voice time:").append(this.callFirstVoiceTime).append("\n");
        builder.append("# broken time:").append(this.callBrokenTime).append("\n");
        builder.append("# broken count:").append(this.callBrokenCount).append("\n");
        builder.append("# whole call time:").append(this.callAllTime).append("\n");
        builder.append("# stop call reason:").append(this.stopCallReason).append("\n");
        builder.append("@ linkd connected:").append(this.isLinkdConnected).append(", network avail:").append(this.isNetworkAvailable).append("\n");
        builder.append("@ is debug:").append(this.isDebug).append("\n");
        builder.append("@ is joinfail:").append(this.isJoinFail).append("\n");
        builder.append("@ joinReqId:").append(this.joinFailReqId).append("\n");
        builder.append("@ videoDuration:").append(this.videoDuration).append("\n");
        builder.append("@ callPressAcceptOrReject:").append(this.callPressAcceptOrReject).append("\n");
        builder.append("@ mSequence:").append(this.mSequence & 0x0ffffffffl).append("\n");

        builder.append("@ -- extra information --\n");
        // Entries come out in HashMap iteration order, which is not sorted by key.
        for (Map.Entry<Short, Integer> entry : this.extras.entrySet()) {
            builder.append("@ ").append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
        }

        for (Map.Entry<Short, byte[]> entry : this.infoMap.entrySet()) {
            // A null array prints as an empty value; any other array is decoded with the platform
            // default charset.
            String s = entry.getValue() == null ? "" : new String(entry.getValue());
            builder.append("@ ").append(entry.getKey()).append(" = ").append(s).append("\n");
        }

        return builder.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. readFromParcel reads the same fields in the same
        // order, and any insertion, removal or type change must be made in both, or every later
        // field is misread.
        dest.writeLong(timestamp);
        dest.writeInt(uid);
        dest.writeInt(sid);
        dest.writeInt(appType);
        // Shorts go out as full ints, which matches the casts back to short in readFromParcel.
        dest.writeInt(mediaType);
        dest.writeInt(netType);
        dest.writeInt(peerNetType);
        dest.writeInt(appVersion);
        dest.writeInt(callStartReqTime);
        dest.writeInt(callReqChannTime);
        dest.writeInt(callStartCallTime);
        dest.writeInt(callRecvAlertTime);
        dest.writeInt(callStartCallResTime);
        dest.writeInt(callJoinChannTime);
        dest.writeInt(callLoginMSTime);
        dest.writeInt(callFirstVoiceTime);
        dest.writeInt(callBrokenTime);
        dest.writeInt(callBrokenCount);
        dest.writeInt(callAllTime);
        dest.writeInt(stopCallReason);
        // Each boolean takes one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isCaller ? 1 : 0));
        dest.writeInt(peerOnlineStatus);
        dest.writeByte ((byte) (isLinkdConnected ? 1 : 0));
        dest.writeByte ((byte) (isNetworkAvailable ? 1 : 0));
        dest.writeByte ((byte) (isDebug ? 1 : 0));
        dest.writeByte ((byte) (isJoinFail ? 1 : 0));
        dest.writeInt(joinFailReqId);
        dest.writeInt(videoDuration);
        dest.writeInt(callPressAcceptOrReject);
        dest.writeInt(mSequence);
        // writeMap stores each key and value with a type tag, so the Short keys, Integer values
        // and byte arrays come back as the same types.
        dest.writeMap(extras);
        dest.writeMap(infoMap);
    }

    public void readFromParcel(Parcel source) {
        timestamp = source.readLong();
        uid = source.readInt();
        sid = source.readInt();
        appType = source.readInt();
        mediaType = (short) source.readInt();
        netType = (short) source.readInt();
        peerNetType = (short) source.readInt();
        appVersion = source.readInt();
        callStartReqTime = source.readInt();
        callReqChannTime = source.readInt();
        callStartCallTime = source.readInt();
        callRecvAlertTime = source.readInt();
        callStartCallResTime = source.readInt();
        callJoinChannTime = source.readInt();
        callLoginMSTime = source.readInt();
        callFirstVoiceTime = source.readInt();
        callBrokenTime = source.readInt();
        callBrokenCount = source.readInt();
        callAllTime = source.readInt();
        stopCallReason = source.readInt();
        isCaller = source.readByte() != 0;
        peerOnlineStatus = source.readInt();
        isLinkdConnected = source.readByte() != 0;
        isNetworkAvailable = source.readByte() != 0;
        isDebug = source.readByte() != 0;
        isJoinFail = source.readByte() != 0;
        joinFailReqId = source.readInt();
        videoDuration = source.readInt();
        callPressAcceptOrReject = source.readInt();
        mSequence = source.readInt();
        // The maps hold only boxed primitives and byte arrays, which Parcel reads without needing
        // an application class. The raw HashMap returned is assigned to the typed fields without a
        // checked conversion.
        extras = source.readHashMap(HashMap.class.getClassLoader());
        infoMap = source.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild a CallStat from a parcel. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<CallStat> CREATOR = new Creator<CallStat>() {

        @Override
        public CallStat createFromParcel(Parcel source) {
            return new CallStat(source);
        }

        @Override
        public CallStat[] newArray(int size) {
            return new CallStat[size];
        }
    };
}
