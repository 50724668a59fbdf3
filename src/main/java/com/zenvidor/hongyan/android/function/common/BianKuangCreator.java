/*
 * Parcelable creator for ExtInfo.BianKuang. The untyped createFromParcel and newArray overrides
 * delegate to typed helpers that call BianKuang's Parcel constructor or allocate an array of
 * nulls.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Parcel;
import android.os.Parcelable;

final class BianKuangCreator implements Parcelable.Creator {
    public ExtInfo.BianKuang createBianKuang(Parcel source) {
        return new ExtInfo.BianKuang(source);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createBianKuang(source);
    }

    public ExtInfo.BianKuang[] newBianKuangArray(int size) {
        return new ExtInfo.BianKuang[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newBianKuangArray(size);
    }
}
