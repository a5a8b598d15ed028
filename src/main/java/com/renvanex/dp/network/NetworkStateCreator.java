/*
 * A raw Parcelable.Creator for NetworkState: the overridden untyped methods delegate to typed
 * helpers that call NetworkState's Parcel constructor or allocate a NetworkState array.
 */
package com.renvanex.dp.network;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkStateCreator implements Parcelable.Creator {
    public NetworkState createState(Parcel parcel) {
        return new NetworkState(parcel);
    }

    public NetworkState[] createStateArray(int size) {
        return new NetworkState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }
}
