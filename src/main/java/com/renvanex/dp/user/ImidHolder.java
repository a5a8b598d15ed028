/*
 * Holds a single mutable user id.
 */
package com.renvanex.dp.user;

public class ImidHolder {

	private long imid;

	public long getImid() {
		return imid;
	}

	public void setImid(long imid) {
		this.imid = imid;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
}
