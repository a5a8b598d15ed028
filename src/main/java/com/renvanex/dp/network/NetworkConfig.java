/*
 * Loads, updates and saves a small JSON network configuration, and hands its addresses to the
 * native layer. loadNetworkConfig reads the JSON from the settings store, or from the private file
 * if the store is empty. parseConfigJson then copies the dispatch backup addresses into
 * com.renvanex.nb.config.AppConfig and the connection-server address into this class's static
 * fields. setConnSvrFirstAddress and setBackUpDispatch change those values and write a fresh JSON
 * through buildConfigJson to both the file and the store. applyDispatchAddresses pushes whatever
 * is currently held to NetworkJni, so it sees loaded values only when called after
 * loadNetworkConfig or a setter.
 */
package com.renvanex.dp.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the dispatch backup addresses and the first connection-server address as one JSON string,
 * saved both to a private file and to AppConfig.
 */
public class NetworkConfig {

    static String TAG = "NetWorkConfig";

    /**
     * Name of the private file that holds the JSON.
     */
    static String configFileName = "NetWorkConfig";
    /**
     * Connection-server address shared by the load, set and apply paths. A null IP or port 0 means
     * none is known, and buildConfigJson then leaves the connIp/connPort keys out.
     */
    static String connSvrIp = null;
    static int connSvrPort = 0;

    /**
     * Reads the whole file in one read of available() bytes and decodes it as UTF-8. Any
     * exception, such as a missing file, is printed and the result stays "", which
     * loadNetworkConfig treats as no configuration.
     */
    static String readFile(Context context, String fileName) {
        String content = "";
        try {
            FileInputStream fin = context.openFileInput(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            content = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Null IPs are written as "" so the Ip1/uPort1/Ip2/uPort2 keys are always present, and
     * versionType is always written. For example, (null,0,null,0,null,0,2) gives
     * {"Ip1":"","uPort1":0,"Ip2":"","uPort2":0,"versionType":2}. Returns "" if a put fails.
     */
    static String buildConfigJson(String ip1, int port1, String ip2, int port2, String connSvrIp,
                                  int connSvrPort, int dpVersionType) {
        JSONObject jsonObj = new JSONObject();
        try {
            if (ip1 == null) {
                ip1 = "";
            }
            jsonObj.put("Ip1", ip1);
            jsonObj.put("uPort1", port1);
            if (ip2 == null) {
                ip2 = "";
            }
            jsonObj.put("Ip2", ip2);
            jsonObj.put("uPort2", port2);
            // The connection-server keys are written only as a valid pair, so a later parse never
            // sees half an address.
            if (!TextUtils.isEmpty(connSvrIp) && connSvrPort != 0) {
                jsonObj.put("connIp", connSvrIp);
                jsonObj.put("connPort", connSvrPort);
            }
            jsonObj.put("versionType", dpVersionType);
        } catch (JSONException e) {
            Log.e(TAG, "genNetworkConfigJson ");
            return "";
        }
        return jsonObj.toString();
    }

    /**
     * Parses the JSON and assigns fields as side effects, returning the parsed object or null if
     * the JSON is malformed. A backup pair is copied into AppConfig only if its IP is non-empty
     * and its port is non-zero, so the blank entries written for non-1 version types keep earlier
     * values. If getString or getInt throws partway through, the fields already assigned stay
     * assigned.
     */
    static JSONObject parseConfigJson(String jsonstring) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonstring);
            if (json.has("Ip1") && json.has("uPort1")) {
                String dispatchBackIp1 = json.getString("Ip1");
                int dispatchBackPort1 = json.getInt("uPort1");
                if (!TextUtils.isEmpty(dispatchBackIp1) && dispatchBackPort1 != 0) {
                    com.renvanex.nb.config.AppConfig.dispatchBackIp1 = dispatchBackIp1;
                    com.renvanex.nb.config.AppConfig.dispatchBackPort1 = dispatchBackPort1;
                }
            }
            if (json.has("Ip2") && json.has("uPort2")) {
                String dispatchBackIp2 = json.getString("Ip2");
                int dispatchBackPort2 = json.getInt("uPort2");
                if (!TextUtils.isEmpty(dispatchBackIp2) && dispatchBackPort2 != 0) {
                    com.renvanex.nb.config.AppConfig.dispatchBackIp2 = dispatchBackIp2;
                    com.renvanex.nb.config.AppConfig.dispatchBackPort2 = dispatchBackPort2;
                }
            }

            // Unlike the backup addresses, the connection server is cleared first, so a config
            // without a valid connIp/connPort leaves it at null/0.
            connSvrIp = null;
            connSvrPort = 0;
            if (json.has("connIp") && json.has("connPort")) {
                String connSvrIp = json.getString("connIp");
                int connSvrPort = json.getInt("connPort");
                if (!TextUtils.isEmpty(connSvrIp) && connSvrPort != 0) {
                    NetworkConfig.connSvrIp = connSvrIp;
                    NetworkConfig.connSvrPort = connSvrPort;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseNetworkConfigJson ");
            json = null;
        }

        return json;
    }

    /**
     * The store takes priority over the file. When neither holds text, or the text fails to parse,
     * jsonKey stays null and hasVersionType stays false.
     */
    public static void loadNetworkConfig() {
        String networkConfig = loadConfigFromStore();
        if (TextUtils.isEmpty(networkConfig)) {
            networkConfig = readFile(AppEnvironment.application, configFileName);
        }
        boolean hasVersionType = false;
        JSONObject jsonKey = null;
        if (!TextUtils.isEmpty(networkConfig)) {
            jsonKey = parseConfigJson(networkConfig);
            if (jsonKey != null) {
                hasVersionType = jsonKey.has("versionType");
            }
        }

        // Triggers both for a missing or unparsable config and for a stored JSON without the
        // versionType key; appendDPVersionType then rewrites the file and the store.
        if (!hasVersionType) {
            appendDPVersionType(jsonKey);
        }
    }

    /**
     * Overwrites the file in private mode with the string's bytes in the platform default charset,
     * which on Android is UTF-8 and so matches readFile. Errors, including a null content, are
     * printed and swallowed.
     */
    static void writeFile(Context context, String fileName, String content) {
        try {
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * The equality test runs first: the same address only logs a warning, and so does (null, 0)
     * while nothing is set. An empty IP or zero port is ignored silently. Otherwise the static
     * fields are updated and the config is persisted.
     */
    public static void setConnSvrFirstAddress(String connIp, int connPort) {
        if (TextUtils.equals(connSvrIp, connIp) && connSvrPort == connPort) {
            Log2.warn(TAG, "setConnSvrFirstAddress equals");
        } else if (TextUtils.isEmpty(connIp) || connPort == 0) {
            return;
        } else {
            connSvrIp = connIp;
            connSvrPort = connPort;

            String networkConfig = null;
            // Only version type 1 keeps the current backup addresses in the saved JSON. Other
            // types save blank backups, which parseConfigJson later skips.
            if (com.renvanex.nb.config.AppConfig.dpVersionType == 1) {
                networkConfig = buildConfigJson(com.renvanex.nb.config.AppConfig.dispatchBackIp1,
                        com.renvanex.nb.config.AppConfig.dispatchBackPort1,
                        com.renvanex.nb.config.AppConfig.dispatchBackIp2,
                        com.renvanex.nb.config.AppConfig.dispatchBackPort2, connIp, connPort,
                        com.renvanex.nb.config.AppConfig.dpVersionType);
            } else {
                networkConfig = buildConfigJson(null, 0, null, 0, connSvrIp, connSvrPort,
                        com.renvanex.nb.config.AppConfig.dpVersionType);
            }
            Log2.verbose(TAG, "setConnSvrFirstAddress save " +
                    com.renvanex.nb.config.AppConfig.dpVersionType);

            // Written to both places so that either one can serve loadNetworkConfig, which tries
            // the store first.
            writeFile(AppEnvironment.application, configFileName, networkConfig);
            saveConfigToStore(networkConfig);
        }
    }

    /**
     * Skips saving only when all four values equal the current AppConfig ones, and rejects the
     * whole update if any IP is empty or any port is 0. AppConfig is updated in memory for every
     * version type, but only type 1 persists the backups.
     */
    public static void setBackUpDispatch(String dispatchBackIp1, int dispatchBackPort1,
                                         String dispatchBackIp2, int dispatchBackPort2) {
        if (TextUtils.equals(com.renvanex.nb.config.AppConfig.dispatchBackIp1, dispatchBackIp1) &&
                com.renvanex.nb.config.AppConfig.dispatchBackPort1 == dispatchBackPort1 &&
                TextUtils.equals(com.renvanex.nb.config.AppConfig.dispatchBackIp2, dispatchBackIp2) &&
                com.renvanex.nb.config.AppConfig.dispatchBackPort2 == dispatchBackPort2) {
            Log2.warn(TAG, "setBackUpDispatch equals");
            return;
        }

        if (TextUtils.isEmpty(dispatchBackIp1) ||
                dispatchBackPort1 == 0 ||
                TextUtils.isEmpty(dispatchBackIp2) ||
                dispatchBackPort2 == 0) {
            Log2.warn(TAG, "setBackUpDispatch ip Invalid");
            return;
        }

        com.renvanex.nb.config.AppConfig.dispatchBackIp1 = dispatchBackIp1;
        com.renvanex.nb.config.AppConfig.dispatchBackPort1 = dispatchBackPort1;
        com.renvanex.nb.config.AppConfig.dispatchBackIp2 = dispatchBackIp2;
        com.renvanex.nb.config.AppConfig.dispatchBackPort2 = dispatchBackPort2;

        String configData = null;
        if (com.renvanex.nb.config.AppConfig.dpVersionType == 1) {
            configData = buildConfigJson(dispatchBackIp1, dispatchBackPort1, dispatchBackIp2,
                    dispatchBackPort2, connSvrIp, connSvrPort, com.renvanex.nb.config.AppConfig.dpVersionType);
        } else {
            configData = buildConfigJson(null, 0, null, 0, connSvrIp, connSvrPort,
                    com.renvanex.nb.config.AppConfig.dpVersionType);
        }
        Log2.verbose(TAG, "setBackUpDispatch save" + com.renvanex.nb.config.AppConfig.dpVersionType);

        writeFile(AppEnvironment.application, configFileName, configData);
        saveConfigToStore(configData);
    }

    /**
     * With a parsed object and version type 1, adds versionType to the existing object and keeps
     * all its keys. Otherwise replaces the config with one holding only the connection server and
     * the version type. An empty result, after a JSONException, writes nothing.
     */
    static void appendDPVersionType(JSONObject jsonObject) {
        String networkConfig = null;
        try {
            int oldDPVersionType = 0;
            oldDPVersionType = com.renvanex.nb.config.AppConfig.dpVersionType;

            if (jsonObject != null && oldDPVersionType == 1) {
                jsonObject.put("versionType", com.renvanex.nb.config.AppConfig.dpVersionType);
                networkConfig = jsonObject.toString();
            } else {
                networkConfig = buildConfigJson(null, 0, null, 0, connSvrIp, connSvrPort,
                        com.renvanex.nb.config.AppConfig.dpVersionType);
            }
        } catch (JSONException ex) {
            Log2.warn(TAG, "writeDefaultDPVersionType");
        }

        if (!TextUtils.isEmpty(networkConfig)) {
            Log2.verbose(TAG, "appendDPVersionType save " +
                    com.renvanex.nb.config.AppConfig.dpVersionType);
            writeFile(AppEnvironment.application, configFileName, networkConfig);
            saveConfigToStore(networkConfig);
        }
    }

    /**
     * Sets the primary dispatch address from AppConfig, then both backups and the connection
     * server, which may still be null/0 if none was loaded or set.
     */
    public static void applyDispatchAddresses() {
        NetworkJni.ETsetdispatchaddress(com.renvanex.nb.config.AppConfig.defaultDispatchIp,
                com.renvanex.nb.config.AppConfig.dispatchPort);
        NetworkJni.ETsetdispatchbackupaddress(com.renvanex.nb.config.AppConfig.dispatchBackIp1,
                com.renvanex.nb.config.AppConfig.dispatchBackPort1);
        NetworkJni.ETsetdispatchbackupaddress2(com.renvanex.nb.config.AppConfig.dispatchBackIp2,
                com.renvanex.nb.config.AppConfig.dispatchBackPort2);
        NetworkJni.ETsetconnsvrfirstaddress(connSvrIp, connSvrPort);
    }

    /**
     * Both store methods are static synchronized and so share the NetworkConfig.class lock; a save
     * and a load never run at the same time.
     */
    static synchronized void saveConfigToStore(String networkConfig) {
        com.renvanex.nb.settings.AppConfig.getInstance().setNetworkConfig(networkConfig);
    }

    static synchronized String loadConfigFromStore() {
        return com.renvanex.nb.settings.AppConfig.getInstance().getNetworkConfig();
    }
}
