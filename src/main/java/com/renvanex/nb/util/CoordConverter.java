/*
 * Turns map SDK results (a BDLocation, a LatLng, a geocoder POI, a geocode result or a POI item)
 * into LatLng values by passing their latitude and longitude through bd09ToGcj02. It also measures
 * the great-circle distance between two points.
 */
package com.renvanex.nb.util;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.BaiduJson.GeoDeCodePoi;
import com.renvanex.nb.map.BaiduJson.GeoDeCodePoint;
import com.renvanex.nb.map.BaiduJson.GeoDeCodeReault;
import com.renvanex.nb.map.BaiduJson.PoiItem;
import com.renvanex.nb.map.BaiduJson.PoiLocation;

//坐标系转换
public class CoordConverter {
	//计算两点间距离 m为单位
	public static double distanceMeters(double lat1, double lon1, double lat2, double lon2)
	{
		double PI = Math.PI;
		double R = 6371000;
		// Spherical law of cosines: vc is the cosine of the central angle, and R in metres turns
		// it into an arc length; identical points give vc = 1 and 0 m.
		double vc = Math.cos(PI * lat1 / 180) * Math.cos(PI * lat2 / 180) * Math.cos((lon1 - lon2) * PI / 180) + Math.sin(PI * lat1 / 180) * Math.sin(PI * lat2 / 180);
		// Rounding can push vc slightly past ±1 for very close or exactly opposite points, and
		// acos would then return NaN.
		if (vc > 1.0) vc = 1.0;
		if (vc < -1.0) vc = -1.0;
		double distance = R * Math.acos(vc);
		return distance;
	}
	public static LatLng fromBaiduLocation(BDLocation location)
	{
		GeoCoordinate coord=bd09ToGcj02(location.getLatitude(),location.getLongitude());
		return new LatLng(coord.getLatitude(), coord.getLongitude());
	}
	public static LatLng convertLatLng(LatLng src)
	{
		GeoCoordinate coord=bd09ToGcj02((double)src.latitude,(double)src.longitude);
		return new LatLng(coord.getLatitude(), coord.getLongitude());
	}
	public static LatLng fromGeoPoi(GeoDeCodePoi poi)
	{
		GeoDeCodePoint point=poi.getPoint();
		// The point stores longitude in X and latitude in Y, so Y is passed first.
		GeoCoordinate coord=bd09ToGcj02(point.getY(), point.getX());
		return new LatLng(coord.getLatitude(), coord.getLongitude());
	}
	public static LatLng fromGeoResult(GeoDeCodeReault res)
	{
		PoiLocation p=res.getLocation();
		GeoCoordinate coord=bd09ToGcj02(p.getLat(), p.getLng());
		return new LatLng(coord.getLatitude(), coord.getLongitude());		
	}
	public static LatLng fromPoiItem(PoiItem item)
	{
		PoiLocation p=item.getLocation();
		GeoCoordinate coord=bd09ToGcj02(p.getLat(), p.getLng());
		return new LatLng(coord.getLatitude(), coord.getLongitude());
	}
    // 52.35987755982988 = PI * 3000 / 180
    public static GeoCoordinate bd09ToGcj02(double bdlat,double bdlng) { 
        // Shifts by fixed offsets, converts to polar form, applies small sine and cosine
        // corrections to the radius and the angle, then converts back to Cartesian; the result is
        // built as latitude, then longitude.
        double x = bdlng - 0.0065, y = bdlat - 0.006; 
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988); 
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988); 
        double gg_lng = z * Math.cos(theta); 
        double gg_lat = z * Math.sin(theta); 
        return new GeoCoordinate(gg_lat,gg_lng); 
    } 
}
