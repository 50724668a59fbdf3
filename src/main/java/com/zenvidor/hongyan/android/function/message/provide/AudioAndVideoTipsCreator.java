/*
 * Parcelable creator that rebuilds an AudioAndVideoTipsMessage through its Parcel constructor, and
 * newArray allocates an empty typed array. It is package-private, so only this package can use it.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioAndVideoTipsCreator implements Parcelable.Creator<AudioAndVideoTipsMessage> {

    @Override
    public AudioAndVideoTipsMessage createFromParcel(Parcel source) {
        return new AudioAndVideoTipsMessage(source);
    }

    @Override
    public AudioAndVideoTipsMessage[] newArray(int size) {
        return new AudioAndVideoTipsMessage[size];
    }
}
