/*
 * A versioned map of string keys to string values about a user. It can be decoded from the binary
 * protocol but not encoded to it. Parceling uses its own layout: the version, an entry count, then
 * alternating key and value strings. The Parcel constructor and writeToParcel must keep that
 * layout in step.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoStringCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class AppUserInfoMap implements Parcelable, Marshallable {
	
	public static final Parcelable.Creator<AppUserInfoMap> CREATOR = new AppUserInfoMapCreator();
	
	public int version;
	public HashMap<String, String> infos = new HashMap<String, String>();
	
	public AppUserInfoMap() {
	}
	
	/**
	 * Reads the layout that writeToParcel writes. If a key repeats, the later value replaces the
	 * earlier one in the map.
	 */
	public AppUserInfoMap(Parcel src) {
		version = src.readInt();
		int count = src.readInt();
		for (int i = 0; i < count; ++i) {
			String key = src.readString();
			String value = src.readString();
			infos.put(key, value);
		}
	}
	
	@Override
	public int size() {
		// Only decoding from the wire is supported; any call to size or marshall throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			version = in.getInt();
			// The version int comes before the map on the wire, so the map is decoded only after
			// those 4 bytes are read.
			ProtoStringCodec.unmarshallMap(in, infos, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[version:").append(version).append(",infos:[");
		for (Map.Entry<String, String> info : infos.entrySet()) {
			// With version 2 and one entry a→1, the result is "[version:2,infos:[a:1, ]]", and the
			// last entry keeps its trailing ", ".
			sb.append(info.getKey()).append(":").append(info.getValue()).append(", ");
		}
		sb.append("]]");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		// The count is written first so that the Parcel constructor knows how many key and value
		// pairs to read.
		dest.writeInt(infos.size());
		for (Map.Entry<String, String> info : infos.entrySet()) {
			dest.writeString(info.getKey());
			dest.writeString(info.getValue());
		}
	}

}
