/*
 * Fetches message bodies for offline messages, one group and one page at a time. start turns
 * per-group info lists into id lists, then fetchNext picks a group and requestContentPage sends a
 * page of its ids under a fresh timer id. onEvent(ChatHistoryPage) merges each response into
 * contentMap and then requests another page, moves to the next group, or reports success. A timer
 * firing for the current id reports failure. Only one request is outstanding at a time, tracked by
 * taskId.
 */
package com.renvanex.dp.chat.module.offline.control;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.ChatHistoryPage;
import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.message.ProtocolLimits;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.offline.OfflineContentCallback;
import com.renvanex.dp.chat.module.offline.OfflineMsgInfo;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class OfflineMsgContentControl {

    final int timeout = 60;
    /**
     * Id of the outstanding request and of its timeout timer, and responses are matched against
     * it; 0 makes the timeout handler ignore every event.
     */
    long taskId;

    OfflineContentCallback callback;
    HashMap<Long, ArrayList<OfflineMsgInfo>> infoMap = new HashMap<Long, ArrayList<OfflineMsgInfo>>();
    /**
     * Group id to the message ids still to fetch; a group is removed once all its pages are done,
     * and the run succeeds when the map is empty.
     */
    HashMap<Long, ArrayList<Long>> msgIdMap = new HashMap<Long, ArrayList<Long>>();
    HashMap<Long, ArrayList<ChatMessageInfo>> contentMap = new HashMap<Long, ArrayList<ChatMessageInfo>>();

    /**
     * Messages received for the current page; each requestContentPage resets it, and it is
     * compared with the response's total.
     */
    int receivedCount;
    /**
     * Ids of the current group not yet sent; each page removes the ids it sends from the front.
     */
    List<Long> pendingIds = new LinkedList<Long>();

    public OfflineMsgContentControl(OfflineContentCallback callback) {
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * Takes up to ProtocolLimits.maxGroupCount ids from the front of pendingIds; with that limit
     * as N, 2N+3 pending ids go out as pages of N, N and 3. The timer is armed before the request
     * goes out, so a response handled immediately can still cancel it.
     */
    private void requestContentPage(long groupId) {

        receivedCount = 0;

        int pageSize = pendingIds.size();
        if (pageSize > ProtocolLimits.maxGroupCount)
            pageSize = ProtocolLimits.maxGroupCount;

        Logger.debug("OffLineMsgContentControl", String.format("getContent pagesize: %d", pageSize));
        long ids[] = new long[pageSize];
        Iterator<Long> it = pendingIds.iterator();
        for (int i = 0; i < pageSize; i++) {
            ids[i] = it.next();
            it.remove();
        }

        TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();

        taskId = timer.nextId();
        timer.schedule(taskId, timeout);
        GroupChatNetwork.getMsgContentById(taskId, groupId, ids);

    }

    /**
     * Sorts each non-empty group list with MsgTimeComparator so ids are collected in time order,
     * skipping null infos and msgId 0; a failed sort keeps the list's order. Any other exception
     * is logged and stops the loop, keeping the groups already done.
     */
    @SuppressWarnings("unchecked")
    private void prepareFetch(HashMap<Long, ArrayList<OfflineMsgInfo>> map) {
        try {
            for (Map.Entry<Long, ArrayList<OfflineMsgInfo>> m : map.entrySet()) {
                ArrayList<OfflineMsgInfo> infos = m.getValue();
                Logger.debug("OffLineMsgContentControl", String.valueOf(infos));
                if (infos == null || infos.size() <= 0) {
                    continue;
                }

                MsgTimeComparator msgTimeComparator = new MsgTimeComparator();
                try {
                    Collections.sort(infos, msgTimeComparator);
                } catch (Exception e) {

                }

                Long groupId = m.getKey();
                ArrayList<Long> ids = new ArrayList<Long>();
                for (OfflineMsgInfo data : infos) {
                    if (data != null && data.msgId != 0) {
                        ids.add(data.msgId);
                    }
                }
                // Emptied once the ids are taken: every id's content is fetched now, so no row is
                // stored as a not-yet-loaded placeholder and each message is dispatched with it.
                infos.clear();
                infoMap.put(groupId, infos);
                msgIdMap.put(groupId, ids);
            }
        } catch (Exception e) {
            Log2.warn("OffLineMsgContentControl", "initNeedGetContentIdMap error " + e.getMessage());
        }

    }

    /**
     * Takes the first group from the map's iterator; HashMap order is unspecified, so groups go in
     * no set order. A null or empty map sends nothing and so triggers no callback.
     */
    private void fetchNext(HashMap<Long, ArrayList<Long>> msgIdMap) {

        if (msgIdMap != null && !msgIdMap.isEmpty()) {
            Iterator<Map.Entry<Long, ArrayList<Long>>> it = msgIdMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<Long, ArrayList<Long>> m = it.next();
                long groupId = m.getKey();
                ArrayList<Long> ids = m.getValue();
                pendingIds.addAll(ids);

                Logger.debug("OffLineMsgContentControl", String.format("needGetContentId: %s", pendingIds));
                requestContentPage(groupId);
            }
        }
    }

    /**
     * After this, responses and timeouts no longer reach this instance.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        callback = null;
    }

    /**
     * prepareFetch must run first because fetchNext reads the msgIdMap it fills.
     */
    public void start(HashMap<Long, ArrayList<OfflineMsgInfo>> map) {
        prepareFetch(map);
        fetchNext(msgIdMap);
    }

    /**
     * Replaces msgIdMap with the given map and leaves infoMap as it is; if the user is not logged
     * in, it fails at once without sending a request.
     */
    public void resume(HashMap<Long, ArrayList<Long>> idListMap) {
        if (!NBApplication.getSharedManager().isLoggedIn()) {
            callback.onContentFailed();
        } else {
            this.msgIdMap = idListMap;
            fetchNext(this.msgIdMap);
        }
    }

    /**
     * groupId carries the request id, and endMsgId serves as the group key. Any msgType other than
     * 1, or a startMsgId other than the logged-in user's id, fails the stage.
     */
    public void onEvent(ChatHistoryPage result) {

        if (result.groupId == taskId) {
            TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();
            timer.cancel(taskId);
            if (result.msgType != 1) {
                Log2.warn("OffLineMsgContentControl", "GroupGetOfflineMsgCountRsp error result = " + result.msgType);
                callback.onContentFailed();
                return;
            }

            if (result.startMsgId != NBApplication.getSharedManager().getImid()) {
                Log2.warn("OffLineMsgContentControl", "onGetOfflineMsgListRsp error uid = " + result.startMsgId);
                callback.onContentFailed();
                return;
            }
            // With count 0 nothing is merged and the page counts as complete.
            if (result.count != 0) {
                ArrayList<ChatMessageInfo> msglist = new ArrayList<ChatMessageInfo>();
                receivedCount += result.count;

                // Only the first count entries are read; null entries are dropped but still
                // counted in receivedCount, and pages of one group accumulate in contentMap.
                for (int i = 0; i < result.count; i++) {
                    ChatMessageInfo data = result.messages[i];
                    if (data != null) {
                        msglist.add(data);
                    }
                }

                ArrayList<ChatMessageInfo> list = contentMap.get(result.endMsgId);
                if (list == null) {
                    list = new ArrayList<ChatMessageInfo>();
                }
                list.addAll(msglist);
                contentMap.put(result.endMsgId, list);
                Log2.warn("OffLineMsgContentControl", String.format("gid: %d, getMsgList size: %d", result.endMsgId, list.size()));
            }

            // For example, a total of 30 arriving as 20 then 10 completes on the second response.
            // The next step is, in order: the same group's next page, else the next group, else
            // success.
            if (result.count == 0 || receivedCount >= result.total) {

                if (pendingIds.size() > 0) {
                    Logger.debug("OffLineMsgContentControl", String.format("getContent: %d, %d", result.endMsgId, pendingIds.size()));
                    requestContentPage(result.endMsgId);
                } else {

                    // endMsgId must equal a msgIdMap key for the group to be removed.
                    msgIdMap.remove(result.endMsgId);

                    if (msgIdMap.size() > 0) {
                        Logger.debug("OffLineMsgContentControl", String.format("getContent map"));
                        fetchNext(msgIdMap);
                    } else {
                        Logger.debug("OffLineMsgContentControl", String.format("OnGetMsgContentSuccess: %s, %s", infoMap, contentMap));
                        callback.onContentLoaded(infoMap, contentMap);
                    }
                }
            } else {
                // More responses are expected for this page, so the same task id is re-armed and
                // the wait restarts.
                Logger.debug("OffLineMsgContentControl", String.format("addTrans"));
                timer.schedule(taskId, timeout);
            }

        }
    }

    /**
     * Zeroing taskId makes a repeated timer event a no-op.
     */
    public void onEvent(TimerEvent event) {
        if (taskId != 0L && taskId == event.id) {
            taskId = 0;
            callback.onContentFailed();
        }
    }
}
