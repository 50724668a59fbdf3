/*
 * Parcelable creator that rebuilds a BeautyLiveStartMessage through its Parcel constructor, and
 * newArray allocates an empty typed array. It is package-private to this package.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

final class BeautyLiveStartCreator implements Parcelable.Creator<BeautyLiveStartMessage> {

    @Override
    public BeautyLiveStartMessage createFromParcel(Parcel source) {
        return new BeautyLiveStartMessage(source);
    }

    @Override
    public BeautyLiveStartMessage[] newArray(int size) {
        return new BeautyLiveStartMessage[size];
    }
}
