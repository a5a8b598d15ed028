/*
 * Starts at most one picture download per chat item and size. Callbacks are kept in two static
 * maps: a for large pictures and b for small ones.
 */
package com.renvanex.dp.chat.module;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {
    private static Map a = new HashMap();
    private static Map b = new HashMap();

    /**
     * Keys use ChatItem equals, so a second call for an equal item of the same size is ignored
     * until unregister removes the entry. The downloader object itself is not kept.
     */
    public static void register(ChatItem chatMsgEntity, DownloadCallback downloadCallback, boolean z) {
        ChatPicDownloader chatPicDownloader;
        if (z) {
            if (!a.containsKey(chatMsgEntity)) {
                chatPicDownloader = new ChatPicDownloader(chatMsgEntity);
                chatPicDownloader.setListener(downloadCallback);
                chatPicDownloader.download(true, chatMsgEntity.isGroupChat());
                a.put(chatMsgEntity, downloadCallback);
            }
        } else if (!b.containsKey(chatMsgEntity)) {
            chatPicDownloader = new ChatPicDownloader(chatMsgEntity);
            chatPicDownloader.setListener(downloadCallback);
            chatPicDownloader.download(false, chatMsgEntity.isGroupChat());
            b.put(chatMsgEntity, downloadCallback);
        }
    }

    public static boolean isRegistered(ChatItem chatInfo, boolean isLarge) {
        if (isLarge) {
            return a.containsKey(chatInfo);
        }
        return b.containsKey(chatInfo);
    }

    /**
     * Until this is called, register will not start that item's download of that size again.
     */
    public static void unregister(ChatItem chatInfo, boolean isLarge) {
        if (isLarge) {
            a.remove(chatInfo);
        } else {
            b.remove(chatInfo);
        }
    }
}
