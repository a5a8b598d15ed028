/*
 * Keeps pending timers in a map keyed by id. Scheduling calls ChangeListener.scheduleHeartbeat,
 * but timers expire only when some caller invokes checkTimeouts. On expiry, a timer's callback
 * runs, its TimerEvent is posted on the default EventBus, and the timer is removed. The class also
 * keeps per-type counts of timers, optional groups of timer ids, and a byte-keyed store of long
 * values that EventTimer uses to remember ids. Ids and keys come from wrapping counters that skip
 * 0, so callers can use 0 to mean none.
 */
package com.renvanex.nb.util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TimerManager {
    /**
     * Timer id to TimerEvent. As a ConcurrentHashMap, it lets checkTimeouts remove entries while
     * iterating without a ConcurrentModificationException.
     */
    private ConcurrentHashMap timers;
    /**
     * Event type to the number of timers of that type scheduled, minus those cancelled.
     */
    private ConcurrentHashMap counts;
    private long nextId = 1;
    private byte nextKey = 1;
    /**
     * Byte key to Long value. It is touched only inside synchronized methods.
     */
    private HashMap storedValues;
    private ChangeListener listener;
    private ConcurrentHashMap groups;

    public TimerManager(ChangeListener listener){
        timers = new ConcurrentHashMap();
        counts = new ConcurrentHashMap();
        storedValues = new HashMap();
        groups = new ConcurrentHashMap();

        this.listener = listener;
    }

    /**
     * Boxed counts are replaced rather than mutated. The methods are synchronized so concurrent
     * updates to the same type are not lost.
     */
    private synchronized void incrementCount(int eventType) {
        Integer count = (Integer)counts.get(eventType);

        if (count == null) {
            count = new Integer(1);
        } else {
            count = new Integer(count.intValue() + 1);
        }

        counts.put(eventType, count);
    }

    private boolean addToGroup(long timerId, long group) {
        boolean result = false;

        TimerGroup g = (TimerGroup)groups.get(group);

        if (g != null) {
            result = g.members.add(timerId);
        }

        return result;
    }

    /**
     * Returns false only when the type has no count entry yet.
     */
    private synchronized boolean decrementCount(int eventType) {
        boolean result = false;
        Integer count = (Integer)counts.get(eventType);

        if (count != null) {
            count = count -1;
            counts.put(eventType, count);
            result = true;
        }

        return result;
    }

    /**
     * Removing the last member of a closed group also removes the group from the map.
     */
    private boolean removeFromGroup(long timerId, long group) {
        boolean result = false;

        TimerGroup g = (TimerGroup)groups.get(group);

        if (g != null) {
            result = g.members.remove(timerId);

            if (result && g.closed && g.members.isEmpty()) {
                removeGroup(group);
            }

        }

        return result;
    }

    /**
     * Wraps back to 1 before Long.MAX_VALUE, so ids range from 1 to Long.MAX_VALUE - 1 and 0 is
     * never handed out.
     */
    public synchronized long nextId() {
        if (nextId >= Long.MAX_VALUE) {
            nextId = 1;
        }

        return nextId++;
    }

    /**
     * An absent key reads as 0, the same as a stored 0.
     */
    public synchronized long getValue(byte key) {
        long result = 0;

        if (storedValues.containsKey(key)) {
            result = (Long)storedValues.get(key);
        }

        return result;
    }

    public synchronized void putValue(byte key, long value) {
        storedValues.put(key, value);
    }

    /**
     * A plain timer: type 0, code 0, with no data, callback or group.
     */
    public void schedule(long id, int timeoutMs) {
        scheduleFull(id,  0,  0,  null,  timeoutMs,  null,  0);
    }

    /**
     * When the map already holds more than 5000 timers, nothing is stored and no heartbeat is
     * requested. With exactly 5000 it still adds one, so at most 5001 can be pending. A non-zero
     * group only records membership if that group already has an entry.
     */
    public void scheduleFull(long id,  int eventType,  int eventCode,  Object data,  int timeoutMs,  TimeoutListener callback,  long group) {
        if (timers.size() <= 5000) {
                TimerEvent e = new TimerEvent();
                e.id = id;
                e.group = group;
                e.type = eventType;
                e.code = eventCode;
                // Whole seconds from AppInfo. checkTimeouts compares the elapsed seconds against
                // timeoutMs.
                e.startTime = AppInfo.currentTimeSeconds();
                e.data = data;
                e.timeoutMs = timeoutMs;
                e.callback = callback;

                if (group != 0) {
                    addToGroup(id, group);
                }

                incrementCount(eventType);
                timers.put(id, e);

            listener.scheduleHeartbeat();
        }
    }

    public boolean cancel(long id) {
        return cancelTimer(id, 0);
    }

    /**
     * Cycles through 1..126, skipping 0 and wrapping before Byte.MAX_VALUE.
     */
    public synchronized byte nextKeyByte() {
        if (nextKey >= (byte)Byte.MAX_VALUE) {
            nextKey = 1;
        }

        return nextKey++;
    }

    public synchronized void removeValue(byte key) {
        storedValues.remove(key);
    }

    public void removeGroup(long group) {
        groups.remove(group);
    }

    /**
     * Unknown ids are a no-op returning false. For a known id, it returns true only if the given
     * type has a count entry.
     */
    public boolean cancelTimer(long id, int eventType) {
        boolean result = false;
        TimerEvent e = (TimerEvent)timers.get(id);

        if (e != null) {
            long group = e.group;

            if (group != 0) {
                removeFromGroup(id, group);
            }

            timers.remove(id);

            result = decrementCount(eventType);
        }

        return result;
    }

    /**
     * Returns whether any timers were pending when the check began, not whether any expired. For
     * each expired timer, the callback runs and the event is posted before the timer is removed,
     * so a handler may schedule new timers during the loop. Example: a timer started at second 100
     * with timeoutMs 60 fires on the first check at 161 or later, since the difference must exceed
     * 60.
     */
    public boolean checkTimeouts() {
        boolean result = false;
        TimerEvent e = null;
        Set entryset = timers.entrySet();
        Map.Entry entry = null;
        Iterator iterator = entryset.iterator();

        result = timers.size() > 0;

        while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
            e = (TimerEvent)(entry.getValue());

            if (e != null) {
                if (AppInfo.currentTimeSeconds() - e.startTime > e.timeoutMs) {
                    if (e.callback != null) {
                        e.callback.onTimeout(e.id, e.type, e.code, e.data);
                    }

                    EventBus.getDefault().post(e);

                    cancelTimer(e.id, e.type);

                    // Releases the data reference once the callback and the post have been made.
                    e.data = null;
                }
            }
        }

        return result;
    }
}
