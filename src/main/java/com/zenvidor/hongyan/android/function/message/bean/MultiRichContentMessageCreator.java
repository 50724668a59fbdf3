/*
 * Parcelable.Creator for MultiRichContentMessage: createFromParcel hands off to fromParcel, which
 * calls the Parcel constructor, and newArray hands off to newArrayOf.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MultiRichContentMessageCreator implements Parcelable.Creator<MultiRichContentMessage> {

    @Override
    public MultiRichContentMessage createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public MultiRichContentMessage[] newArray(int size) {
        return newArrayOf(size);
    }

    public MultiRichContentMessage fromParcel(Parcel source) {
        // The Parcel constructor must read values in the same order writeToParcel wrote them.
        return new MultiRichContentMessage(source);
    }

    public MultiRichContentMessage[] newArrayOf(int size) {
        // Array slots start as null; the framework fills them.
        return new MultiRichContentMessage[size];
    }
}
