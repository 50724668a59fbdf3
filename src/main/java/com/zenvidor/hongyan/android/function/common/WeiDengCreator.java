/*
 * Parcelable creator for ExtInfo.WeiDeng: createFromParcel rebuilds one through WeiDeng's Parcel
 * constructor and newArray allocates a null-filled array, each via a typed helper.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Parcel;
import android.os.Parcelable;

final class WeiDengCreator implements Parcelable.Creator {
    public ExtInfo.WeiDeng createWeiDeng(Parcel source) {
        return new ExtInfo.WeiDeng(source);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createWeiDeng(source);
    }

    public ExtInfo.WeiDeng[] newWeiDengArray(int size) {
        return new ExtInfo.WeiDeng[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newWeiDengArray(size);
    }
}
