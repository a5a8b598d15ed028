/*
 * Place table of the map web service stand-in (MapService): a few cities, their districts with
 * business areas, and places with street addresses. Coordinates are WGS-84, as a phone's
 * LocationManager reports them; MapService converts them to the systems its callers use.
 */
package com.renvanex.stubs.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class Places {

    /** A city: every point within radiusKm of its centre belongs to it. */
    public static final class City {
        public final String province, name;
        public final double lat, lng, radiusKm;

        City(String province, String name, double lat, double lng, double radiusKm) {
            this.province = province;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.radiusKm = radiusKm;
        }
    }

    /** A district of a city, with its business areas. */
    public static final class District {
        public final City city;
        public final String name, business;
        public final double lat, lng;

        District(City city, String name, double lat, double lng, String business) {
            this.city = city;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.business = business;
        }
    }

    /** A named place (POI). */
    public static final class Place {
        public final District district;
        public final String name, street, number, tag, poiType, uid;
        public final double lat, lng;

        Place(District district, String name, String street, String number, String tag, String poiType,
                double lat, double lng) {
            this.district = district;
            this.name = name;
            this.street = street;
            this.number = number;
            this.tag = tag;
            this.poiType = poiType;
            this.lat = lat;
            this.lng = lng;
            this.uid = uid(district.city.name + "/" + name);
        }

        public String address() {
            return district.name + ", " + street + " " + number;
        }
    }

    /*
     * C|province|city|lat|lng|radius km
     * D|district|lat|lng|business areas (comma separated)      (of the last city)
     * P|name|street|number|tag|poi type|lat|lng                 (of the last district)
     * The poi type "行政地标" (administrative landmark) is the value the app leaves out of its lists.
     */
    private static final String TABLE = """
            C|Beijing|Beijing|39.9042|116.4074|60
            D|Dongcheng District|39.9289|116.4160|Wangfujing,Dongdan
            P|Tiananmen Square|Chang'an Avenue|1|Tourist attraction|Scenic spot|39.9055|116.3976
            P|Wangfujing Department Store|Wangfujing Street|255|Shopping|Shopping|39.9142|116.4105
            D|Haidian District|39.9593|116.2981|Zhongguancun,Wudaokou
            P|Peking University|Yiheyuan Road|5|Education|Education|39.9869|116.3059
            P|Zhongguancun Plaza|Zhongguancun Street|15|Shopping|Shopping|39.9834|116.3155
            P|Haidian District Government|Changchunqiao Road|17|Government|行政地标|39.9593|116.2981
            D|Chaoyang District|39.9215|116.4433|Sanlitun,Guomao
            P|Sanlitun Village|Sanlitun Road|19|Shopping|Shopping|39.9334|116.4536
            P|China World Trade Center|Jianguomenwai Avenue|1|Office building|Business|39.9087|116.4599
            C|Shanghai|Shanghai|31.2304|121.4737|60
            D|Huangpu District|31.2317|121.4846|People's Square,The Bund
            P|The Bund|Zhongshan East 1st Road|1|Tourist attraction|Scenic spot|31.2400|121.4900
            P|People's Square|Renmin Avenue|120|Square|Scenic spot|31.2323|121.4755
            D|Pudong New Area|31.2217|121.5446|Lujiazui
            P|Oriental Pearl Tower|Century Avenue|1|Tourist attraction|Scenic spot|31.2397|121.4998
            P|Shanghai Tower|Yincheng Middle Road|501|Office building|Business|31.2335|121.5055
            D|Xuhui District|31.1886|121.4365|Xujiahui
            P|Xujiahui Cathedral|Puxi Road|158|Tourist attraction|Scenic spot|31.1929|121.4321
            P|Shanghai Stadium|Tianyaoqiao Road|666|Sports|Sports|31.1830|121.4376
            C|Zhejiang|Hangzhou|30.2741|120.1551|40
            D|Xihu District|30.2592|120.1300|West Lake,Wensan Road
            P|Broken Bridge|Beishan Street|1|Tourist attraction|Scenic spot|30.2588|120.1520
            P|Zhejiang University Yuquan Campus|Zheda Road|38|Education|Education|30.2634|120.1233
            D|Shangcheng District|30.2425|120.1692|Hubin
            P|Hubin Intime Mall|Yan'an Road|258|Shopping|Shopping|30.2569|120.1640
            """;

    public static final List<City> CITIES = new ArrayList<>();
    public static final List<District> DISTRICTS = new ArrayList<>();
    public static final List<Place> PLACES = new ArrayList<>();

    static {
        City city = null;
        District district = null;
        for (String line : TABLE.split("\n")) {
            String[] f = line.trim().split("\\|");
            switch (f[0]) {
                case "C":
                    city = new City(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                            Double.parseDouble(f[5]));
                    CITIES.add(city);
                    break;
                case "D":
                    district = new District(city, f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4]);
                    DISTRICTS.add(district);
                    break;
                case "P":
                    PLACES.add(new Place(district, f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]),
                            Double.parseDouble(f[7])));
                    break;
                default:
                    break;
            }
        }
    }

    private Places() {
    }

    /** A stable 24-hex-digit id, the form of the map service's place uids. */
    static String uid(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
