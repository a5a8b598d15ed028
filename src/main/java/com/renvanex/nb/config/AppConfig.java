/*
 * Loads server addresses, ports and service URLs from the classpath file /assets/config.properties
 * into static fields the first time the class is used. Static blocks run in source order, so the
 * properties are loaded before the second block reads them.
 */
package com.renvanex.nb.config;

import java.io.IOException;
import java.util.Properties;

public abstract class AppConfig {

    private static final Properties properties = new Properties();

    static {
        try {
            // A read failure is only printed and leaves the properties empty, so every string
            // field then reads as null.
            properties.load(AppConfig.class.getResourceAsStream("/assets/config.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // DispatchServer 相关
    public static final String defaultDispatchIp;
    public static final int dispatchPort;
    /**
     * The backup addresses and ports are not final, so they can be reassigned at runtime after
     * loading.
     */
    public static String dispatchBackIp1;
    public static int dispatchBackPort1;
    public static String dispatchBackIp2;
    public static int dispatchBackPort2;
    public static final int dpVersionType;


    /**
     * URL values are read as plain strings with no check, and a missing key gives null.
     */
    public static final String webApiUrl;
    public static final String customEmojiUrl;
    public static final String crashUrl;
    public static final String serviceUrl;
    public static final String checkUpdateUrl;
    public static final String statisticsCommonUrl;
    public static final String statisticsOpenUrl;
    public static final String statisticsClickUrl;
    public static final String shareAppDetailUrl;
    public static final String shareAppIconUrl;
    public static final String nbBtDownloadUrl;
    public static final String mapApiUrl;

    static {
        defaultDispatchIp = properties.getProperty("DEFAULT_DISPATCH_IP");
        // Numeric values go through Integer.valueOf, so a missing or non-numeric port or version
        // key throws while the class initialises, and the class then cannot be used.
        dispatchPort = Integer.valueOf(properties.getProperty("DispatchPort"));
        dispatchBackIp1 = properties.getProperty("DispatchBackIp1");
        dispatchBackPort1 = Integer.valueOf(properties.getProperty("DispatchBackPort1"));
        dispatchBackIp2 = properties.getProperty("DispatchBackIp2");
        dispatchBackPort2 = Integer.valueOf(properties.getProperty("DispatchBackPort2"));
        dpVersionType = Integer.valueOf(properties.getProperty("DP_VERSIONTYPE"));

        webApiUrl = properties.getProperty("WEB_API_URL");
        customEmojiUrl = properties.getProperty("CUSTOM_EMOJI_URL");
        crashUrl = properties.getProperty("CRASH_URL");
        serviceUrl = properties.getProperty("SERVICE_URL");
        checkUpdateUrl = properties.getProperty("CHECK_UPDATE_URL");
        statisticsCommonUrl = properties.getProperty("STATISTICS_COMMON_URL");
        statisticsOpenUrl = properties.getProperty("STATISTICS_OPEN_URL");
        statisticsClickUrl = properties.getProperty("STATISTICS_CLICK_URL");
        shareAppDetailUrl = properties.getProperty("SHARE_APP_DETAIL_URL");
        shareAppIconUrl = properties.getProperty("SHARE_APP_ICON_URL");
        nbBtDownloadUrl = properties.getProperty("NB_BT_DOWNLOAD_URL");
        mapApiUrl = properties.getProperty("MAP_API_URL");
    }
}
