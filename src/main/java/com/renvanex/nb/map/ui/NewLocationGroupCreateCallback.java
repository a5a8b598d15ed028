/*
 * Finishes a group creation request. It dismisses progress first, then, when the event reports
 * success, takes the event's timestamp as the group id.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;

class NewLocationGroupCreateCallback implements bolts.Continuation<GroupStatusEvent, Void> {

    final NewLocationGroup group;

    NewLocationGroupCreateCallback(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public Void then(bolts.Task<GroupStatusEvent> t) {
        group.dismissProgress();
        GroupStatusEvent statusEvent = t.getResult();
        // Both an unsuccessful event and a successful one with timestamp 0 give gid 0, so both
        // take the failure branch.
        long gid = statusEvent.success ? statusEvent.timestamp : 0;
        if (gid == 0) {
            // 组创建失败时
            group.showTip(R.string.group_create_failed);
        } else {
            // 保存位置后显示组创建成功对话框
            group.saveLocation();
            group.showCreatedDialog(gid);
        }
        return null;
    }
}
