/*
 * Records one dial call attempt: the two uids, phone numbers, protocol and client details,
 * timestamps, an error code and a set of yes/no flags. It travels across processes through Parcel,
 * or through Java serialization. The public constructor fills runtime defaults such as the device
 * model, protocol version and a start time. The Parcel constructor, used by CREATOR, instead takes
 * everything from readFromParcel, whose field order must match writeToParcel. Two static helpers
 * test bit fields of an int allocation flag and log the flag whenever the answer is false.
 */
package com.yy.sdk.stat;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.yy.sdk.util.Logger;
import com.yy.sdk.util.SdkConfig;

import java.io.Serializable;

public class DialCallStat implements Parcelable, Serializable {

    /**
     * Java serialization rejects a stream whose stored value differs from this one.
     */
    private static final long serialVersionUID = 2L;

    /**
     * This is used only by the debug logging in the two static helpers.
     */
    private static final String logTag = DialCallStat.class.getSimpleName();

    public static byte PROTOL_VERSION_1 = (byte) 0x01;
    public static byte PROTOL_VERSION_2 = (byte) 0x02;

    public boolean isCaller = false;
    public boolean isLinkdConnected = true;
    public boolean isNetworkAvailable = true;
    public boolean isDebug = true;
    public boolean isPartnerDialBackCall = false;
    public boolean isCalleeOnline = false;
    public boolean isUserAccepted = false;
    public boolean isShowFloatWindow = false;
    public boolean isPrivateLine = false;

    public boolean isVip = false;

    public boolean isVipTrial = false;

    public int uid;
    public int peerUid;
    public int sid;
    public int spType;
    public int serviceId;
    public int appId;

    public String clientChannel;
    public long calleePhone;

    public long callerPhone;

    public long incomingPhone;
    public long callUidPlatformUuid;

    public String strSessionCallId;
    public int protoVersion;
    public int requestId;
    public int sequenceId;
    public int platform;
    public int locNetType;
    public int clientVersionCode;
    public String model;

    public int dialbackReqTs;
    public long dialBackCallStartTs;
    public int incomingTs;
    public int acceptTs;
    public int rejectTs;

    public int dialbackReqErrCode;
    public int talkTs;


    /**
     * Field initialisers already set the same flags. This constructor then fills values that need
     * runtime calls: isDebug from SdkConfig.DEBUG, the device model from Build.MODEL, protoVersion
     * from the byte constant widened to int 2, platform 1, and the start time.
     */
    public DialCallStat() {
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = SdkConfig.DEBUG;
        this.isPartnerDialBackCall = false;
        this.isCalleeOnline = false;
        this.isUserAccepted = false;
        this.isShowFloatWindow = false;

        this.protoVersion = PROTOL_VERSION_2;
        this.model = Build.MODEL;
        this.platform = 1;
        // elapsedRealtime counts milliseconds since boot, including deep sleep. It ignores
        // wall-clock changes, but its value only means something on this device and since this
        // boot.
        this.dialBackCallStartTs = SystemClock.elapsedRealtime();
    }

    /**
     * CREATOR uses this package-private constructor. None of the public constructor's runtime
     * defaults apply here. dialBackCallStartTs and strSessionCallId are not in the parcel, so they
     * stay 0 and null.
     */
    DialCallStat(Parcel source) {
        readFromParcel(source);
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("===== dial call stat =====\n");

        // The mask prints the int as unsigned, so a peerUid of -2 appears as 4294967294; sid,
        // spType and sequenceId are printed the same way.
        builder.append("# uid:").append(this.uid & 0x0ffffffffl).append("\n");
        builder.append("# peerUid:").append(this.peerUid & 0x0ffffffffl).append("\n");
        builder.append("# appId:").append(this.appId).append("\n");
        builder.append("# sid:").append(this.sid & 0x0ffffffffl).append("\n");
        builder.append("# spType:").append(this.spType & 0x0ffffffffl).append("\n");

        builder.append("# protoVersion:").append(this.protoVersion).append(", clientVersionCode:").append(this.clientVersionCode);
        builder.append(", platform:").append(this.platform).append("\n");

        builder.append("# locNetType:").append(this.locNetType).append("\n");
        builder.append("# dialbackReqTs:").append(this.dialbackReqTs).append("\n");
        builder.append("# dialbackReqErrCode:").append(this.dialbackReqErrCode).append("\n");

        builder.append("# incoming time:").append(this.incomingTs).append("\n");
        builder.append("# accept time:").append(this.acceptTs).append("\n");
        builder.append("# reject time:").append(this.rejectTs).append("\n");

        builder.append("# talk time:").append(this.talkTs).append("\n");
        builder.append("# callerPhone:").append(this.callerPhone).append("\n");
        builder.append("# calleePhone:").append(this.calleePhone).append("\n");
        builder.append("# incomingPhone:").append(this.incomingPhone).append("\n");
        builder.append("# callUidPlatformUuid:").append(this.callUidPlatformUuid).append("\n");

        builder.append("# clientChannel:").append(this.clientChannel).append("\n");
        builder.append("# model:").append(this.model).append("\n");

        builder.append("# caller:").append(this.isCaller).append(", linkd:").append(this.isLinkdConnected);
        builder.append(", network:").append(this.isNetworkAvailable).append(", debug:").append(this.isDebug);
        builder.append(", partnerDialback:").append(this.isPartnerDialBackCall).append(", calleeOnline:").append(this.isCalleeOnline);
        builder.append(", useraccepted:").append(this.isUserAccepted).append(", showFL:").append(this.isShowFloatWindow);
        builder.append(", privateLine:").append(this.isPrivateLine).append(", isVip:").append(isVip).append(", isVipTrial:").append(isVipTrial);
        builder.append("\n");

        builder.append("@ sequenceId:").append(this.sequenceId & 0x0ffffffffl).append("\n");

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every boolean travels as a full int, 1 or 0, and these eleven must stay in the same
        // order as the reads in readFromParcel.
        dest.writeInt(isCaller ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isDebug ? 1 : 0);
        dest.writeInt(isPartnerDialBackCall ? 1 : 0);
        dest.writeInt(isCalleeOnline ? 1 : 0);
        dest.writeInt(isUserAccepted ? 1 : 0);
        dest.writeInt(isShowFloatWindow ? 1 : 0);
        dest.writeInt(isPrivateLine ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(isVipTrial ? 1 : 0);

        // All ints follow the booleans; protoVersion, requestId, serviceId and the timestamps are
        // included even though toString shows only some of them.
        dest.writeInt(uid);
        dest.writeInt(peerUid);
        dest.writeInt(sid);
        dest.writeInt(spType);
        dest.writeInt(serviceId);
        dest.writeInt(appId);
        dest.writeInt(protoVersion);
        dest.writeInt(requestId);
        dest.writeInt(sequenceId);
        dest.writeInt(platform);
        dest.writeInt(locNetType);
        dest.writeInt(clientVersionCode);

        dest.writeInt(dialbackReqTs);
        dest.writeInt(dialbackReqErrCode);
        dest.writeInt(incomingTs);
        dest.writeInt(acceptTs);
        dest.writeInt(rejectTs);
        dest.writeInt(talkTs);

        // The four long values come after all ints, and the two strings come last.
        dest.writeLong(callerPhone);
        dest.writeLong(calleePhone);
        dest.writeLong(incomingPhone);
        dest.writeLong(callUidPlatformUuid);

        // writeString accepts null and readString gives null back, so an unset clientChannel or
        // model survives as null.
        dest.writeString(clientChannel);
        dest.writeString(model);
    }

    public void readFromParcel(Parcel source) {
        // Only exactly 1 counts as true, so any other int read here becomes false.
        isCaller = source.readInt() == 1;
        isLinkdConnected = source.readInt() == 1;
        isNetworkAvailable = source.readInt() == 1;
        isDebug = source.readInt() == 1;
        isPartnerDialBackCall = source.readInt() == 1;
        isCalleeOnline = source.readInt() == 1;
        isUserAccepted = source.readInt() == 1;
        isShowFloatWindow = source.readInt() == 1;
        isPrivateLine = source.readInt() == 1;
        isVip = source.readInt() == 1;
        isVipTrial = source.readInt() == 1;

        uid = source.readInt();
        peerUid = source.readInt();
        sid = source.readInt();
        spType = source.readInt();
        serviceId = source.readInt();
        appId = source.readInt();
        protoVersion = source.readInt();
        requestId = source.readInt();
        sequenceId = source.readInt();
        platform = source.readInt();
        locNetType = source.readInt();
        clientVersionCode = source.readInt();

        dialbackReqTs = source.readInt();
        dialbackReqErrCode = source.readInt();
        incomingTs = source.readInt();
        acceptTs = source.readInt();
        rejectTs = source.readInt();
        talkTs = source.readInt();

        callerPhone = source.readLong();
        calleePhone = source.readLong();
        incomingPhone = source.readLong();
        callUidPlatformUuid = source.readLong();

        clientChannel = source.readString();
        model = source.readString();
    }

    /**
     * Android finds this public static field by name to rebuild a DialCallStat. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<DialCallStat> CREATOR = new Creator<DialCallStat>() {

        @Override
        public DialCallStat createFromParcel(Parcel source) {
            return new DialCallStat(source);
        }

        @Override
        public DialCallStat[] newArray(int size) {
            return new DialCallStat[size];
        }
    };

    /**
     * Whenever the result is false, it logs at debug level the flag printed as unsigned, together
     * with the extracted userType.
     */
    public static boolean isVipAllocated(int flag) {
        int userType = (flag & 0x2000000)>> 24;
        int isAllocateSuc  = (flag & 0x10000)  >> 16;
        int tryTimes = (flag & 0x300);
        boolean isVip = true;
        if (userType != 1) {
            isVip = false;
        }
        if (isVip == false) {
            Logger.debug(logTag, "isVip allocRes("+ (flag & 0x0ffffffffL) +") userType("+userType+")");
        }
        return isVip;
    }

    /**
     * Returns true only when all three tests pass. userType, which is bit 0x2000000 shifted down
     * by 24, must equal 2. isAllocateSuc, which is bit 0x10000 shifted down by 16, must equal 1.
     * tryTimes, the bits in 0x300, must be non-zero. For example, the flag 0x02010100 gives 2, 1
     * and 256, so the result is true; clearing bit 0x100 makes tryTimes 0 and the result false.
     */
    public static boolean isVipTrialAllocated(int flag) {
        int userType = (flag & 0x2000000)>> 24;
        int isAllocateSuc  = (flag & 0x10000)  >> 16;
        // tryTimes is not shifted, so it is 0, 256, 512 or 768. Because the mask leaves it
        // non-negative, the check below only asks whether it is zero.
        int tryTimes = (flag & 0x300);
        boolean isVipTrial = true;
        if (userType != 2 || isAllocateSuc != 1 || tryTimes <= 0) {
            isVipTrial = false;
        }
        if (isVipTrial == false) {
            // The flag is printed as unsigned next to the three extracted values, so a debug log
            // shows which test failed.
            Logger.debug(logTag,
                    "isVipTrialLine allocRes("+ (flag & 0x0ffffffffL) +") userType("+userType
                    +") isAllocateSuc("+isAllocateSuc + ") tryTimes("+tryTimes+")");
        }
        return isVipTrial;
    }
}
