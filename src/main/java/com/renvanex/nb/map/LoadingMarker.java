/*
 * A row marker that makes SwitchLocationDelegate show the loading layout; its argument is ignored.
 */
package com.renvanex.nb.map;

public class LoadingMarker {
	public LoadingMarker(Object obj) {
	}

}
