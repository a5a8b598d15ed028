/*
 * Parcelable snapshot of a user's device id, nickname, avatar icon and color ids and connect time.
 * It can be filled from a UserApi, from a Parcel, or field by field by the store classes.
 * writeToParcel and readFromParcel use the same field order, and equals and hashCode compare every
 * field except connectTime.
 */
package com.renvanex.nb.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRemote implements Parcelable{
	/**
	 * Raw Creator; UserRemoteCreator builds each instance through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR =  new UserRemoteCreator();

	public long deviceId;
	public String name;
	public byte avatarIconId;
	public byte avatarColorId;
	public long connectTime;
	
	public UserRemote(UserApi user){
		deviceId = user.getDeviceId();
		name = user.getNickName();
		avatarIconId = user.getAvatarIconId();
		avatarColorId = user.getAvatarColorId();
		connectTime = user.getConnectTime();
	}
	
	public UserRemote(){
		
	}

	public UserRemote(Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * Must read in the exact order writeToParcel writes (long, string, byte, byte, long); any
	 * mismatch shifts every later field.
	 */
	public void readFromParcel(Parcel source) {
		deviceId = source.readLong();
		name = source.readString();
		avatarIconId = source.readByte();
		avatarColorId = source.readByte();
		connectTime = source.readLong();
	}
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	
 
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserRemote other = (UserRemote) obj;
		if (avatarColorId != other.avatarColorId)
			return false;
		if (avatarIconId != other.avatarIconId)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (deviceId != other.deviceId)
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + avatarColorId;
		result = prime * result + avatarIconId;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// The 64-bit device id is folded by XORing its halves: 0x100000002 XOR 0x1 gives
		// 0x100000003, and the int cast keeps 3.
		result = prime * result + (int) (deviceId ^ (deviceId >>> 32));
		return result;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(deviceId);
		dest.writeString(name);
		dest.writeByte(avatarIconId);
		dest.writeByte(avatarColorId);
		dest.writeLong(connectTime);

	}

}
