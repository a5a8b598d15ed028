package com.renvanex.nb.core;

import android.app.Application;

import com.renvanex.nb.crash.CrashHandler;

/**
 * Set-up shared by every process of the app, run from AppEnvironment.init once the Application is
 * known.
 */
public class AppInitializer {
    private static volatile AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    private boolean initialized;

    private AppInitializer() {
    }

    /**
     * Runs once per process; later calls do nothing. Uncaught exceptions are reported through
     * CrashHandler from here on.
     */
    public synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        CrashHandler.getInstance().init(app);
    }
}
