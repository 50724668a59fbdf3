/*
 * Rebuilds NewFansNumMessage objects from parcels for the message's CREATOR field;
 * createFromParcel and newArray simply delegate to createMessage and createArray.
 */
package com.zenvidor.hongyan.android.function.mine.message;

import android.os.Parcel;
import android.os.Parcelable;

final class NewFansNumMessageCreator implements Parcelable.Creator {
    public NewFansNumMessageCreator() {
    }

    public NewFansNumMessage createFromParcel(Parcel source) {
        return this.createMessage(source);
    }

    public NewFansNumMessage createMessage(Parcel in) {
        // The constructor reads the fields in the order writeToParcel wrote them.
        return new NewFansNumMessage(in);
    }

    public NewFansNumMessage[] newArray(int size) {
        return this.createArray(size);
    }

    public NewFansNumMessage[] createArray(int size) {
        return new NewFansNumMessage[size];
    }
}
