/*
 * Broadcasts download events to every listener in one static queue shared by all callers. Each
 * notify method locks that queue while looping, so registration and delivery never overlap, and
 * callbacks run on the thread that sent the notification.
 */
package com.renvanex.dp.download;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CallbackHub {
    public static ConcurrentLinkedQueue<DownloadListener> listeners = new ConcurrentLinkedQueue<DownloadListener>();

    public static void addListener(DownloadListener downloadListener) {
        synchronized (listeners) {
            listeners.add(downloadListener);
        }
    }

    public static void notifyEvent(int strId, Object obj) {
        // Only event id 2 is forwarded, as onStatus with code 0; every other id is dropped without
        // reaching any listener.
        switch(strId) {
            case 2:
                synchronized(listeners) {
                    for(DownloadListener downloadListener : listeners) {
                        downloadListener.onStatus(0, obj);
                    }
                }
                break;
            default:
                break;
        }

    }

    public static void notifyMessage(String string, int mid) {
        // Only message id 0 reaches listeners, as onMessage with code 0; any other mid is ignored.
        switch(mid) {
            case 0:
                synchronized(listeners) {
                    for(DownloadListener downloadListener : listeners) {
                        downloadListener.onMessage(0, string);
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void notifyProgress(String typeStr, long startStr, long statusStr) {
        synchronized(listeners) {
            for(DownloadListener downloadListener : listeners) {
                downloadListener.onProgress(typeStr, startStr, statusStr);
            }
        }
    }
}
