/*
 * Holds process-wide application state: a lazily created singleton keeps the Application and the
 * current process name, and answers whether code runs in the app's main process. init must run
 * first, since getContext and isMainProcess read what it stores; until then getContext returns
 * null and isMainProcess returns false.
 */
package com.renvanex.nb.app;

import android.app.Application;
import android.content.Context;

import com.renvanex.nb.core.AppInitializer;
import com.renvanex.nb.util.CommonUtils;

public class AppEnvironment {
    private static volatile AppEnvironment instance;

    /**
     * Double-checked locking on the class lock; the volatile field makes the constructed object
     * visible to other threads once it is assigned.
     */
    public static AppEnvironment getInstance() {
        AppEnvironment result = instance;
        if(result == null) {
            Class lock = AppEnvironment.class;
            synchronized(lock) {
                result = AppEnvironment.instance;
                if(result == null) {
                    result = new AppEnvironment();
                    AppEnvironment.instance = result;
                }
            }
        }
        
        return result;
    }

    public static volatile Application application;
    
    private String processName;
    /**
     * Null until isMainProcess first finds a process name; from then on it holds the cached
     * answer.
     */
    private Boolean mainProcess;
    
	private final String mainPackage = "com.renvanex.nb";
	private final String pushPackage = (mainPackage + ":" + "push");
    
    public AppEnvironment() {
    }

    public void init(Application app) {
        application = app;
    	AppInitializer.getInstance().init(app);
        processName = CommonUtils.getProcessName(application);
    }

    public Context getContext() {
        return application;
    }
    
    /**
     * 是否是程序的主进程
     *
     * @return
     */
    public boolean isMainProcess() {
        // Computed once and then cached. The main process is the one whose name matches the
        // package, ignoring case. An unknown process name counts as not the main process.
        if (mainProcess == null && processName != null) {
            mainProcess =  processName.equalsIgnoreCase(mainPackage);
        }
        return mainProcess != null && mainProcess;
    }
}
