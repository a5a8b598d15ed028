/*
 * Keeps a long with a deadline ten hours after setValue, measured on the boot-based
 * elapsedRealtime clock; getValue ignores expiry.
 */
package com.renvanex.dp.model2;

import android.os.SystemClock;

/**
 * Description: Holds a value that expires ten hours after it is set
 */
public class ExpiryTimer {
    private long expireTime;
    private long value;
    private final long ttl = 10 * 60 * 60 * 1000;

    public void setValue(long value) {
        this.value = value;

        // Zero clears the deadline, so isExpired reports true at once.
        if (this.value == 0) {
            this.expireTime = 0;
        } else {
            this.expireTime = SystemClock.elapsedRealtime() + ttl;
        }
    }

    public boolean isExpired() {
        return expireTime == 0 || expireTime < SystemClock.elapsedRealtime();
    }

    public long getValue() {
        return this.value;
    }
}
