/*
 * Reads a group event from JSON text: group id and name, member count, sender, target, creator,
 * operation type and result.
 */
package com.renvanex.dp.chat.module;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {
    private long groupId;
    private String groupName;
    private long creatorId;
    private long fromId;
    private int memberCount;
    private int optType;
    private int result;
    private long toId;

    /**
     * Missing keys give 0 or an empty name. Text that is not JSON leaves every field at its
     * default, with a null name, after printing the stack trace.
     */
    public GroupInfo(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            this.groupId = jSONObject.optLong("groupid");
            this.groupName = jSONObject.optString("groupname");
            this.memberCount = jSONObject.optInt("member");
            this.fromId = jSONObject.optLong("fromid");
            this.toId = jSONObject.optLong("toid");
            this.creatorId = jSONObject.optLong("creatorid");
            this.optType = jSONObject.optInt("opttype");
            this.result = jSONObject.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public long getFromId() {
        return this.fromId;
    }

    public long getToId() {
        return this.toId;
    }
}
