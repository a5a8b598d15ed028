/*
 * The queue Connect posts its tasks to: a ChangeListener built with the name Connect passes,
 * keeping a reference back to that Connect.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.util.ChangeListener;

class ConnectHandler extends ChangeListener {
	
	final Connect connect;

	public ConnectHandler(Connect c, String name) {
		super(name);
		this.connect = c;
	}
}
