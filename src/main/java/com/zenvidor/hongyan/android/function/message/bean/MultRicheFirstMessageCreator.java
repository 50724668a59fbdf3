/*
 * Parcelable.Creator for MultRicheFirstMessage: createFromParcel hands off to fromParcel, which
 * calls the Parcel constructor, and newArray hands off to newArrayOf.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MultRicheFirstMessageCreator implements Parcelable.Creator<MultRicheFirstMessage> {

    @Override
    public MultRicheFirstMessage createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public MultRicheFirstMessage[] newArray(int size) {
        return newArrayOf(size);
    }

    public MultRicheFirstMessage fromParcel(Parcel source) {
        // The Parcel constructor must read values in the same order writeToParcel wrote them.
        return new MultRicheFirstMessage(source);
    }

    public MultRicheFirstMessage[] newArrayOf(int size) {
        // Array slots start as null; the framework fills them.
        return new MultRicheFirstMessage[size];
    }
}
