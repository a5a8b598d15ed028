/*
 * Holds one friend's profile, identified only by imId: equals and hashCode use just that id, so
 * two objects with different names but the same id are equal. Fields are filled one at a time
 * through setters, or several together from a GroupEntryPacket. getDisplayName prefers the remark
 * name over the nickname.
 */
package com.renvanex.dp.friend;

import android.text.TextUtils;

import com.renvanex.dp.group.protocol.GroupEntryPacket;
import com.renvanex.dp.group.protocol.TypedInfoField;

import java.io.Serializable;

public class FriendInfo implements Serializable {
	
	/**
	 * imId is the only field used by equals and hashCode.
	 */
	private long imId;
	
	/**
	 * fillFrom never sets distance; only setDistance writes it.
	 */
	private double distance;
	
	public FriendInfo() {
	}
	
	public FriendInfo(long imid) {
		this.imId = imid;
	}
	/**
	 * Returns remarkName when it is non-empty, else nickName when non-empty, else an empty string,
	 * never null. A remark of "" with nickname "Sam" gives "Sam".
	 */
	public String getDisplayName(){
		if(!TextUtils.isEmpty(remarkName)){
			return remarkName;
		}else if(!TextUtils.isEmpty(nickName)){
			return  nickName;
		}
		return "";
	}
	
	private String nickName;
	
	public void setDistance(double distance) {
		this.distance = distance;
	}

	private String remarkName;
	
	private String dpName;
	
	private String signature;
	
	private long phoneNumber;
	
	private int themeNumber;
	
	private int relation;
	
	private int lastActiveTime;

	public void setThemeNumber(int themeNumber) {
		this.themeNumber = themeNumber;
	}

	public void setImId(long imid) {
		this.imId = imid;
	}
	
	
	/**
	 * imId is taken from packet.groupId. Only the first memberCount entries of members are read,
	 * null entries are skipped, and info types other than the five handled ones are ignored.
	 * Fields not matched keep their earlier values.
	 */
	public void fillFrom(GroupEntryPacket packet) {
	    this.imId = packet.groupId;
		 for(int i=0;i<packet.memberCount;i++){
		    	TypedInfoField field=packet.members[i];
		    	if(field==null){
		    		continue;
		    	}
		    	switch(field.infoType){
		    	case 0x20: //dpname
		    		this.dpName=field.stringValue; break;
		    	case 0x03: //nickname
		    		nickName=field.stringValue;break;
		    	case 0x01: //signature
		    		signature=field.stringValue;break;
				case 0x21: // theme
					this.themeNumber = field.byteValue;
					break;
				case 0x08: // telphone
					// A phone string that does not parse as a long, such as "138-0000" or null,
					// leaves phoneNumber unchanged.
					try {
						phoneNumber = Long.valueOf(field.stringValue);
					} catch (NumberFormatException e) {
					}
					break;
		    	}
		    }
    }

	public void setNickName(String name) {
		this.nickName = name;
	}

	public long getImId() {
		return imId;
	}

	public void setRemarkName(String name) {
		this.remarkName = name;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setPhoneNumber(long phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setDpName(String dpName2) {
		this.dpName = dpName2;		
	}

	public void setLastActiveTime(int time) {
		this.lastActiveTime = time;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setSignature(String sign) {
		this.signature = sign;
	}

	public String getDpName() {
		return dpName;
	}

	public String getSignature() {
		return signature;
	}

	public long getPhoneNumber() {
		return phoneNumber;
	}

	public int getThemeNumber() {
		return themeNumber;
	}

	public int getRelation() {
		return relation;
	}

	/**
	 * Equality depends only on the runtime class and imId; because getClass is compared, a
	 * subclass instance never equals a FriendInfo.
	 */
	@Override
	public boolean equals(Object object) {
		boolean equal = true;
		if (this == object) {
			return equal;
		}
		if (object == null) {
			equal = false;
		}
		else if (getClass() != object.getClass()) {
			equal = false;
		}
		else {
			FriendInfo other = (FriendInfo) object;
			if (imId != other.imId) {
				equal = false;
			}
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The 64-bit id is folded into 32 bits by XORing its high and low halves, then 31 is
		// added. imId 5 gives 31 + 5 = 36.
		result = prime * result + (int) (imId ^ (imId >>> 32));
		return result;
	}

	public int getLastActiveTime() {
		return lastActiveTime;
	}

	public double getDistance() {
		return distance;
	}
	
	/**
	 * All ten fields are listed, with imId shown under the label imid.
	 */
	@Override
	public String toString() {
		return "FriendInfo [imid=" + imId + ", nickName=" + nickName
		        + ", remarkName=" + remarkName + ", dpName="
		        + dpName + ", signature=" + signature + ", phoneNumber="
		        + phoneNumber + ", themeNumber=" + themeNumber
		        + ", relation=" + relation + ", lastActiveTime="                +
		           lastActiveTime+        ", distance="+distance+"]";
	}
	
}
