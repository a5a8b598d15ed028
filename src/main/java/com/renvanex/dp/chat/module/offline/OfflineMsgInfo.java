/*
 * Carries one offline message's identity and ordering data as public fields. Equality and hashing
 * use only threadType, uId and msgId. So two infos that differ only in timeStamp or level are
 * equal, and a contains check treats them as one.
 */
package com.renvanex.dp.chat.module.offline;

import com.renvanex.dp.chat.message.MemberInfo;

public class OfflineMsgInfo {

    public long uId; // uid
    public int threadType; // 会话类型
    public long msgId; // 消息ID
    public long timeStamp; // 消息时间戳
    public short level;

    public OfflineMsgInfo() {
    }

    /**
     * Copies userId to uId, groupId to msgId, role to timeStamp and flags to level, and fixes
     * threadType at 1.
     */
    public OfflineMsgInfo(MemberInfo info) {
        uId = info.userId;
        threadType = 1;
        msgId = info.groupId;
        timeStamp = info.role;
        level = info.flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OfflineMsgInfo other = (OfflineMsgInfo) obj;
        if (threadType != other.threadType)
            return false;
        if (uId != other.uId)
            return false;
        if (msgId != other.msgId)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return String.format("OffLineMsgInfo [uId=%s, nThreadType=%s, uMsgId=%s, uTimeStamp=%s, sLevel=%s]", uId, threadType, msgId, timeStamp, level);
    }

    /**
     * Built from the same three fields that equals compares, so equal infos hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + threadType;
        result = prime * result + (int) (uId ^ (uId >>> 32));
        result = prime * result + (int) (msgId ^ (msgId >>> 32));
        return result;
    }
}
