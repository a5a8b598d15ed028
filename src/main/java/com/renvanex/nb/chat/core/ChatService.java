/*
 * Lazily created process-wide singleton that owns one ChatTaskHandler, built from a fixed key
 * string. It exposes that handler as the ChangeListener through which the dispatchers send
 * numbered messages, along with the handler's heartbeat TimerManager.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.TimerManager;

public class ChatService {
    private final String configKey = "BPd3JgkYH5ng0P3y/bhUaw==";
    private static volatile ChatService instance;
    private ChangeListener helper;

    private ChatService()  {
        helper = new ChatTaskHandler(configKey);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the instance only once it
     * is fully constructed.
     */
    public static ChatService getInstance() {
        if (instance == null) {
            synchronized (ChatService.class) {
                if (instance == null) {
                    instance = new ChatService();
                }
            }
        }
        return instance;
    }

    public ChangeListener getHelper() {
        return helper;
    }

    public TimerManager getSettings() {
        return helper.getHeartbeat();
    }
}
