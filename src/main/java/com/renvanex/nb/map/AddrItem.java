/*
 * Wraps one of several source objects (geocode results, POIs, saved locations, history entries,
 * title rows, groups) as a uniform list row. The constructor checks the object's runtime type and
 * copies name, address, uid, distance, member count and message count from it. Any other type
 * leaves every field at its default. The original object stays in reference, so list delegates can
 * choose a layout by its type and getType2 can derive a numeric kind from it.
 */
package com.renvanex.nb.map;

import android.text.TextUtils;

import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.nb.webapi.WebApiStruct;

public class AddrItem {
	private Object reference;

	private String name;
	private String addr;
	private String uid = null;

	private int mbrCount = 0;
	private boolean hot = false;
	private double distance = 0;
	private int msgCount = 0;
	
	
	/**
	 * DistrictLocation and BusinessLocation instances match the LocationBase branch, so they fill
	 * name and address the same way as any other LocationBase.
	 */
	public AddrItem(Object obj) {
		reference = obj;

		if (reference instanceof BaiduJson.GeoDeCodePoi) {
			fillFromGeoCode((BaiduJson.GeoDeCodePoi) obj);
		} else if (reference instanceof BaiduJson.PoiItem) {
			fillFromPoi((BaiduJson.PoiItem) obj);
		} else if (reference instanceof LocationBase) {
			fillFromLocation((LocationBase) obj);
		} else if (reference instanceof LocationHistory) {
			fillFromHistory((LocationHistory) obj);
		} else if (reference instanceof TitleItem) {
			this.name = ((TitleItem) reference).getText();
		} else if (reference instanceof GroupInfo) {
			fillFromGroup((GroupInfo) reference);
		} else if (reference instanceof WebApiStruct.WebGroupResultData) {
			fillFromWebGroup((WebApiStruct.WebGroupResultData) reference);
		}

	}

	private void fillFromGroup(GroupInfo groupInfo) {
		fillFromWebGroup(groupInfo.getData());
	}

	private void fillFromGeoCode(BaiduJson.GeoDeCodePoi geoDeCodePoi) {
		name = geoDeCodePoi.getName();
		addr = geoDeCodePoi.getAddr();
		uid = geoDeCodePoi.getUid();
		try {
			// If the distance text does not parse as a number, the stack trace is printed and
			// distance stays 0.
			distance = Double.valueOf(geoDeCodePoi.getDistance());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void fillFromPoi(BaiduJson.PoiItem poiItem) {
		addr = poiItem.getAddress();
		name = poiItem.getName();
	}

	private void fillFromLocation(LocationBase impl) {
		name = impl.getName();
		addr = impl.getAddr();
	}
	
	private void fillFromHistory(LocationHistory history){
		name = history.getName();
	}
	
	private void fillFromWebGroup(WebApiStruct.WebGroupResultData webGroupData) {
		if (webGroupData != null) {
			name = webGroupData.getName();
			addr = webGroupData.getAddr();
			// City and district are joined with no separator, and only when the address is empty;
			// for example, city "X" and district "Y" give "XY".
			if (TextUtils.isEmpty(addr) && !TextUtils.isEmpty(webGroupData.getCity()) && !TextUtils.isEmpty(webGroupData.getDist())) {
				addr = webGroupData.getCity() + webGroupData.getDist();
			}
			// 去掉 uid 的 bd- 前缀
			uid = webGroupData.getUid();
			if(uid!=null){
				// replace removes every occurrence, not only a leading one, so "bd-123" becomes
				// "123".
				uid = uid.replace("bd-", "");	
			}

			hot = (webGroupData.getHot() == 1) ? true : false;
			mbrCount = webGroupData.getMbr_cnt();
			hot = webGroupData.getHot() == 1 ? true : false;
			distance = webGroupData.getDis();
			msgCount = webGroupData.getMsg_cnt();
		}
	}

	public String getAddr() {
		return addr;
	}

	/**
	 * Returns the web group's own type, 1 for a DistrictLocation, 2 for a BusinessLocation, and 0
	 * for anything else, including GroupInfo and StreetLocation references.
	 */
	public int getType2() {
		int type = 0;

		if (reference instanceof WebApiStruct.WebGroupResultData) {
			WebApiStruct.WebGroupResultData groupData = (WebApiStruct.WebGroupResultData) reference;
			type = groupData.getType();
		} else if (reference instanceof DistrictLocation) {
			type = 1;
		} else if (reference instanceof BusinessLocation) {
			type = 2;
		} else if (reference instanceof BaiduJson.GeoDeCodePoi) {
			// 保持 0
		}

		return type;
	}

	public double getDistance() {
		return distance;
	}

	public int getMbrCount() {
		return mbrCount;
	}

	public double getMsgCount() {
		return msgCount;
	}

	public String getName() {
		return name;
	}

	public Object getReference() {
		return reference;
	}

	public String getUid() {
		return uid;
	}

	public boolean isHot() {
		return hot;
	}

	@Override
	public String toString() {
		return String.format("AddrItem [refence=%s, name=%s, addr=%s, mbr=%s, hot=%s, dis=%s, msg=%s, uid=%s]", reference, name, addr, mbrCount, hot, distance, msgCount, uid);
	}
}
