/*
 * Static helpers behind the map calls. They build Baidu location clients and the geocode,
 * suggestion and search URLs. They also turn location objects and geocode responses into
 * positional JSON arrays, and merge server groups with local places into a ranked list. One Volley
 * queue is kept in a static field: initRequestQueue must run before wrapRequest, or requests are
 * only logged and never added.
 */
package com.renvanex.nb.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson.GeoDeCodePoi;
import com.renvanex.nb.map.BaiduJson.GeoDeCodeReault;
import com.renvanex.nb.map.BaiduJson.GeoDeCodeRet;
import com.renvanex.nb.map.BaiduJson.GeoDecodeAddressComponent;
import com.renvanex.nb.util.CoordConverter;
import com.renvanex.nb.webapi.WebApiStruct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MapHelper {
	private static final String TAG = MapHelper.class.getSimpleName();
	/**
	 * Sent as the ak parameter in every URL built here.
	 */
	private static final String APP_KEY = "YOUR_BAIDU_MAP_AK";
	public static DistanceComparator distanceComparator = new DistanceComparator();
	/**
	 * Set only by initRequestQueue; while it is null, wrapRequest cannot send anything.
	 */
	private static com.android.volley.RequestQueue requestQueue = null;
	/**
	 * Inserted into suggestion and search URLs without further encoding, so it must stay in
	 * URL-encoded form.
	 */
	private static String region = "%E5%85%A8%E5%9B%BD";


	/**
	 * Returns whatever the queue's add returns. Without a queue it logs an error and returns the
	 * same request object, unsent.
	 */
	public static com.android.volley.Request<?> wrapRequest(com.android.volley.Request<?> request) {
		com.android.volley.Request<?> ret = request;
		if (requestQueue == null) {
			Logger.error(TAG, "请先调用Helper的init函数");
		} else {
			ret = requestQueue.add(request);
		}
		return ret;
	}

	public static LocationClient createLocationClient(Context context, boolean retrieveAddress) {
		return createLocationClientWithSpan(context, retrieveAddress, 1000);
	}

	/**
	 * Always battery-saving mode with GPS off, gcj02ll coordinates and a 1000 ms timeout. Only the
	 * address flag and the scan span vary; NewLocationChecker, for example, passes 60000 ms.
	 */
	public static LocationClient createLocationClientWithSpan(Context context, boolean retrieveAddress, int spanMs) {
		LocationClient locationClient;
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setOpenGps(false);
		option.setCoorType("gcj02ll");
		option.setIsNeedAddress(retrieveAddress);
		option.setTimeOut(1000);
		option.setScanSpan(spanMs);
		locationClient.setLocOption(option);
		return locationClient;
	}

	/**
	 * 寻找最近的一个poi点，要求Distance字段填充
	 */
	public static GeoDeCodePoi findNearestPoi(GeoDeCodePoi[] testLocations) {
		// An empty array returns null. Only strictly larger distances are skipped, so a tie goes
		// to the later POI: distances 50, 30, 30 select the third entry.
		GeoDeCodePoi nearest = null;
		double minDistance = Double.MAX_VALUE;
		for (GeoDeCodePoi poi : testLocations) {
			double distance = Double.valueOf(poi.getDistance());
			if (distance > minDistance) {
				continue;
			} else {
				minDistance = distance;
				nearest = poi;
			}
		}
		return nearest;
	}

	public static String buildGeocodeUrl(LatLng latLng, boolean retrievePois) {
		// Locale.US keeps '.' as the decimal separator. %f prints six decimals, so latitude 39.9
		// becomes 39.900000. pois is 1 or 0 from retrievePois.
		return String.format(Locale.US,
				"%s/geocoder/v2/?coordtype=gcj02ll&ak=%s&location=%f,%f&output=json&pois=%d"
				,AppConfig.mapApiUrl, APP_KEY, latLng.latitude, latLng.longitude, retrievePois ? 1 : 0);
	}

	public static String buildSuggestionUrl(String query) {
		try {
			// If encoding fails, the query is used unencoded and the stack trace is only printed.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.format("%s/place/v2/suggestion?ak=%s&q=%s&region=%s&output=json",
				AppConfig.mapApiUrl, APP_KEY, query, region);
	}

	/**
	 * Serializes a location as a JSON array whose meaning is given by position: input, longitude,
	 * latitude, country, province, city, district, business or name, street address, name, tag,
	 * uid and type. District and business locations leave the coordinates null and the later text
	 * slots empty. Any other subtype yields just [input].
	 */
	public static String buildPoiJson(String input, LocationBase locationBase, int type) {
		Object[] poiObjects;
		if (locationBase instanceof DistrictLocation) {
			DistrictLocation distLoc = (DistrictLocation)locationBase;
			poiObjects = new Object[] {input, null, null, distLoc.getCountry(), distLoc.getProvince(),
					distLoc.getCity() , distLoc.getDistrict(), "", "", "", "", "", type};
		} else if (locationBase instanceof BusinessLocation) {
			BusinessLocation businessLoc = (BusinessLocation)locationBase;
			poiObjects = new Object[]{input, null, null, businessLoc.getCountry(), businessLoc.getProvince(),
					businessLoc.getCity(), businessLoc.getDistrict(), businessLoc.getName(), "", "", "", "", type};
		} else if (locationBase instanceof StreetLocation) {
			StreetLocation streetLoc = (StreetLocation)locationBase;
			String addr = streetLoc.getStreet() + streetLoc.getStreetNumber();
			// A non-empty uid gets a "bd-" prefix; an empty one stays empty.
			String uid = !TextUtils.isEmpty(streetLoc.getUid()) ? "bd-" + streetLoc.getUid() : "";
			poiObjects = new Object[]{input, streetLoc.getLng(), streetLoc.getLat(), streetLoc.getCountry(), streetLoc.getProvince(),
					streetLoc.getCity(),streetLoc.getDistrict(), streetLoc.getBusiness(), addr,
					streetLoc.getName(), streetLoc.getTag(), uid, type};
		} else {
			poiObjects = new Object[] {input};
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.toJson(poiObjects);
	}

	/**
	 * Parses a reverse-geocode response. When status is 0 it returns [input, longitude, latitude,
	 * country, province, city, district, business, street address, 1]. Any other status, or a null
	 * parse, returns only [input].
	 */
	public static String buildGeoDecodeJson(String input, String json) {
		GeoDeCodeRet geoDecodeRet = new com.google.gson.Gson().fromJson(json, GeoDeCodeRet.class);
		Object[] poiObjects;
		if (geoDecodeRet != null && geoDecodeRet.getStatus() == 0) {
			GeoDeCodeReault result = geoDecodeRet.getResult();
			// The coordinates are derived from the result by CoordConverter.
			LatLng latLng = CoordConverter.fromGeoResult(result);
			GeoDecodeAddressComponent addressComponent =  geoDecodeRet.getResult().getAddressComponent();
			String addr = addressComponent.getStreet() + addressComponent.getStreet_number();
			poiObjects = new Object[] {input, latLng.longitude, latLng.latitude, addressComponent.getCountry(),
					addressComponent.getProvince(), addressComponent.getCity(),
					addressComponent.getDistrict(), result.getBusiness(), addr, 1};
		} else {
			poiObjects = new Object[] {input};
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.toJson(poiObjects);
	}

	/**
	 * Builds the nearby-places list. Web regions and then positions become AddrItems, while the
	 * top two by message count and by member count are tracked. Local items from list1 are
	 * appended unless they match a web item by uid or name. The combined list is sorted with
	 * PoiRankComparator, and then selected items are moved to fixed slots. The same LinkedList is
	 * reordered and returned.
	 */
	public static List mergePoiLists(List list1, WebApiStruct.WebGroupListData webGroupListData) {
		LinkedList webList = new LinkedList();
		AddrItem maxMsgItem = null;
		AddrItem secondMsgItem = null;
		AddrItem maxMemberItem = null;
		AddrItem secondMemberItem = null;
		if (webGroupListData != null) {
			WebApiStruct.WebGroupResultData[] regionArr = webGroupListData.getRegion();
			if (regionArr != null && regionArr.length != 0) {
				for (WebApiStruct.WebGroupResultData regionData : regionArr) {
					if (regionData != null) {
						AddrItem addrItem = new AddrItem(regionData);
						webList.add(addrItem);
						// A new maximum pushes the old one into second place, and ties never
						// replace the leader. For example, message counts 5, 9, 7 end with 9 as
						// the maximum and 7 as the second.
						if (maxMsgItem == null) {
							maxMsgItem = addrItem;
						} else if (maxMsgItem.getMsgCount() < addrItem.getMsgCount()) {
							secondMsgItem = maxMsgItem;
							maxMsgItem = addrItem;
						} else if (secondMsgItem == null || secondMsgItem.getMsgCount() < addrItem.getMsgCount()) {
							secondMsgItem = addrItem;
						}
						if (maxMemberItem == null) {
							maxMemberItem = addrItem;
						} else if (maxMemberItem.getMbrCount() < addrItem.getMbrCount()) {
							secondMemberItem = maxMemberItem;
							maxMemberItem = addrItem;
						} else if (secondMemberItem == null || secondMemberItem.getMbrCount() < addrItem.getMbrCount()) {
							secondMemberItem = addrItem;
						}
					}
				}
			}
			// Positions go through the same tracking as regions, so the leaders are chosen across
			// both arrays.
			WebApiStruct.WebGroupResultData[] positionArr = webGroupListData.getPosition();
			if (positionArr != null && positionArr.length != 0) {
				for (WebApiStruct.WebGroupResultData positionData : positionArr) {
					if (positionData != null) {
						AddrItem addrItem = new AddrItem(positionData);
						webList.add(addrItem);
						if (maxMsgItem == null) {
							maxMsgItem = addrItem;
						} else if (maxMsgItem.getMsgCount() < addrItem.getMsgCount()) {
							secondMsgItem = maxMsgItem;
							maxMsgItem = addrItem;
						} else if (secondMsgItem == null || secondMsgItem.getMsgCount() < addrItem.getMsgCount()) {
							secondMsgItem = addrItem;
						}
						if (maxMemberItem == null) {
							maxMemberItem = addrItem;
						} else if (maxMemberItem.getMbrCount() < addrItem.getMbrCount()) {
							secondMemberItem = maxMemberItem;
							maxMemberItem = addrItem;
						} else if (secondMemberItem == null || secondMemberItem.getMbrCount() < addrItem.getMbrCount()) {
							secondMemberItem = addrItem;
						}
					}
				}
			}
		}
		// This holds only the web items. Local items are added to webList instead, so they are
		// compared against web items but not against each other.
		List mergedList = new ArrayList();
		mergedList.addAll(webList);
		if (list1 != null && list1.size() != 0) {
			for (AddrItem addrItem : (Iterable<AddrItem>) list1) {
				String name = addrItem.getName();
				String uid = addrItem.getUid();
				if (!TextUtils.isEmpty(name)) {
					boolean foundSame = false;
					for (AddrItem existItem : (Iterable<AddrItem>) mergedList) {
						String existName = existItem.getName();
						String existUid = existItem.getUid();
						// A uid match counts only when both uids are non-empty; otherwise equal
						// names count as the same place.
						if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(existUid)
								&& uid.equals(existUid)) {
							foundSame = true;
							break;
						}
						if (TextUtils.isEmpty(existName)) {
							break;
						}
						if (existName.equals(name)) {
							foundSame = true;
							break;
						}
					}
					if (!foundSame) {
						webList.add(addrItem);
					}
				}
			}
		}

		try {
			// A sort failure is printed, and the reordering below still runs on the list as it
			// stands.
			Collections.sort(webList, new PoiRankComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AddrItem customItem = null;
		// The first item with type2 0 after sorting is the one pinned to the front.
		for (AddrItem addrItem : (Iterable<AddrItem>) webList) {
			if(addrItem.getType2() == 0){
				customItem = addrItem;
				break;
			}
		}
		// A list of fewer than five items only gets the pinned item at index 0. A longer list gets
		// each leader inserted at index 2 in turn, which pushes earlier inserts down. With all
		// four leaders distinct, the order from index 2 is second by members, top by members,
		// second by messages, top by messages; the pinned item then shifts them all down one.
		if (webList.size() < 5) {
			if (customItem != null) {
				webList.remove(customItem);
				webList.add(0, customItem);
			}
		} else {
			if (customItem != null) {
				webList.remove(customItem);
			}
			if (maxMsgItem != null) {
				// remove returns false when the item is no longer in the list, for instance when
				// it is the pinned item, and then nothing is re-inserted. After the pinned item is
				// removed at least four items remain, so index 2 is always in range.
				if (webList.remove(maxMsgItem)) {
					webList.add(2, maxMsgItem);
				}
			}
			if (secondMsgItem != null) {
				if (webList.remove(secondMsgItem)) {
					webList.add(2, secondMsgItem);
				}
			}
			if (maxMemberItem != null) {
				if (webList.remove(maxMemberItem)) {
					webList.add(2, maxMemberItem);
				}
			}
			if (secondMemberItem != null){
				if(webList.remove(secondMemberItem)) {
					webList.add(2, secondMemberItem);
				}
			}
			if (customItem != null) {
				webList.add(0, customItem);
			}
		}
		return webList;

	}

	/**
	 * Creates and starts the shared queue; calling it again replaces the stored queue.
	 */
	public static void initRequestQueue(Context context) {
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		requestQueue.start();
	}

	/**
	 * Copies the address component into the location. Districts also get a name and a
	 * city-plus-district address, and business locations get the same address. Street locations
	 * get the street, number and business. The result and its address component must be non-null.
	 */
	public static void fillAddress(LocationBase base, GeoDeCodeReault result) {
		GeoDecodeAddressComponent component = result.getAddressComponent();
		base.setCountry(component.getCountry());
		base.setProvince(component.getProvince());
		base.setCity(component.getCity());
		base.setDistrict(component.getDistrict());
		if (base instanceof DistrictLocation) {
			DistrictLocation districtLoc = (DistrictLocation)base;
			districtLoc.setName(component.getDistrict());
			districtLoc.setAddr(component.getCity() + component.getDistrict());
		} else if (base instanceof BusinessLocation) {
			BusinessLocation businessLoc = (BusinessLocation)base;
			businessLoc.setAddr(component.getCity() + component.getDistrict());
		} else if (base instanceof StreetLocation) {
			StreetLocation streetLoc = (StreetLocation)base;
			streetLoc.setStreet(component.getStreet());
			streetLoc.setStreetNumber(component.getStreet_number());
			streetLoc.setBusiness(result.getBusiness());
		}
	}

	/**
	 * Accepts four type codes, a wider set than the 61 and 161 that CheckLocationListener accepts;
	 * a null location is invalid.
	 */
	public static boolean isValidLocation(BDLocation location) {
		// sorted for Arrays.binarySearch
		int[] validLocType = {61, 65, 66, 161};
		if (location != null && Arrays.binarySearch(validLocType, location.getLocType()) >= 0) {
			return true;
		}
		return false;
	}

	public static String buildSearchUrl(String query) {
		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Same shape as the suggestion URL, but it targets place search and asks for 20 results
		// per page.
		return String.format("%s/place/v2/search?ak=%s&q=%s&region=%s&output=json&" +
				"page_size=20", AppConfig.mapApiUrl, APP_KEY, query, region);
	}

	/**
	 * Like buildGeoDecodeJson but without the input and type. The failure case keeps the same
	 * eight positions, with null coordinates and empty text fields.
	 */
	public static String buildSimpleAddressJson(String json) {
		GeoDeCodeRet geoDecodeRet = new com.google.gson.Gson().fromJson(json, GeoDeCodeRet.class);
		Object[] poiObjects;
		if (geoDecodeRet != null && geoDecodeRet.getStatus() == 0) {
			GeoDeCodeReault result = geoDecodeRet.getResult();
			LatLng latLng = CoordConverter.fromGeoResult(result);
			GeoDecodeAddressComponent addressComponent =  geoDecodeRet.getResult().getAddressComponent();
			String addr = addressComponent.getStreet() + addressComponent.getStreet_number();
			poiObjects = new Object[] {latLng.longitude, latLng.latitude, addressComponent.getCountry(),
					addressComponent.getProvince(), addressComponent.getCity(),
					addressComponent.getDistrict(), result.getBusiness(), addr};
		} else {
			poiObjects = new Object[] {null, null, "", "", "", "", "", ""};
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.toJson(poiObjects);
	}
}
