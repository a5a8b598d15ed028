/*
 * Handles status-type received items: start runs prepare and then completes the item. For
 * sub-types 1, 2, 3 and 6, prepare parses the content as GroupInfo, passes its to and from ids to
 * the onInit hook, and sends the group id, name and member count to the local file sync. Other
 * sub-types do nothing.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.GroupInfo;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.user.OwnerCenter;

public class StatusRevControler extends RevControler {

    public StatusRevControler(ChatItem chatItem, PlaybackCallback cb) {
        super(chatItem, cb);
    }

    @Override
    public boolean start() {
        this.prepare();
        return this.complete();
    }

    protected void prepare() {
        switch (this.session.getSubMsgType()) {
            case 1:
            case 2:
            case 3:
            case 6:
                GroupInfo group = new GroupInfo(this.session.getContent());
                this.onInit(group.getToId());
                this.onInit(group.getFromId());
                // update local group info
                OwnerCenter
                        .getInstance()
                        .getFileSync()
                        .updateGroupInfo(group.getGroupId(), group.getGroupName(),
                                group.getMemberCount());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldStop() {
        return super.shouldStop();
    }

}
