/*
 * Drives one offline-message run through three controls that report back here. loadOfflineUids
 * asks OfflineUIdControl for ids, and onUidsLoaded hands the joined group's id to
 * OfflineMsgIdControl. onIdListLoaded then passes the collected infos to OfflineMsgContentControl.
 * On content success the messages are dispatched and receipts are sent. The success path and every
 * failure unregister all three controls, then notify the listener. The controls are built and
 * registered for events when the manager is built.
 */
package com.renvanex.dp.chat.module.offline.control;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatItemTask;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.dp.chat.module.offline.OfflineContentCallback;
import com.renvanex.dp.chat.module.offline.OfflineDoneListener;
import com.renvanex.dp.chat.module.offline.OfflineIdCallback;
import com.renvanex.dp.chat.module.offline.OfflineMsgInfo;
import com.renvanex.dp.chat.module.offline.OfflineUIdCallback;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OfflineMsgManager implements OfflineContentCallback, OfflineIdCallback, OfflineUIdCallback {

    private static final String TAG = OfflineMsgManager.class.getSimpleName();
    /**
     * Told when the run ends, on success or failure; a null listener is skipped.
     */
    private OfflineDoneListener listener;

    OfflineUIdControl uIdControl = new OfflineUIdControl(OfflineMsgManager.this);
    OfflineMsgIdControl idControl = new OfflineMsgIdControl(OfflineMsgManager.this);
    OfflineMsgContentControl contentControl = new OfflineMsgContentControl(OfflineMsgManager.this);

    public OfflineMsgManager(OfflineDoneListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps every non-null info as a TimedMessage filled by ChatFacade.fillMessageDetails,
     * flattening all groups into one list; a null map gives an empty list.
     */
    private ArrayList<TimedMessage> toMessageList(HashMap<Long, ArrayList<OfflineMsgInfo>> map) {
        ArrayList<TimedMessage> list = new ArrayList<TimedMessage>();
        if (map != null) {
            Set<Map.Entry<Long, ArrayList<OfflineMsgInfo>>> entry = map.entrySet();
            for (Map.Entry<Long, ArrayList<OfflineMsgInfo>> m : entry) {
                ArrayList<OfflineMsgInfo> infos = m.getValue();
                if (infos != null) {

                    for (OfflineMsgInfo info : infos) {
                        if (info != null) {
                            TimedMessage message = new TimedMessage(info);
                            ChatFacade.fillMessageDetails(message);
                            list.add(message);
                        }
                    }
                }

            }
        }
        return list;
    }

    /**
     * Wraps every non-null message as a TimedMessage tagged with its map key, the group id,
     * flattening all groups into one list.
     */
    private ArrayList<TimedMessage> buildRevList(HashMap<Long, ArrayList<ChatMessageInfo>> msgList) {
        ArrayList<TimedMessage> list = new ArrayList<TimedMessage>();
        if (msgList != null) {
            Set<Map.Entry<Long, ArrayList<ChatMessageInfo>>> entry = msgList.entrySet();
            for (Map.Entry<Long, ArrayList<ChatMessageInfo>> m : entry) {
                long key = m.getKey();
                ArrayList<ChatMessageInfo> infos = m.getValue();

                if (infos != null) {
                    for (ChatMessageInfo info : infos) {
                        if (info != null) {
                            TimedMessage msg = new TimedMessage(key, info);
                            list.add(msg);
                        }
                    }
                }

            }
        }
        return list;
    }

    // Sends the receipts in batches of at most 64 ids.
    private void deleteMsgIds(ArrayList<Long> mIds) {
        // With 150 ids, length is 64, then 150-64 = 86 capped to 64, then 150-128 = 22, so three
        // receipts go out. The size is reread on each pass, so the list must not change meanwhile.
        int count = 0;
        int length = 0;
        Iterator<Long> it = mIds.iterator();
        while (it.hasNext()) {
            length = mIds.size() - count;
            if (length > 64)
                length = 64;
            long[] ids = new long[length];
            for (int i = 0; i < length; i++) {
                ids[i] = it.next().longValue();
            }
            count += length;

            GroupChatNetwork.sendOfflineMsgReceipt(ids);
        }
    }

    @Override
    public void onIdListFailed() {
        unregisterAll();
        if (listener != null)
            listener.onFinished();
    }

    @Override
    public void onUidsLoaded(ArrayList<Long> uids) {
        // Only the joined group is fetched; every other returned id gets a receipt at once,
        // without its content being fetched.
        boolean started = false;
        if (uids != null && uids.size() != 0) {
            long groupId = GroupListProvider.getJoinGroupId();
            if (groupId != 0 && uids.contains(groupId)) {
                // groupId is boxed to a Long here, so this removes that value, not an index.
                uids.remove(groupId);
                ArrayList<Long> ids = new ArrayList<Long>();
                ids.add(groupId);
                idControl.start(ids);
                started = true;
            }

            if (uids.size() > 0)
                deleteMsgIds(uids);
        }
        // Without the joined group no stage follows, so the chain ends here.
        if (!started)
            onUidsFailed();
    }

    @Override
    public void onIdListLoaded(HashMap<Long, ArrayList<OfflineMsgInfo>> idList) {
        contentControl.start(idList);
    }

    @Override
    public void onContentLoaded(HashMap<Long, ArrayList<OfflineMsgInfo>> msgidMap, HashMap<Long, ArrayList<ChatMessageInfo>> msgList) {
        Logger.debug(TAG, String.valueOf(msgList));
        // Infos left in msgidMap are saved with flag 1 before dispatch.
        ArrayList<TimedMessage> notDisplayedList = toMessageList(msgidMap);
        if (notDisplayedList != null && notDisplayedList.size() != 0)
            ChatDbFacade.saveMessages(notDisplayedList, 1);

        ArrayList<TimedMessage> revList = buildRevList(msgList);
        Logger.debug(TAG, String.format("revList:%d", revList.size()));
        // Type 7 items are dispatched as received, with false. Other items use the stored copy
        // found by chat id and message id, or else the received one with true.
        for (ChatItem msg : revList) {
            if (msg != null) {
                if (msg.getMsgType() == 7) {
                    new ChatItemTask(msg, false).dispatch();
                } else {
                    ChatItem disMsg = ChatDbFacade.queryMessageByPeer(msg.getChatId(), msg.getMsgId(), 1);
                    if (disMsg != null) {
                        new ChatItemTask(disMsg).dispatch();
                    } else {
                        new ChatItemTask(msg, true).dispatch();
                    }
                }
            }
        }

        // Receipts go out for the group ids, the keys of msgidMap, only after dispatch.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (Map.Entry<Long, ArrayList<OfflineMsgInfo>> m : msgidMap.entrySet()) {
            ids.add(m.getKey().longValue());
        }
        deleteMsgIds(ids);
        unregisterAll();
        if (listener != null)
            listener.onFinished();
    }

    @Override
    public void onContentFailed() {
        unregisterAll();
        if (listener != null)
            listener.onFinished();
    }

    @Override
    public void onUidsFailed() {

        unregisterAll();
        if (listener != null)
            listener.onFinished();
    }

    /**
     * Stops all three controls from receiving events and drops their callbacks, which ends this
     * manager's run.
     */
    public void unregisterAll() {
        uIdControl.unregister();
        idControl.unregister();
        contentControl.unregister();
    }

    /**
     * Later stages follow only from the callbacks.
     */
    public void loadOfflineUids() {
        uIdControl.requestUids();
    }
}
