/*
 * Parcelable creator that rebuilds a BeautyUpgradeMessage through its Parcel constructor, and
 * newArray allocates an empty typed array for it.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

final class BeautyUpgradeCreator implements Parcelable.Creator<BeautyUpgradeMessage> {

    @Override
    public BeautyUpgradeMessage createFromParcel(Parcel source) {
        return new BeautyUpgradeMessage(source);
    }

    @Override
    public BeautyUpgradeMessage[] newArray(int size) {
        return new BeautyUpgradeMessage[size];
    }
}
