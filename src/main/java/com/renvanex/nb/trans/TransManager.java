/*
 * Tracks pending transactions by id, each with a creation time and a timeout in seconds,
 * optionally placing them in a group and counting pending entries per transaction type. addTrans
 * records an entry and asks the owning TimerThread to schedule a check. Each check walks every
 * entry, fires the callback of any whose age exceeds its timeout, and then removes it. The check
 * reports whether anything was pending, so the thread keeps polling only while there is work.
 */
package com.renvanex.nb.trans;

import com.renvanex.nb.log2.Logger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransManager {
    private static final String TAG = "CYpvPiS5AizOdMoWPZIZYFkwInLsgDIp";
    //事务id
    private long nextId = 1;
    private byte enabled = 1;

    private TimerThread thread;

    public TransManager(TimerThread thread) {
        this.thread = thread;
    }

    //待处理的事务
    private ConcurrentHashMap pendingTrans = new ConcurrentHashMap<Long, TransInfo>();

    //报文类型计数
    private ConcurrentHashMap transTypeCount = new ConcurrentHashMap<Integer, Integer>();

    private HashMap groupCache = new HashMap<Long, TransGroup>();

    private ConcurrentHashMap groups = new ConcurrentHashMap<Long, TransGroup>();

    /**
     * synchronized because the get-then-put increment is not atomic on ConcurrentHashMap alone.
     * Example: type 3 absent gives 1, and a second call gives 2.
     */
    private synchronized void incrTransType(int uTransType) {
        Logger.info(TAG, "incrTransType uTransType:" + uTransType);
        Integer cnt = (Integer) transTypeCount.get(uTransType);
        int newCount = 1;
        if (cnt != null) {
            newCount += cnt;
        }
        transTypeCount.put(uTransType, newCount);
    }

    /**
     * Returns false if the group is unknown (logged) or if the id was already in the set.
     */
    private boolean addTransToGroup(long transId, long transGroupId) {
        TransGroup group = (TransGroup) groups.get(transGroupId);
        if (group != null) {
            return group.transIds.add(transId);
        } else {
            Logger.error(TAG, "addTransToGroup error transId=" + transId + " transGroupId=" + transGroupId);
            return false;
        }
    }

    /**
     * Counters are decremented but never removed, so they can reach zero or go below it; returns
     * false only when the type was never counted.
     */
    private synchronized boolean descTransType(int uTransType) {
        Logger.info(TAG, "descTransType uTransType:" + uTransType);
        Integer cnt = (Integer) transTypeCount.get(uTransType);
        if (cnt != null) {
            int newCount = cnt - 1;
            transTypeCount.put(uTransType, newCount);
            return true;
        } else {
            return false;
        }
    }

    private boolean removeTransFromGroup(long transId, long transGroupId) {
        TransGroup group = (TransGroup) groups.get(transGroupId);
        if (group != null) {
            boolean removed = group.transIds.remove(transId);
            // Membership is cleaned up before the group is dropped, so closeWhenEmpty acts only on
            // the removal that empties the set.
            if (removed && group.closeWhenEmpty && group.transIds.isEmpty()) {
                removeGroup(transGroupId);
            }
            if (!removed) {
                Logger.error(TAG, "removeTransFromGroup no trans" + " transId=" + transId + " transGroupId=" + transGroupId);
            }
            return removed;
        } else {
            return false;
        }
    }

    /**
     * synchronized so concurrent callers get distinct ids. 0 is never returned, which TimeoutTask
     * relies on to mean "no transaction"; after Long.MAX_VALUE - 1 the next id is 1.
     */
    public synchronized long nextTransId() {
        if (nextId >= Long.MAX_VALUE) {
            nextId = 1;
        }
        return nextId++;
    }

    public void addTrans(long transId, int transType, int transGroupId, Object data, int timeout,
                         TimeoutListener callback, long groupId) {
        // With more than 5000 entries pending the transaction is logged and dropped, so its
        // callback never fires. At exactly 5000 it is still accepted.
        if (pendingTrans.size() > 5000) {//保护
            Logger.error(TAG, "AddTrans pending Trancation " + pendingTrans.size());
            return;
        }
        TransInfo info = new TransInfo();
        info.transId = transId;
        info.groupId = groupId;
        info.uTransType = transType;
        info.transGroupId = transGroupId;
        info.createTime = TimeUtils.currentTimeSeconds();
        info.data = data;
        info.timeoutSeconds = timeout;
        info.callback = callback;
        // groupId 0 means no group membership; transGroupId is stored separately and only passed
        // back to the callback.
        if (groupId != 0) {
            addTransToGroup(transId, groupId);
        }
        incrTransType(transType);
        pendingTrans.put(transId, info);
        // Arms the timer thread's polling, which stops itself once a check finds nothing pending.
        thread.scheduleCheck();
    }

    public void addTrans(long transId, int timeout, TimeoutListener callback) {
        // Short form: type 0, no group, no payload.
        addTrans(transId, 0, 0, null, timeout, callback, 0);
    }

    public boolean removeTrans(long transId) {
        return removeTrans(transId, 0);
    }


    public boolean removeTrans(long transId, int transType) {
        TransInfo info = (TransInfo) pendingTrans.get(transId);
        if (info != null) {
            long groupId = info.groupId;
            if (groupId != 0) {
                removeTransFromGroup(transId, groupId);
            }
            pendingTrans.remove(transId);
            // The counter decremented is the one for the transType argument, not the type stored
            // on the entry. checkTimeouts passes the stored type, while the one-argument overload
            // passes 0.
            boolean result = descTransType(transType);
            return result;
        } else {
            return false;
        }
    }

    public void removeGroup(long transGroupId) {
        groups.remove(transGroupId);
    }

    public boolean checkTimeouts() {
        boolean hasValid = false;
        Iterator itr = pendingTrans.entrySet().iterator();
        // hasValid reflects the size before any expiry, so a check that expires the last entry
        // still returns true. The next tick, 500 ms later, then finds nothing and stops polling.
        if (pendingTrans.size() > 0) {
            hasValid = true;
        }
        // Iteration over a ConcurrentHashMap is weakly consistent, so removing entries inside the
        // loop does not throw.
        while (itr.hasNext()) {
            TransInfo info = (TransInfo) ((Map.Entry) itr.next()).getValue();

            if (info != null) {
                // Strict comparison in whole seconds. Example: created at 100 with timeout 60, the
                // entry is not expired at 160 but is at 161.
                if ((TimeUtils.currentTimeSeconds() - info.createTime) > info.timeoutSeconds) {
                    if (info.callback != null) {
                        // The callback runs on the timer thread before removal, so the entry is
                        // still in pendingTrans while the callback executes.
                        info.callback.onTimeout(info.transId, info.uTransType, info.transGroupId, info.data);
                    }
                    removeTrans(info.transId, info.uTransType);
                    info.data = null;
                }
            }
        }
        return hasValid;
    }
}
