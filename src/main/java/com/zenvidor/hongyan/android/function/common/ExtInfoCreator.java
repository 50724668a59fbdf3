/*
 * Parcelable creator for ExtInfo: createFromParcel builds one through ExtInfo's Parcel constructor
 * and newArray returns an array of nulls of the requested size, both via typed helpers.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtInfoCreator implements Parcelable.Creator {
    public ExtInfo createExtInfo(Parcel source) {
        return new ExtInfo(source);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createExtInfo(source);
    }

    public ExtInfo[] newExtInfoArray(int size) {
        return new ExtInfo[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newExtInfoArray(size);
    }
}
