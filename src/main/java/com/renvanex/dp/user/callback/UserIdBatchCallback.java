/*
 * Callback to clear all entries or receive a batch of ids.
 */
package com.renvanex.dp.user.callback;

public interface UserIdBatchCallback {
    void clearAll();

    void fetchIds(long[] ids);
}
