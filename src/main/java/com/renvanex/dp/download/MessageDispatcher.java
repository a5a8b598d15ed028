/*
 * Static fan-out to every registered DownloadListener. A message of type 0 reaches each listener
 * as onMessage(1, msg), and status event 2 as onStatus(1, token); other types and events are
 * ignored. The concurrent queue lets listeners be added during a broadcast without
 * ConcurrentModificationException.
 */
package com.renvanex.dp.download;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageDispatcher {

    static public ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();

    public static void addListener(DownloadListener dl) {
        listeners.add(dl);
    }

    public static void broadcast(String msg, int iType) {
        switch (iType) {
        case 0:
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                DownloadListener dl = (DownloadListener) i.next();
                dl.onMessage(1, msg);
            }
            break;
        }

    }

    public static void broadcast(int iEvent, Object oToken) {
        switch (iEvent) {
        case 2:
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                DownloadListener dl = (DownloadListener) i.next();
                dl.onStatus(1, oToken);
            }
            break;
        }

    }

}
