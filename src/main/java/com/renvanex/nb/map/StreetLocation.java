/*
 * A street-level location that adds street, street number, business area, coordinates, tag and uid
 * to the LocationBase fields, and sets its type to LT_STREET. The coordinates stay 0.0 until set.
 * AddrItem treats it like any other LocationBase and copies only its name and address.
 */
package com.renvanex.nb.map;

public class StreetLocation extends LocationBase {
	private String street;
	private String streetNumber;
	private String business;
	
	private double lat; //纬度
	private double lng; //经度
	private String tag;
	private String uid;
	
	

	public StreetLocation() {
		type = LocationType.LT_STREET;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public double getLat() {
		return lat;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public double getLng() {
		return lng;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTag() {
		return tag;
	}
	
	public void setBusiness(String business) {
		this.business = business;
	}
	
	public String getUid() {
		return uid;
	}

	public String getBusiness() {
		return business;
	}

	/**
	 * The text is labelled LocationStreet and lists only this class's fields, not the inherited
	 * city, name or address.
	 */
	@Override
	public String toString() {
		return String.format("LocationStreet [business=%s, street=%s, street_number=%s, lat=%s, lng=%s, tag=%s, uid=%s]", business, street, streetNumber, lat, lng,
				tag, uid);
	}
}
