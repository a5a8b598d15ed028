/*
 * A saved query entry holding a name and a latitude/longitude pair, of which AddrItem reads only
 * the name. The fields are package-private, so code in the same package can set them directly.
 */
package com.renvanex.nb.map;

/**
 * 位置记录
 * 查询历史记录位置。
 */
public class LocationHistory {
	double lat; // 纬度
	double lng; // 经度
	String name; // 名称
	
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setName(String name) {
		this.name = name;
	}


	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.format("LocationHistory [name=%s, lat=%s, lng=%s]", name, lat, lng);
	}
	
	
}
