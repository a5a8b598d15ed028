/*
 * Application entry point. onCreate sets up the map SDK and request queue and stores the app in
 * AppEnvironment. In the main process it then binds CoreService and records the open; other
 * processes create the ServiceManager instead.
 */
package com.renvanex.nb.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.renvanex.dp.user.OwnerAccount;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.util.AppInfo;

public class NBApplication extends Application {

    private static OwnerAccount sharedManager = null;

    public static synchronized OwnerAccount getSharedManager() {
        if (sharedManager == null) {
            sharedManager = new OwnerAccount();
        }
        return sharedManager;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
        SDKInitializer.initialize(getApplicationContext());
        MapHelper.initRequestQueue(getApplicationContext());
	    // Must come before isMainProcess and before ServiceManager, because both read what init
	    // stores.
	    AppEnvironment.getInstance().init(this);
        if (AppEnvironment.getInstance().isMainProcess()) {
            CoreServiceConnection.getInstance().bindCoreService(this);
            // The app's open, counted by the service's statistics once the binding is up.
            CoreServiceConnection.getInstance().getStatusHolder().recordOpen(AppInfo.currentTimeSeconds());
        } else {
            ServiceManager.getInstance();
        }
	}

}
