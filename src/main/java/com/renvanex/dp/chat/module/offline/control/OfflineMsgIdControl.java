/*
 * Collects offline message infos for a list of ids in pages of at most 64. start drains the given
 * list through requestIds, sending each page under a fresh timer id. onEvent(GroupDetailInfo)
 * checks each response and stores its members grouped by userId without duplicates. It then sends
 * the next page, waits for more responses, or reports idMap. A timer firing for the current id
 * reports failure.
 */
package com.renvanex.dp.chat.module.offline.control;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.GroupDetailInfo;
import com.renvanex.dp.chat.message.MemberInfo;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.offline.OfflineIdCallback;
import com.renvanex.dp.chat.module.offline.OfflineMsgInfo;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

public class OfflineMsgIdControl {

    final int timeout = 60;
    long taskId;

    OfflineIdCallback callback;
    /**
     * Ids not yet requested; start makes this the caller's own list, which requestIds empties in
     * place.
     */
    ArrayList<Long> pendingIds = new ArrayList<Long>();
    /**
     * User id to the infos stored so far; start clears it.
     */
    HashMap<Long, ArrayList<OfflineMsgInfo>> idMap = new HashMap<Long, ArrayList<OfflineMsgInfo>>();

    public OfflineMsgIdControl(OfflineIdCallback callback) {
        super();
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * Adds the member as an OfflineMsgInfo under its userId, unless an info equal by threadType,
     * uId and msgId is already there; null members are ignored.
     */
    private void storeInfo(MemberInfo info) {
        if (info != null) {
            ArrayList<OfflineMsgInfo> list = idMap.get(info.userId);
            if (list == null) {
                list = new ArrayList<OfflineMsgInfo>();
            }

            OfflineMsgInfo msgInfo = new OfflineMsgInfo(info);

            if (!list.contains(msgInfo)) {
                list.add(msgInfo);
            }

            idMap.put(info.userId, list);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        callback = null;
    }

    public void start(ArrayList<Long> uids) {
        idMap.clear();
        pendingIds = uids;
        requestIds(pendingIds);
    }

    /**
     * Sends up to 64 ids from the front of the list and removes them, so 150 ids go out as 64, 64
     * and 22. A null or empty list sends nothing and arms no timer.
     */
    public void requestIds(ArrayList<Long> ids) {
        if (ids != null && ids.size() != 0) {
            TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();

            taskId = timer.nextId();
            timer.schedule(taskId, timeout);

            int pageSize = ids.size();
            if (pageSize > 64)
                pageSize = 64;

            Iterator<Long> it = ids.iterator();
            long[] id = new long[pageSize];
            for (int i = 0; it.hasNext() && i < pageSize; i++) {
                id[i] = it.next().longValue();
                it.remove();
            }

            GroupChatNetwork.getOfflineMsgIdList(taskId, id);
        }
    }

    /**
     * groupId carries the request id; a type other than 1, or an ownerId other than the logged-in
     * user's id, fails the stage.
     */
    public void onEvent(GroupDetailInfo result) {

        if (result.groupId == taskId) {
            TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();
            timer.cancel(taskId);
            if (result.type != 1) {
                Log2.warn("OffLineMsgIdControl", "GroupGetOfflineMsgIdListRsp error result = " + result.type);
                callback.onIdListFailed();
                return;
            }

            if (result.ownerId != NBApplication.getSharedManager().getImid()) {
                Log2.warn("OffLineMsgIdControl", "GroupGetOfflineMsgIdListRsp error uid = " + result.ownerId);
                callback.onIdListFailed();
                return;
            }
            if (result.count != 0) {
                // Only the first count members are read.
                for (int i = 0; i < result.count; i++) {
                    storeInfo(result.members[i]);
                }
            }
            // When ids remain, the next page gets a new taskId; this response's timer was already
            // cancelled above.
            if (pendingIds != null && pendingIds.size() > 0) {
                requestIds(pendingIds);
            } else {
                // The callback fires only when the last response has forbidden (the end flag) set;
                // until then the timer is re-armed for the responses still to come.
                if (result.forbidden) {
                    taskId = 0;
                    callback.onIdListLoaded(idMap);
                } else {
                    timer.schedule(taskId, timeout);
                }
            }
        }
    }

    public void onEvent(TimerEvent event) {
        // A lost response fails the stage once.
        if (taskId != 0L && taskId == event.id) {
            taskId = 0;
            callback.onIdListFailed();
        }
    }

}
