/*
 * Holds one VoIP call's identifiers and a series of per-stage timestamps, and encodes them in two
 * ways. writeTo packs them into a ByteBuffer whose required length getSerializedSize gives.
 * writeToParcel and readFromParcel move the same fields across an Android Parcel. Both encodings
 * use one field order, with uid before appId, which differs from the declaration order. Decoding
 * from a ByteBuffer is not supported, so the binary form is outbound only.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoStringCodec;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class PMiuiVoipCallStat implements Parcelable, Marshallable,
        Serializable {

	public final static int URI = 0x3c8;

    /**
     * callFlag packs three independent bits: bit 0 for caller or callee, bit 1 for reject or
     * accept, and bit 2 for VoIP or direct dialback. Each zero-valued constant means its bit is
     * clear, so test with the mask, e.g. (callFlag & FLAG_ACCEPT_REJECT_MASK) == FLAG_ACCEPT. A
     * callee that accepted over direct dialback has callFlag 0x1|0x2|0x4 = 0x7.
     */
    public static final byte FLAG_CALLEE = 0x1;
    public static final byte FLAG_CALLER = 0x0;
    public static final byte FLAG_CALLEER_CALLEE_MASK = 0x1;

    public static final byte FLAG_ACCEPT = 0x1 << 1;
    public static final byte FLAG_REJECT = 0x0;
    public static final byte FLAG_ACCEPT_REJECT_MASK = 0x1 << 1;

    public static final byte FLAG_VOIP = 0x0;
    public static final byte FLAG_DIRECT_DIALBACK = 0x1 << 2;
    public static final byte FLAG_VOIP_DIALBACK_MASK = 0x1 << 2;

    /**
     * Nothing here copies this into protocolVersion, so a freshly constructed object encodes
     * version 0 unless a caller sets the field.
     */
    public static final byte PROTOCOL_VERSION = 0x1;

    public int appId;
    public int uid;
    public int seq;
    public byte protocolVersion;
    public String sessionId;
    public long myPhone;
    public long peerPhone;
    public int peerUid;
    public byte callFlag;

    // state begin
    public long pStartCallTime;
    public long pAlertingTime;
    public long pStartCallConfirmTime;
    public long pStartCallConfirmAckTime;
    public long pStartCallResTime;
    public long pContractAckTime;
    public long pStopCallSendTime;
    public long pStopCallReceiveTime;
    public long pStopCallAckSendTime;
    public long pStopCallAckReceiveTime;

    public long firstVoiceTime;
    public long mediaSdkStartTime;
    public long mediaSdkStartCompleteTime;
    // end

    public static final Parcelable.Creator<PMiuiVoipCallStat> CREATOR = new PMiuiVoipCallStatCreator();

    @Override
    public int getSerializedSize() {
        // Must equal the number of bytes writeTo emits. The fixed part is 13 + 21 + 104 = 138
        // bytes, so the total is 138 plus ProtoStringCodec.stringSize(sessionId). Adding or
        // removing a field means updating both methods together.
        return 4 + 4 + 1 + 4 // uid appId protocolVer seq
                + ProtoStringCodec.stringSize(sessionId) + 8 + 8 + 4 + 1 // myPhone,
                                                                 // peerPhone,
                                                                 // peerUid,
                                                                 // callFlag
                + 8 * 13 // pStartCallTime, pAlertingTime,
                         // pStartCallConfirmTime, pStartCallConfirmAckTime,
                         // pStartCallResTime, pContractAckTime,
                         // pStopCallSendTime, pStopCallReceiveTime,
                         // pStopCallAckSendTime, pStopCallAckReceiveTime,
                         // firstVoiceTime, mediaSdkStartTime,
                         // mediaSdkStartCompleteTime
        ;
    }

    @Override
    public ByteBuffer writeTo(ByteBuffer out) {
        // uid goes before appId, opposite to their declaration order, and writeToParcel and
        // readFromParcel follow this same order.
        out.putInt(uid);
        out.putInt(appId);
        out.put(protocolVersion);
        out.putInt(seq);
        ProtoStringCodec.putString(out, sessionId);
        out.putLong(myPhone);
        out.putLong(peerPhone);
        out.putInt(peerUid);
        out.put(callFlag);

        // The 13 timestamps follow in exactly the order listed in getSerializedSize's comment.
        out.putLong(pStartCallTime);
        out.putLong(pAlertingTime);
        out.putLong(pStartCallConfirmTime);
        out.putLong(pStartCallConfirmAckTime);
        out.putLong(pStartCallResTime);
        out.putLong(pContractAckTime);
        out.putLong(pStopCallSendTime);
        out.putLong(pStopCallReceiveTime);
        out.putLong(pStopCallAckSendTime);
        out.putLong(pStopCallAckReceiveTime);
        out.putLong(firstVoiceTime);
        out.putLong(mediaSdkStartTime);
        out.putLong(mediaSdkStartCompleteTime);
        return out;
    }

    @Override
    public void readFrom(ByteBuffer in) {
        // Only encoding is implemented, so any attempt to decode this message from a buffer gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel field for field, because a Parcel carries no field
        // names, and a swap would silently assign values to the wrong fields.
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeByte(protocolVersion);
        dest.writeInt(seq);
        dest.writeString(sessionId);
        dest.writeLong(myPhone);
        dest.writeLong(peerPhone);
        dest.writeInt(peerUid);
        dest.writeByte(callFlag);

        dest.writeLong(pStartCallTime);
        dest.writeLong(pAlertingTime);
        dest.writeLong(pStartCallConfirmTime);
        dest.writeLong(pStartCallConfirmAckTime);
        dest.writeLong(pStartCallResTime);
        dest.writeLong(pContractAckTime);
        dest.writeLong(pStopCallSendTime);
        dest.writeLong(pStopCallReceiveTime);
        dest.writeLong(pStopCallAckSendTime);
        dest.writeLong(pStopCallAckReceiveTime);
        dest.writeLong(firstVoiceTime);
        dest.writeLong(mediaSdkStartTime);
        dest.writeLong(mediaSdkStartCompleteTime);
    }

    /**
     * Public, so an existing instance can be refilled from a parcel written by writeToParcel; it
     * overwrites every field.
     */
    public void readFromParcel(Parcel source) {
        uid = source.readInt();
        appId = source.readInt();
        protocolVersion = source.readByte();
        seq = source.readInt();
        sessionId = source.readString();
        myPhone = source.readLong();
        peerPhone = source.readLong();
        peerUid = source.readInt();
        callFlag = source.readByte();

        pStartCallTime = source.readLong();
        pAlertingTime = source.readLong();
        pStartCallConfirmTime = source.readLong();
        pStartCallConfirmAckTime = source.readLong();
        pStartCallResTime = source.readLong();
        pContractAckTime = source.readLong();
        pStopCallSendTime = source.readLong();
        pStopCallReceiveTime = source.readLong();
        pStopCallAckSendTime = source.readLong();
        pStopCallAckReceiveTime = source.readLong();
        firstVoiceTime = source.readLong();
        mediaSdkStartTime = source.readLong();
        mediaSdkStartCompleteTime = source.readLong();
    }

    public PMiuiVoipCallStat() {
    }

    /**
     * Rebuilds an instance from a Parcel by delegating entirely to readFromParcel.
     */
    PMiuiVoipCallStat(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        // Lists every field except myPhone and peerPhone.
        StringBuilder sb = new StringBuilder();
        sb.append("PMiuiVoipCallStat");
        sb.append(" appId=").append(appId).append(", uid=").append(uid);
        sb.append(", seq=").append(seq);
        sb.append(", protocol=").append(protocolVersion);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", peerUid=").append(peerUid);
        sb.append(", flag=").append(callFlag);
        sb.append(", pStartCallTime=").append(pStartCallTime);
        sb.append(", pAlertingTime=").append(pAlertingTime);
        sb.append(", pStartCallConfirmTime=").append(pStartCallConfirmTime);
        sb.append(", pStartCallConfirmAckTime=")
                .append(pStartCallConfirmAckTime);
        sb.append(", pStartCallResTime=").append(pStartCallResTime);
        sb.append(", pContractAckTime=").append(pContractAckTime);
        sb.append(", pStopCallSendTime=").append(pStopCallSendTime);
        sb.append(", pStopCallReceiveTime=").append(pStopCallReceiveTime);
        sb.append(", pStopCallAckSendTime=").append(pStopCallAckSendTime);
        sb.append(", pStopCallAckReceiveTime=").append(pStopCallAckReceiveTime);
        sb.append(", firstVoiceTime=").append(firstVoiceTime);
        sb.append(", mediaSdkStartTime=").append(mediaSdkStartTime);
        sb.append(", mediaSdkStartCompleteTime=").append(
                mediaSdkStartCompleteTime);
        return sb.toString();
    }
}
