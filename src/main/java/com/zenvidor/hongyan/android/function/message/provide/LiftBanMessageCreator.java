/*
 * Rebuilds LiftBanMessage objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel and newArray forward to typed helpers. One helper calls the message's Parcel
 * constructor, and the other allocates a LiftBanMessage array whose slots start null.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

final class LiftBanMessageCreator implements Parcelable.Creator {
    LiftBanMessageCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LiftBanMessage fromParcel(Parcel parcel) {
        return new LiftBanMessage(parcel);
    }

    public LiftBanMessage[] createArray(int size) {
        return new LiftBanMessage[size];
    }
}
