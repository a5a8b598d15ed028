/*
 * A null item is never ready; otherwise status must equal 1.
 */
package com.renvanex.dp.chat.module;

public class ChatItemChecks {
    public static boolean isReady(ChatItem item) {
        return item != null && item.getStatus() == 1;
    }
}
