package com.renvanex.dp.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection state of one server, passed across the channel binder as a Parcelable.
 */
public class NetworkState implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NetworkStateCreator();

    public boolean connected;

    public NetworkState() {
    }

    public NetworkState(Parcel parcel) {
        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel parcel) {
        connected = parcel.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(connected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
