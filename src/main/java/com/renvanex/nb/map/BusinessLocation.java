/*
 * A LocationBase whose type is LT_BUSINESS, which AddrItem.getType2 maps to 2.
 */
package com.renvanex.nb.map;

/**
 * 区域位置
 */
public class BusinessLocation extends LocationBase {
	public BusinessLocation() {
		type = LocationType.LT_BUSINESS;
	}
}
