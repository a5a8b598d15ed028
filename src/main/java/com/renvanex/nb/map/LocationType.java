package com.renvanex.nb.map;

/**
 * Tag that each LocationBase subclass sets in its constructor.
 */
public enum LocationType{
	
	/**
	 * 街道位置
	 */
	LT_STREET,
	/**
	 * 区域位置
	 */
	LT_BUSINESS,
	/**
	 * 行政区域位置
	 */
	LT_DISTRICT,
	/**
	 * 用户自定义位置
	 */
	LT_MANUAL,
	
}
