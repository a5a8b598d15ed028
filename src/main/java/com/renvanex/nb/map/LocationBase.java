/*
 * A serializable holder for a location's country, province, city, district, name and address, with
 * plain getters and setters. Subclasses fix the kind of location by setting type in their
 * constructors, and a plain LocationBase leaves it null.
 */
package com.renvanex.nb.map;

import java.io.Serializable;

public class LocationBase implements Serializable {
	/**
	 * There is no setter; the field is protected so subclass constructors can set it, and toString
	 * prints it.
	 */
	protected LocationType type;
	private String country;
	private String province;
	private String city;
	private String district;
	private String name;
	private String addr;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	
	@Override
	public String toString() {
		return String.format("LocationBase [type=%s, country=%s, province=%s, city=%s, district=%s, name=%s, addr=%s]", type, country, province, city, district, name, addr);
	}
}
