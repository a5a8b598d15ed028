/*
 * Serializable value holding an imid, a type code and a picture uri, with equality and hashing
 * over all three fields.
 */
package com.renvanex.dp.model2;

import java.io.Serializable;

/**
 * Description: user photo avatar info
 */
public class PhotoUserInfo implements Serializable {
	private long imid;
	private int type;
	private String uri;
	
	public PhotoUserInfo() {}
    
	public PhotoUserInfo(long imid, int type, String uri) {
        super();
        this.imid = imid;
        this.type = type;
        this.uri = uri;
    }

    public long getImid() {
		return imid;
	}
	
	/**
	 * Takes a byte, widened into the int field, so this setter covers only -128 to 127.
	 */
	public void setType(byte type) {
		this.type = type;
	}

	public void setImid(long imid) {
		this.imid = imid;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a plain
		// PhotoUserInfo.
		if (getClass() != obj.getClass())
			return false;
		PhotoUserInfo other = (PhotoUserInfo) obj;
		if (imid != other.imid)
			return false;
		if (type != other.type)
			return false;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// XOR folds the long's high 32 bits into its low 32; e.g. imid 1, type 2, uri null gives
		// 31 * 1 + 1 = 32, then 31 * 32 + 2 = 994, then 31 * 994 + 0 = 30814.
		result = prime * result + (int) (imid ^ (imid >>> 32));
		result = prime * result + type;
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "PhotoUserInfo [imid=" + imid + ", type=" + type + ", uri=" + uri + "]";
	}
}
