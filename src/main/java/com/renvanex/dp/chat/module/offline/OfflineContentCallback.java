/*
 * Reports the content stage's end: per-group info and fetched message maps on success, or failure.
 */
package com.renvanex.dp.chat.module.offline;

import com.renvanex.dp.chat.message.ChatMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface OfflineContentCallback {

    void onContentLoaded(HashMap<Long, ArrayList<OfflineMsgInfo>> msgidMap, HashMap<Long, ArrayList<ChatMessageInfo>> msgList);

    void onContentFailed();
}
