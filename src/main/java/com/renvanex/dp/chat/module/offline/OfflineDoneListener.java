/*
 * Signals, with no result, that an offline-message run has ended.
 */
package com.renvanex.dp.chat.module.offline;

public interface OfflineDoneListener {

    void onFinished();
}
