/*
 * Record TransManager keeps for each pending transaction: its timing in seconds, its group
 * membership, its payload and its timeout callback.
 */
package com.renvanex.nb.trans;

public class TransInfo {

    public int uTransType;
    public int transGroupId;
    public long groupId;
    public long transId;
    public int createTime;
    public int timeoutSeconds;
    public Object data;
    public TimeoutListener callback;

    TransInfo() {
    }
}
