/*
 * Parcelable creator for UserRemote that delegates to typed helpers, so objects and arrays made
 * through the raw interface are UserRemote and UserRemote[] at runtime.
 */
package com.renvanex.nb.user;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRemoteCreator implements Parcelable.Creator{

	public UserRemote createUser(Parcel in) {
		return new UserRemote(in);
	}

	public UserRemote[] createArray(int size) {
		return new UserRemote[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createUser(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
