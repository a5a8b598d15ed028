/*
 * Base for one-shot timers driven by a TimerManager. A subclass calls startTimer to get a fresh id
 * and schedule it. When the manager posts a TimerEvent with that id on the default EventBus,
 * onEvent clears the id and calls onTimeout. The instance registers itself on the bus in its
 * constructor and stays registered until cancel. nextStoredKey saves the current timer id in the
 * manager under a byte key, and getStoredValue reads such values back.
 */
package com.renvanex.nb.util;

import de.greenrobot.event.EventBus;

public abstract class EventTimer {
    private TimerManager manager;

    private byte timerKey;
    private long timerId;

    protected int intervalSeconds = 60;

    public EventTimer(TimerManager manager) {
        this.manager = manager;

        EventBus.getDefault().register(this);
    }

    protected abstract void onTimeout();

    protected final long getStoredValue(byte key) {
        return manager.getValue(key);
    }

    public void cancel() {
        EventBus.getDefault().unregister(this);
        timerId = 0;
        timerKey = 0;
    }

    protected boolean matchesTimerId(long id) {
        // A zero id means no timer is running, so a stray event with id 0 never triggers
        // onTimeout.
        return (timerId != 0 && timerId == id);
    }

    protected final long startTimer() {
        timerId = manager.nextId();
        manager.schedule(timerId,  intervalSeconds);
        return timerId;
    }

    protected final byte nextStoredKey() {
        timerKey = manager.nextKeyByte();
        manager.putValue(timerKey, timerId);
        return timerKey;
    }

    protected final void stopTimer() {
        if (timerId != 0) {
            manager.cancel(timerId);

            timerId = 0;
        }
    }

    protected final void removeStoredKey() {
        manager.removeValue(timerKey);
        timerKey = 0;
    }

    public void onEvent(TimerEvent e) {
        if (matchesTimerId(e.id)) {
            // Cleared before onTimeout so the expired id no longer matches, and onTimeout may
            // start a new timer.
            timerId = 0;

            onTimeout();
        }
    }
}
