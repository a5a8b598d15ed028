/*
 * Process-wide map from URL to DownloadTask; registering a URL again replaces its earlier task,
 * and both methods lock on the class.
 */
package com.renvanex.dp.download;

import java.util.HashMap;

public class DownloadRegistry {
     static public HashMap tasks = new HashMap();

     public static synchronized void register(String url,DownloadTask dt){
             tasks.put(url,dt);
     }

     public static synchronized void unregister(String url){
             tasks.remove(url);
     }

}
