/*
 * Declares three reporting calls: events with a delta and reason, the same with an extra uid, and
 * errors.
 */
package com.renvanex.nb.service;

public interface MeshStatsReporter {

    void reportEvent(int event, long delta, int reason, String source);

    void reportEventWithExtra(int event, long delta, int reason, String source, long uid);

    void reportError(int event, long time, String reason, long from);
}
