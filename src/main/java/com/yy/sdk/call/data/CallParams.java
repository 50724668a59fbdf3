/*
 * Carries the parameters of one outgoing call across a Parcel, as flat fields plus four lists.
 * writeToParcel emits the fields in a fixed sequence, with booleans as 1/0 ints, and CREATOR (a
 * CallParamsCreator) has to read them back in exactly that sequence. Any field added, removed or
 * moved must therefore change in both places. toString builds a log summary grouped into caller,
 * callee and call sections, and getNextCallMode looks up curCallMode in callModes to pick the mode
 * that follows it.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

import java.util.ArrayList;

/**
 * 发起呼叫的参数
 */
public class CallParams implements Parcelable {
    public int rtt; //用户的延时
    public int channel;
    public int callerUidShort;
    public int calleeUidShort;
    public int mainPeerUid;
    public int publicAccountUid;

    public boolean wifiVoiceSet;
    public boolean hasSimCard;
    public boolean spLine;
    public boolean micPermission = true;
    public boolean airplane;
    public boolean isVip = false;
    public int longitude;
    public int latitude;
    public int countryType;

    public int wifiSignal;
    public int networkType;

    public String myPhone;
    public String phone;
    public String origPhone;
    public String mccmnc;
    public String cityCode;

    public int sid;
    // 当前呼叫类型
    public int curCallMode = 0;
    public int curCallModePos;
    public int lastCallModePos;
    /**
     * The lists start empty rather than null, because toString calls size() on all four and
     * iterates callModes and yymeetLines.
     */
    public ArrayList<PYYMediaServerInfo> serverInfos = new ArrayList<>();
    public ArrayList<CallModeQueryResInfo.PCallUidUser> uidUsers = new ArrayList<>();
    public ArrayList<Integer> callModes = new ArrayList<>();
    public ArrayList<String> yymeetLines = new ArrayList<>();

    public int waitTs;
    public int spType;
    public int callerUid;
    public int calleeUid;
    public boolean extraFlag;
    public int reason;
    public long billId;
    public long startTs;
    public String blockMsg;
    public long reqTs;
    public long resTs;

    public static final Creator<CallParams> CREATOR = new CallParamsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the creator reads back, including the second write of
        // mainPeerUid right after sid, and booleans go out as ints where 1 means true.
        dest.writeInt(this.rtt);
        dest.writeInt(channel);
        dest.writeInt(this.callerUidShort);
        dest.writeInt(this.calleeUidShort);
        dest.writeInt(this.mainPeerUid);
        dest.writeInt(this.publicAccountUid);
        dest.writeInt(this.wifiVoiceSet ? 1 : 0);
        dest.writeInt(this.hasSimCard ? 1 : 0);
        dest.writeInt(this.spLine ? 1 : 0);
        dest.writeInt(this.micPermission ? 1 : 0);
        dest.writeInt(this.airplane ? 1 : 0);
        dest.writeInt(this.isVip ? 1 : 0);
        dest.writeInt(this.longitude);
        dest.writeInt(this.latitude);
        dest.writeInt(this.countryType);
        dest.writeInt(this.wifiSignal);
        dest.writeInt(this.networkType);
        dest.writeString(this.myPhone);
        dest.writeString(this.phone);
        dest.writeString(this.origPhone);
        dest.writeString(this.mccmnc);
        dest.writeString(this.cityCode);
        dest.writeInt(this.sid);
        dest.writeInt(this.mainPeerUid);
        dest.writeInt(this.curCallMode);
        dest.writeInt(this.curCallModePos);
        dest.writeInt(this.lastCallModePos);
        dest.writeInt(this.waitTs);
        dest.writeInt(this.spType);
        dest.writeInt(this.callerUid);
        dest.writeInt(this.calleeUid);
        dest.writeInt(this.extraFlag ? 1 : 0);
        dest.writeInt(this.reason);
        dest.writeString(this.blockMsg);
        dest.writeLong(this.billId);
        dest.writeLong(this.startTs);
        dest.writeLong(this.reqTs);
        dest.writeLong(this.resTs);
        // Lists come last: serverInfos and uidUsers go through writeTypedList using their own
        // Parcelable writers, while callModes and yymeetLines go through the generic writeList,
        // which tags each element with its type.
        dest.writeTypedList(this.serverInfos);
        dest.writeTypedList(this.uidUsers);
        dest.writeList(this.callModes);
        dest.writeList(this.yymeetLines);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("caller stat info:");
        // Uids and sid are masked with 0xFFFFFFFFL so they print as unsigned 32-bit values; an int
        // of -1 shows as 4294967295.
        sb.append("# uid:" + (this.callerUidShort & 0xFFFFFFFFL));
        sb.append("# rtt:" + this.rtt);
        sb.append("# waitTs:" + this.waitTs);
        sb.append("# channel:" + this.channel);
        sb.append("# wifiVoiceSet:" + this.wifiVoiceSet);
        sb.append("# hasSimCard:" + this.hasSimCard);
        sb.append("# spLine:" + this.spLine);
        sb.append("# micpermission:" + this.micPermission);
        sb.append("# airplane:" + this.airplane);
        sb.append("# mccmnc:" + this.mccmnc);
        sb.append("# cityCode:" + this.cityCode);
        sb.append("# longtitude:" + this.longitude);
        sb.append("# latitude:" + this.latitude);
        sb.append("# country type:" + this.countryType);
        sb.append("# myphone:" + this.myPhone);
        sb.append("# wifisignal:" + this.wifiSignal);
        sb.append("# isvip:" + this.isVip);
        sb.append("callee stat info:");
        sb.append("# origphone:" + this.origPhone);
        sb.append("# phone:" + this.phone);
        sb.append("# calleeUid:" + (this.calleeUidShort & 0xFFFFFFFFL));
        sb.append("# mainPeerUid:" + (this.mainPeerUid & 0xFFFFFFFFL));
        sb.append("# publicAccountUid:" + (this.publicAccountUid & 0xFFFFFFFFL));
        sb.append("call info:");
        sb.append("# sid:" + (this.sid & 0xFFFFFFFFL));
        sb.append("# cur callmode:" + this.curCallMode);
        sb.append("# cur callmode pos:" + this.curCallModePos);
        sb.append("# reason:" + this.reason);
        sb.append("# blockMsg:" + this.blockMsg);
        sb.append("# billId:" + this.billId);
        sb.append("# startTs:" + this.startTs);
        sb.append("# startTs:" + this.startTs);
        sb.append("# reqTs:" + this.reqTs + " resTs:" + this.resTs + " spType:" + this.spType);
        sb.append("# msinfo size:" + this.serverInfos.size());
        sb.append("# uid users size:" + this.uidUsers.size());
        sb.append("# call mode size:" + this.callModes.size());
        // Each mode and each line is appended after an @ marker, so the contents follow their size
        // in the log.
        for (Integer mode : this.callModes) {
            sb.append("@ " + mode + " ");
        }
        sb.append("# call yymeet line size:" + this.yymeetLines.size());
        for (String line : this.yymeetLines) {
            sb.append("@ " + line + " ");
        }
        return sb.toString();
    }

    /**
     * 获取相对于curcallmode下一个呼叫类型
     */
    public int getNextCallMode() {
        // Returns 0 when callModes is empty or when curCallMode has no successor in it. For [3, 5,
        // 7], curCallMode 5 gives 7, curCallMode 7 gives 0, and a mode not in the list gives 0.
        int mode = 0;
        if (this.callModes.size() == 0) {
            return mode;
        }
        int index = -1;
        // The loop does not stop at the first match, so with duplicates the last occurrence that
        // has a successor wins. For [1, 2, 1, 3] and curCallMode 1, index becomes 1 then 3,
        // returning 3. For [1, 2, 1] the trailing 1 has no successor, so index stays 1 and 2 is
        // returned.
        for (int i = 0; i < this.callModes.size(); i++) {
            int tmp = this.callModes.get(i);
            if (tmp == this.curCallMode) {
                if (i + 1 < this.callModes.size()) {
                    index = i + 1;
                }
            }
        }
        if (index != -1) {
            mode = this.callModes.get(index);
        }
        return mode;
    }
}
