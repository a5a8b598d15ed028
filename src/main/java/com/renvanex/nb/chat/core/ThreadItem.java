/*
 * Serializable record of one chat thread: ChatManager.updateConversation returns one and
 * ChatNotifier.updateThread takes one. Fields are package-private with public getters and setters.
 * A second set of storage-facing accessors aliases the same fields under column names, so a write
 * through either set changes what both report. No field is validated or given a default beyond
 * Java's zero and null.
 */
package com.renvanex.nb.chat.core;

import java.io.Serializable;

public class ThreadItem implements Serializable {

    public long getThreadId() {
        return threadId;
    }

    long threadId;

    public int getThreadType() {
        return threadType;
    }

    int threadType;

    public long getMaxMsgId() {
        return maxMsgId;
    }

    long maxMsgId;

    public long getLastReadTime() {
        return lastReadTime;
    }

    long lastReadTime;

    public String getNickname() {
        return nickname;
    }

    String nickname;

    public int getUnreadNum() {
        return unreadNum;
    }

    int unreadNum;

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    long lastMsgTime;

    public String getTitle() {
        return title;
    }

    String title;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    String avatarUrl;

    /**
     * role and memberCount get their getters further down; role is also reachable as getHiMsg.
     */
    int role;

    int memberCount;

    long sortTime;

    public long getCreateTime() {
        return createTime;
    }

    long createTime;

    public long getUpdateTime() {
        return updateTime;
    }

    long updateTime;

    public long getDeleteTime() {
        return deleteTime;
    }

    long deleteTime;

    short status;

    public short getVisibility() {
        return visibility;
    }

    short visibility;

    int version;

    // getter and setter
    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setVisibility(short visibility) {
        this.visibility = visibility;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public short getStatus() {
        return status;
    }

    public long getSortTime() {
        return sortTime;
    }

    public int getRole() {
        return role;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getVersion() {
        return version;
    }

    // Column-named accessors used by the storage DAOs (threads table). The DAO "status" column is
    // the member count, "unread_count" is createTime, "uid" is lastMsgTime and "top" is version.
    public long getId() { return threadId; }
    /**
     * id is threadId itself, so setId(7) makes getThreadId return 7.
     */
    public void setId(long id) { this.threadId = id; }
    public long getUid() { return lastMsgTime; }
    public void setUid(long uid) { this.lastMsgTime = uid; }
    /**
     * msgId is stored in maxMsgId.
     */
    public long getMsgId() { return maxMsgId; }
    public void setMsgId(long msgId) { this.maxMsgId = msgId; }
    /**
     * userId is stored in lastReadTime, so setUserId(42) makes getLastReadTime return 42.
     */
    public long getUserId() { return lastReadTime; }
    public void setUserId(long userId) { this.lastReadTime = userId; }
    /**
     * userNickName maps to title, not nickname; the nickname field is exposed as draft below.
     */
    public String getUserNickName() { return title; }
    public void setUserNickName(String userNickName) { this.title = userNickName; }
    /**
     * msgType and msgSubtype share the short fields status and visibility.
     */
    public short getMsgType() { return status; }
    public void setMsgType(short msgType) { this.status = msgType; }
    public short getMsgSubtype() { return visibility; }
    public void setMsgSubtype(short msgSubtype) { this.visibility = msgSubtype; }
    /**
     * timestamp is sortTime.
     */
    public long getTimestamp() { return sortTime; }
    public void setTimestamp(long timestamp) { this.sortTime = timestamp; }
    /**
     * sourceType is stored in the int unreadNum, so getUnreadNum reports whatever sourceType was
     * set.
     */
    public int getSourceType() { return unreadNum; }
    public void setSourceType(int sourceType) { this.unreadNum = sourceType; }
    /**
     * content is stored in avatarUrl.
     */
    public String getContent() { return avatarUrl; }
    public void setContent(String content) { this.avatarUrl = content; }
    /**
     * draft is stored in nickname.
     */
    public String getDraft() { return nickname; }
    public void setDraft(String draft) { this.nickname = draft; }
    public long getUnreadCount() { return createTime; }
    public void setUnreadCount(long unreadCount) { this.createTime = unreadCount; }
    /**
     * errorCount is stored in updateTime.
     */
    public long getErrorCount() { return updateTime; }
    public void setErrorCount(long errorCount) { this.updateTime = errorCount; }
    /**
     * hiMsg is stored in role.
     */
    public int getHiMsg() { return role; }
    public void setHiMsg(int hiMsg) { this.role = hiMsg; }
    /**
     * lastAccess is stored in deleteTime.
     */
    public long getLastAccess() { return deleteTime; }
    public void setLastAccess(long lastAccess) { this.deleteTime = lastAccess; }
    public int getTop() { return version; }
    public void setTop(int top) { this.version = top; }
}
