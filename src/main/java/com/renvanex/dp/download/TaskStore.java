/*
 * Process-wide set of DownloadTask2 keyed by path: registering a second task with the same path
 * replaces the first, and unregister removes whatever task holds that path.
 */
package com.renvanex.dp.download;

import java.util.HashMap;

public class TaskStore {
        public static HashMap tasks = new HashMap();
        public static synchronized void register(DownloadTask2 dt) {
                tasks.put(dt.path, dt);
        }
        public static synchronized void unregister(DownloadTask2 dt) {
                tasks.remove(dt.path);
        }

        public static synchronized boolean isRegistered(DownloadTask2 dt) {
                return tasks.containsKey(dt.path);
        }

}
