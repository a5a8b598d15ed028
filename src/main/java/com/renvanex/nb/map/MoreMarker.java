/*
 * A "more" row marker that keeps only the class of its argument.
 */
package com.renvanex.nb.map;

public class MoreMarker {
	public MoreMarker(Object obj) {
		clazz = obj.getClass();
	}

	public Class clazz;
}
