/*
 * Stand-in for the map web service the app calls through nb/map/MapHelper (reverse geocoder,
 * place suggestion, place search), answering from the place table in Places with the JSON shapes
 * of nb/map/BaiduJson. Like the real service it takes the query point in the system named by
 * "coordtype" (gcj02ll, wgs84ll or bd09ll) and answers coordinates in bd09ll.
 */
package com.renvanex.stubs.http;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapService {
    /** POIs of a reverse geocode are those within this distance of the point. */
    static final double POI_RADIUS_M = 2000;

    /** Reverse geocoder: the address at the point, the business areas and the POIs around it. */
    Map<String, Object> geocode(Map<String, String> query) {
        Map<String, Object> answer = new LinkedHashMap<>();
        double[] point = parsePoint(query.get("location"));
        if (point == null) {
            answer.put("status", 2);
            answer.put("message", "location parameter is missing or invalid");
            return answer;
        }
        double[] gcj = toGcj02(point[0], point[1], query.get("coordtype"));
        Places.City city = null;
        double best = Double.MAX_VALUE;
        for (Places.City c : Places.CITIES) {
            double d = distanceTo(gcj, c.lat, c.lng);
            if (d <= c.radiusKm * 1000 && d < best) {
                best = d;
                city = c;
            }
        }
        if (city == null) {
            answer.put("status", 1);
            answer.put("message", "no address found at this location");
            return answer;
        }
        Places.District district = null;
        best = Double.MAX_VALUE;
        for (Places.District d : Places.DISTRICTS) {
            double m = distanceTo(gcj, d.lat, d.lng);
            if (d.city == city && m < best) {
                best = m;
                district = d;
            }
        }
        Places.Place nearest = null;
        best = Double.MAX_VALUE;
        List<Object[]> around = new ArrayList<>();
        for (Places.Place p : Places.PLACES) {
            if (p.district.city != city) {
                continue;
            }
            double m = distanceTo(gcj, p.lat, p.lng);
            if (m < best) {
                best = m;
                nearest = p;
            }
            if (m <= POI_RADIUS_M) {
                around.add(new Object[] {p, m});
            }
        }
        around.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));

        Map<String, Object> component = new LinkedHashMap<>();
        component.put("country", "China");
        component.put("province", city.province);
        component.put("city", city.name);
        component.put("district", district != null ? district.name : "");
        component.put("street", nearest != null ? nearest.street : "");
        component.put("street_number", nearest != null ? nearest.number : "");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location(gcj));
        String street = (component.get("street") + " " + component.get("street_number")).trim();
        result.put("formatted_address", (city.province.equals(city.name) ? "" : city.province + ", ")
                + city.name + ", " + component.get("district") + (street.isEmpty() ? "" : ", " + street));
        result.put("business", district != null ? district.business : "");
        result.put("addressComponent", component);
        List<Map<String, Object>> pois = new ArrayList<>();
        if ("1".equals(query.get("pois"))) {
            for (Object[] entry : around) {
                Places.Place p = (Places.Place) entry[0];
                Map<String, Object> poi = new LinkedHashMap<>();
                poi.put("name", p.name);
                poi.put("addr", p.address());
                poi.put("uid", p.uid);
                poi.put("distance", String.valueOf(Math.round((Double) entry[1])));
                poi.put("poiType", p.poiType);
                poi.put("tag", p.tag);
                double[] bd = gcj02ToBd09(wgs84ToGcj02(p.lat, p.lng));
                Map<String, Object> xy = new LinkedHashMap<>();
                xy.put("x", bd[1]);
                xy.put("y", bd[0]);
                poi.put("point", xy);
                pois.add(poi);
            }
        }
        result.put("pois", pois);
        answer.put("status", 0);
        answer.put("result", result);
        return answer;
    }

    /** Place suggestion: up to 10 places whose name holds the typed text. */
    Map<String, Object> suggest(Map<String, String> query) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "ok");
        answer.put("result", match(query.get("q"), 10, false));
        return answer;
    }

    /** Place search: up to page_size (default 10) places whose name, tag or street holds the text. */
    Map<String, Object> search(Map<String, String> query) {
        int size = 10;
        try {
            size = Integer.parseInt(query.get("page_size"));
        } catch (RuntimeException ignored) {
        }
        List<Map<String, Object>> results = match(query.get("q"), size, true);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "ok");
        answer.put("total", results.size());
        answer.put("results", results);
        return answer;
    }

    private List<Map<String, Object>> match(String q, int max, boolean wide) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return items;
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (Places.Place p : Places.PLACES) {
            if (items.size() >= max) {
                break;
            }
            boolean hit = p.name.toLowerCase(Locale.ROOT).contains(needle)
                    || (wide && (p.tag.toLowerCase(Locale.ROOT).contains(needle)
                    || p.street.toLowerCase(Locale.ROOT).contains(needle)
                    || p.district.city.name.toLowerCase(Locale.ROOT).contains(needle)));
            if (hit) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", p.name);
                item.put("address", p.address());
                item.put("uid", p.uid);
                item.put("city", p.district.city.name);
                item.put("district", p.district.name);
                item.put("location", location(wgs84ToGcj02(p.lat, p.lng)));
                items.add(item);
            }
        }
        return items;
    }

    /** {lat, lng} in bd09ll of a gcj02 point. */
    private static Map<String, Object> location(double[] gcj) {
        double[] bd = gcj02ToBd09(gcj);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", bd[0]);
        location.put("lng", bd[1]);
        return location;
    }

    /** "lat,lng" as sent by the app. */
    private static double[] parsePoint(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres from a gcj02 point to a WGS-84 point of the table. */
    private static double distanceTo(double[] gcj, double lat, double lng) {
        double[] other = wgs84ToGcj02(lat, lng);
        return distanceMeters(gcj[0], gcj[1], other[0], other[1]);
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /** The point in gcj02, from the system the request names (bd09ll when it names none). */
    static double[] toGcj02(double lat, double lng, String coordtype) {
        if ("gcj02ll".equalsIgnoreCase(coordtype)) {
            return new double[] {lat, lng};
        }
        if ("wgs84ll".equalsIgnoreCase(coordtype)) {
            return wgs84ToGcj02(lat, lng);
        }
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[] {z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] gcj02ToBd09(double[] gcj) {
        double x = gcj[1];
        double y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[] {z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lng};
        }
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
