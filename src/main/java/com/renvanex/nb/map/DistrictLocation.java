/*
 * A LocationBase whose type is LT_DISTRICT, which AddrItem.getType2 maps to 1.
 */
package com.renvanex.nb.map;

/**
 * 行政区域位置
 */
public class DistrictLocation extends LocationBase {
	
	public DistrictLocation() {
		type = LocationType.LT_DISTRICT;
	}
}
