package com.renvanex.nb.map;

/**
 * JSON shapes of the Baidu map web service answers (geocoder, place suggestion, place search),
 * read with Gson. Field names follow the service's JSON keys; status 0 means success.
 */
public class BaiduJson {

	/** Answer of the geocoder. */
	public static class GeoDeCodeRet {
		private int status = -1;
		private GeoDeCodeReault result;

		public int getStatus() {
			return status;
		}

		public GeoDeCodeReault getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "GeoDeCodeRet [status=" + status + ", result=" + result + "]";
		}
	}

	/** The geocoded place: its coordinates, address parts, business areas and nearby POIs. */
	public static class GeoDeCodeReault {
		private PoiLocation location;
		private String formatted_address;
		/** Business areas around the point, comma separated. */
		private String business;
		private GeoDecodeAddressComponent addressComponent;
		private GeoDeCodePoi[] pois;

		public PoiLocation getLocation() {
			return location;
		}

		public String getFormatted_address() {
			return formatted_address;
		}

		public String getBusiness() {
			return business;
		}

		public GeoDecodeAddressComponent getAddressComponent() {
			return addressComponent;
		}

		/** Never null: an answer without POIs gives an empty array. */
		public GeoDeCodePoi[] getPois() {
			return pois != null ? pois : new GeoDeCodePoi[0];
		}

		@Override
		public String toString() {
			return "GeoDeCodeReault [formatted_address=" + formatted_address + ", business=" + business + "]";
		}
	}

	public static class GeoDecodeAddressComponent {
		private String country;
		private String province;
		private String city;
		private String district;
		private String street;
		private String street_number;

		public String getCountry() {
			return country;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getStreet() {
			return street;
		}

		public String getStreet_number() {
			return street_number;
		}
	}

	/** A POI near the geocoded point. distance is in metres, as text. */
	public static class GeoDeCodePoi {
		private String name;
		private String addr;
		private String uid;
		private String distance;
		private String poiType;
		private String tag;
		private GeoDeCodePoint point;

		public String getName() {
			return name;
		}

		public String getAddr() {
			return addr;
		}

		public String getUid() {
			return uid;
		}

		public String getDistance() {
			return distance;
		}

		public String getPoiType() {
			return poiType;
		}

		public String getTag() {
			return tag;
		}

		public GeoDeCodePoint getPoint() {
			return point;
		}
	}

	/** x is the longitude, y the latitude. */
	public static class GeoDeCodePoint {
		private double x;
		private double y;

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}
	}

	public static class PoiLocation {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	/** A place from the suggestion or search service. */
	public static class PoiItem {
		private String name;
		private String address;
		private String uid;
		private String city;
		private String district;
		private PoiLocation location;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getUid() {
			return uid;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public PoiLocation getLocation() {
			return location;
		}
	}

	/** Answer of the place suggestion service. */
	public static class SuggestionRet {
		private int status = -1;
		private PoiItem[] result;

		public int getStatus() {
			return status;
		}

		public PoiItem[] getResult() {
			return result;
		}
	}

	/** Answer of the place search service. */
	public static class SearchRet {
		private int status = -1;
		private PoiItem[] results;

		public int getStatus() {
			return status;
		}

		public PoiItem[] getResults() {
			return results;
		}
	}
}
