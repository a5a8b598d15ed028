package com.renvanex.nb.map.ui;

import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;

class NewLocationGroupCreateCallback implements com.b.a.i<GroupStatusEvent, Void> {

    final NewLocationGroup group;

    NewLocationGroupCreateCallback(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public Void b(com.b.a.j<GroupStatusEvent> t) {
        // Progress is dismissed first, on success and failure alike.
        group.dismissProgress();
        GroupStatusEvent statusEvent = t.e();
        // timestamp serves as the group id only on success; a failure or a zero timestamp both
        // give 0.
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
