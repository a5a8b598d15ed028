/*
 * Asks the server which ids have offline messages and gathers them from one or more responses.
 * requestUids arms a timer under a fresh id and sends the request. onEvent(GroupInfoPage) checks
 * each response and collects new non-zero ids. It reports once the counted entries reach the
 * total, or otherwise re-arms the timer. A timer firing for the current id reports failure.
 */
package com.renvanex.dp.chat.module.offline.control;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.message.GroupInfoPage;
import com.renvanex.dp.chat.message.GroupMemberEntry;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.offline.OfflineUIdCallback;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class OfflineUIdControl {

    final int timeout = 60;
    long taskId;

    /**
     * Handed to the callback as this same list, not a copy.
     */
    ArrayList<Long> uIds = new ArrayList<Long>();

    OfflineUIdCallback callback;
    /**
     * Counts every entry received, skipped ones included, against the total carried in type;
     * requestUids does not reset it.
     */
    int receivedCount;

    public OfflineUIdControl(OfflineUIdCallback callback) {
        super();
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    private void cancelTask() {
        if (taskId != 0L) {
            TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();
            timer.cancel(taskId);
            taskId = 0;
        }
    }

    /**
     * Also cancels any armed timer and discards the id list.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        callback = null;
        uIds.clear();
        uIds = null;
        cancelTask();
    }

    public void requestUids() {
        uIds.clear();

        TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();
        taskId = timer.nextId();
        timer.schedule(taskId, timeout);
        GroupChatNetwork.getOfflineMsgCount(taskId);
    }

    public void onEvent(GroupInfoPage result) {

        // groupId carries the request id; a version other than 1, or an updateTime other than the
        // logged-in user's id, fails the stage.
        if (result.groupId == taskId) {
            TimerManager timer = BackgroundThreadManager.getInstance().getBackgroundHandler();
            timer.cancel(taskId);
            if (result.version != 1) {
                Log2.warn("OffLineUIdControl", "GroupGetOfflineMsgCountRsp error result = " + result.version);
                callback.onUidsFailed();
                return;
            }

            if (result.updateTime != NBApplication.getSharedManager().getImid()) {
                Log2.warn("OffLineUIdControl", "onGetOfflineMsgListRsp error uid = " + result.updateTime);
                callback.onUidsFailed();
                return;
            }
            if (result.count != 0) {
                receivedCount += result.count;
                for (int i = 0; i < result.count; i++) {
                    GroupMemberEntry data = result.members[i];
                    // Entries with role 0, userId 0, or an id already collected are skipped but
                    // stay counted.
                    if (data != null && data.role != 0 && data.userId != 0 && !uIds.contains(data.userId))
                        uIds.add(data.userId);
                }
            }
            // A reply with no entries and a total of 0 ends the stage with an empty list.
            if (receivedCount >= result.type) {
                taskId = 0;
                callback.onUidsLoaded(uIds);
            } else {
                // With a total of 30 sent as 20 then 10, the first response lands here; the second
                // reaches the total and reports.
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
            callback.onUidsFailed();
        }
    }
}
