/*
 * Stand-in for the app's own web API (nb/webapi/WebApi: register, getGroup, addGroup,
 * getGroupList, getGroupInfo), answering with the shapes of nb/webapi/WebApiStruct from its own
 * state: the accounts it registers (kept in the shared store Accounts, where the chat server
 * checks logins) and the location groups it creates, by city, district, business area or place
 * (named in the shared directory Groups, where the chat server keeps their members and counts
 * their messages, the msg_cnt of each group).
 * Every answer carries "code", 0 for success.
 */
package com.renvanex.stubs.http;

import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.Groups;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebApiService {
    /** Groups with a position within this distance of the asked point are listed as nearby. */
    static final double NEARBY_M = 5000;
    /** A group with at least this many members is marked hot. */
    static final int HOT_MEMBERS = 10;

    /** One location group. lat/lng (gcj02) are set for groups of a point, NaN for areas. */
    static final class Group {
        long gid;
        String name, addr = "", city = "", dist = "", uid = "", key;
        int type;
        double lat = Double.NaN, lng = Double.NaN;
    }

    private final Map<String, Group> groupsByKey = new LinkedHashMap<>();
    private final Map<Long, Group> groupsById = new LinkedHashMap<>();
    private long nextGid = 10001;
    private volatile boolean registerOpen = true;

    /** While closed, register answers a refusal. */
    public void setRegisterOpen(boolean open) {
        registerOpen = open;
    }

    synchronized Map<String, Object> handle(String call, String body) {
        JsonElement json;
        try {
            json = JsonParser.parseString(body == null ? "" : body);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || !json.isJsonArray()) {
            return fail(2, "body must be a JSON array");
        }
        JsonArray a = json.getAsJsonArray();
        switch (call) {
            case "register":
                return register(a);
            case "getGroup":
                return getGroup(a);
            case "addGroup":
                return addGroup(a);
            case "getGroupList":
                return getGroupList(a);
            case "getGroupInfo":
                return getGroupInfo(a);
            default:
                return fail(404, "unknown call " + call);
        }
    }

    /** [device info, os version] -> {imid, token} of a new account. */
    private Map<String, Object> register(JsonArray a) {
        if (!registerOpen) {
            return fail(1, "registration refused");
        }
        String device = str(a, 0);
        Accounts.Account account = Accounts.register(device);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imid", account.imid);
        data.put("token", account.token);
        return ok(data);
    }

    /**
     * The group of the city a geocode found (MapHelper.buildGeoDecodeJson):
     * [imid, lng, lat, country, province, city, district, business, address, 1].
     */
    private Map<String, Object> getGroup(JsonArray a) {
        String city = str(a, 5);
        if (city.isEmpty()) {
            return fail(1, "no city in the request");
        }
        Group g = findOrCreate("city|" + str(a, 4) + "|" + city, city, "", city, "", "", 1,
                Double.NaN, Double.NaN);
        boolean created = lastCreated;
        Map<String, Object> data = describe(g, num(a, 2), num(a, 1));
        data.put("new", created ? 1 : 0);
        return ok(data);
    }

    /**
     * The group of a place (MapHelper.buildPoiJson), created when it does not exist yet:
     * [imid, lng, lat, country, province, city, district, name or business, address, name, tag,
     * uid, type]. A district gives its district group, a business area its business group, a
     * place its own group (by uid, else by name in its city).
     */
    private Map<String, Object> addGroup(JsonArray a) {
        if (a.size() < 13) {
            return fail(1, "no place in the request");
        }
        String city = str(a, 5);
        String district = str(a, 6);
        String business = str(a, 7);
        String address = str(a, 8);
        String name = str(a, 9);
        String uid = str(a, 11);
        int type = (int) num(a, 12);
        double lat = num(a, 2);
        double lng = num(a, 1);
        Group g;
        if (!name.isEmpty()) {
            String key = !uid.isEmpty() ? "uid|" + uid : "place|" + city + "|" + name;
            g = findOrCreate(key, name, address, city, district, uid, type, lat, lng);
        } else if (!business.isEmpty()) {
            g = findOrCreate("business|" + city + "|" + business, business, address, city, district, "",
                    type, Double.NaN, Double.NaN);
        } else if (!district.isEmpty()) {
            g = findOrCreate("district|" + city + "|" + district, district, "", city, district, "", type,
                    Double.NaN, Double.NaN);
        } else {
            return fail(1, "the place has no name");
        }
        boolean created = lastCreated;
        Map<String, Object> data = describe(g, lat, lng);
        data.put("new", created ? 1 : 0);
        return ok(data);
    }

    /**
     * Groups around a geocoded point (MapHelper.buildSimpleAddressJson):
     * [lng, lat, country, province, city, district, business, address]. "region" holds the
     * area groups of its city, "position" the groups of places within NEARBY_M, nearest first.
     */
    private Map<String, Object> getGroupList(JsonArray a) {
        String city = str(a, 4);
        double lat = num(a, 1);
        double lng = num(a, 0);
        List<Map<String, Object>> region = new ArrayList<>();
        List<Object[]> position = new ArrayList<>();
        for (Group g : groupsById.values()) {
            if (Double.isNaN(g.lat)) {
                if (!city.isEmpty() && city.equals(g.city)) {
                    region.add(describe(g, lat, lng));
                }
            } else if (!Double.isNaN(lat)) {
                double d = MapService.distanceMeters(lat, lng, g.lat, g.lng);
                if (d <= NEARBY_M) {
                    position.add(new Object[] {d, describe(g, lat, lng)});
                }
            }
        }
        position.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
        List<Object> nearby = new ArrayList<>();
        for (Object[] p : position) {
            nearby.add(p[1]);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("region", region);
        data.put("position", nearby);
        return ok(data);
    }

    /** [gid, ...] -> the data of the groups that exist. */
    private Map<String, Object> getGroupInfo(JsonArray a) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement e : a) {
            Group g = groupsById.get(e.getAsLong());
            if (g != null) {
                data.add(describe(g, Double.NaN, Double.NaN));
            }
        }
        return ok(data);
    }

    /** Whether the last findOrCreate created its group. */
    private boolean lastCreated;

    private Group findOrCreate(String key, String name, String addr, String city, String dist, String uid,
            int type, double lat, double lng) {
        Group g = groupsByKey.get(key);
        lastCreated = g == null;
        if (g == null) {
            g = new Group();
            g.gid = nextGid++;
            g.key = key;
            g.name = name;
            g.addr = addr;
            g.city = city;
            g.dist = dist;
            g.uid = uid;
            g.type = type;
            g.lat = lat;
            g.lng = lng;
            groupsByKey.put(key, g);
            groupsById.put(g.gid, g);
            Groups.define(g.gid, name);
        }
        return g;
    }

    /** The WebGroupResultData of g, its distance taken from the given point (0 when unknown). */
    private Map<String, Object> describe(Group g, double lat, double lng) {
        int members = Groups.members(g.gid).size();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("gid", g.gid);
        d.put("name", g.name);
        d.put("addr", g.addr);
        d.put("city", g.city);
        d.put("dist", g.dist);
        d.put("uid", g.uid);
        d.put("hot", members >= HOT_MEMBERS ? 1 : 0);
        d.put("mbr_cnt", members);
        d.put("dis", Double.isNaN(g.lat) || Double.isNaN(lat) ? 0
                : Math.round(MapService.distanceMeters(lat, lng, g.lat, g.lng)));
        d.put("msg_cnt", Groups.messageCount(g.gid));
        d.put("type", g.type);
        d.put("new", 0);
        return d;
    }

    private static String str(JsonArray a, int i) {
        if (i >= a.size() || a.get(i).isJsonNull()) {
            return "";
        }
        return a.get(i).getAsString();
    }

    private static double num(JsonArray a, int i) {
        if (i >= a.size() || a.get(i).isJsonNull()) {
            return Double.NaN;
        }
        try {
            return a.get(i).getAsDouble();
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
