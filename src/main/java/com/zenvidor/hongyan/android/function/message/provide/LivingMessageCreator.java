/*
 * Parcelable.Creator for LivingMessage. createFromParcel builds a message through fromParcel and
 * its Parcel constructor. newArray returns a LivingMessage array of the requested size with null
 * slots.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.os.Parcel;
import android.os.Parcelable;

final class LivingMessageCreator implements Parcelable.Creator {
    LivingMessageCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LivingMessage fromParcel(Parcel parcel) {
        return new LivingMessage(parcel);
    }

    public LivingMessage[] createArray(int size) {
        return new LivingMessage[size];
    }
}
