/*
 * Keeps a process-wide set of message IDs that callers can test for membership and remove from.
 */
package com.renvanex.dp.chat.module.stream;

import java.util.HashSet;

/**
 * 音频消息ID集合
 */
public class ActiveTransIds {
    private static HashSet ids = new HashSet();

    public static void removeId(long id) {
        ids.remove(id);
    }

    public static boolean containsId(long id) {
        return ids.contains(id);
    }
}
