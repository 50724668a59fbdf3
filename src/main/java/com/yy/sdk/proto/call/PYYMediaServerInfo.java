/*
 * Media and video proxy address lists for a call, with a source id, a uid, a timestamp and a
 * cookie, in one binary wire format. The same format is reused for Android parceling.
 * writeToParcel marshalls into an array of exactly size() bytes and writes that array.
 * readFromParcel reads the array back and unmarshalls it, so parcel and wire stay in step with no
 * second layout.
 */
package com.yy.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoStringCodec;
import com.yy.sdk.util.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PYYMediaServerInfo implements Parcelable, Marshallable {

	public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new MediaServerInfoCreator();

	public int timestamp;
	public byte[] cookie;

	public List<IpInfo> mediaProxyInfos = new ArrayList<IpInfo>();
	public List<IpInfo> videoProxyInfos = new ArrayList<IpInfo>();

	public int pipUid;

	public int srcId;

	public PYYMediaServerInfo() {
	}

	/**
	 * Fills the fields from an array written by writeToParcel.
	 */
	PYYMediaServerInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public String toString() {
		String str = "mSrcId:" + srcId;
		str += " mPipUid:" + pipUid;
		str += " mTimestamp:" + timestamp;
		str += " mCookie.len:" + (cookie == null ? 0 : cookie.length);
		// A null list prints as length 0 and is then skipped, so toString does not fail on a
		// partly built object.
		str += " mMediaProxyInfo.len:" + (mediaProxyInfos == null ? 0 : mediaProxyInfos.size()) + " ";
		if (mediaProxyInfos != null) {
			for (IpInfo info : mediaProxyInfos) {
				str += info.toString();
			}
			str += "\n";
		}
		str += " mVideoProxyInfo.len:" + (videoProxyInfos == null ? 0 : videoProxyInfos.size());
		if (videoProxyInfos != null) {
			for (IpInfo info : videoProxyInfos) {
				str += info.toString();
			}
			str += "\n";
		}
		return str;
	}

	@Override
	public int size() {
		// 12 is the three 4-byte ints srcId, pipUid and timestamp. The cookie and both IpInfo
		// lists add their own encoded sizes.
		return 12
				+ ProtoStringCodec.calcBytesSize(cookie)
				+ ProtoStringCodec.calcListSize(mediaProxyInfos,
						IpInfo.class)
				+ ProtoStringCodec.calcListSize(videoProxyInfos,
						IpInfo.class);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		// The field order on the wire is srcId, pipUid, timestamp, which is not the order they are
		// declared in. unmarshall reads them in this same order.
		buf.putInt(srcId);
		buf.putInt(pipUid);
		buf.putInt(timestamp);
		ProtoStringCodec.marshallBytes(buf, cookie);
		return ProtoStringCodec.marshallList(
				ProtoStringCodec.marshallList(buf, mediaProxyInfos, IpInfo.class),
				videoProxyInfos, IpInfo.class);
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			srcId = buf.getInt();
			pipUid = buf.getInt();
			timestamp = buf.getInt();
			cookie = ProtoStringCodec.unmarshallBytes(buf);
			ProtoStringCodec.unmarshallList(buf, mediaProxyInfos,
					IpInfo.class);
			ProtoStringCodec.unmarshallList(buf, videoProxyInfos,
					IpInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		// The array is only as large as size() says. If size() counts fewer bytes than marshall
		// writes, the ByteBuffer throws BufferOverflowException; if it counts more, zero bytes
		// trail the data.
		byte[] data = new byte[size()];
		marshall(ByteBuffer.wrap(data));
		dst.writeByteArray(data);
	}

	public void readFromParcel(Parcel src) {
		byte[] data = src.createByteArray();
		try {
			unmarshall(ByteBuffer.wrap(data));
		} catch (InvalidProtocolData e) {
			// A parse failure is only logged. Fields read before the failure keep their new
			// values, and the rest keep their old ones.
			Logger.debug("lorlator-network", "parse from parcel failed", e);
		}
	}

}
