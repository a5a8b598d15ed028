/*
 * Allows an upload only when more than MIN_INTERVAL (60) has passed since the last recorded post
 * on the AppInfo.currentTimeSeconds clock. Last 1000 and now 1061 passes; now 1060 does not.
 */
package com.renvanex.nb.crash;

import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;

public class CrashThrottle {
    static int FIRST_INTERVAL = 10;
    static int MIN_INTERVAL = 60;
    static int LONG_INTERVAL = 300;

    public static boolean isIntervalElapsed() {
        int lastPostTime = AppConfig.getInstance().getLastPostCrashTime();
        if ((AppInfo.currentTimeSeconds() - lastPostTime) > MIN_INTERVAL) {
            return true;
        }
        return false;
    }
}
