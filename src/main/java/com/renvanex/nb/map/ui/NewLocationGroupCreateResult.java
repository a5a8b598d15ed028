/*
 * Handles the server reply to a create-group request. A non-zero code or gid shows a failure tip.
 * Otherwise the returned data goes into the cached GroupInfo and to GroupInfoProvider, and only a
 * group flagged as new goes on to fetchGroup. Each branch that returns null dismisses progress
 * itself, because no follow-up task is handed back to do it.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.webapi.WebApiStruct;

class NewLocationGroupCreateResult implements bolts.Continuation<WebApiStruct.WebGroupResult, bolts.Task<GroupStatusEvent>> {

    final NewLocationGroup group;

    NewLocationGroupCreateResult(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public bolts.Task<GroupStatusEvent> then(bolts.Task<WebApiStruct.WebGroupResult> t) {
        WebApiStruct.WebGroupResult result = t.getResult();
        WebApiStruct.WebGroupResultData data = result.getData();
        // groupId is written on the shared group object before the branch, so later steps read the
        // same value. data is dereferenced only when the code is 0.
        group.groupId = result.getCode() == 0 ? data.getGid() : 0;
        bolts.Task<GroupStatusEvent> newtask = null;
        if (group.groupId == 0) {
            // 组创建失败时
            group.dismissProgress();
            group.showTip(R.string.group_create_failed);
        } else {
            // 创建成功时更新组信息
            GroupInfo info = GroupInfoCache.getOrCreate(group.groupId);
            info.setData(data);
            GroupInfoProvider.update(info);
            // Only a new flag of exactly 1 continues to fetchGroup. Any other value ends the chain
            // here with a tip.
            if (data.getNew() == 1) {
                newtask = group.fetchGroup(group.groupId);
            } else {
                // 否则显示位置已存在的提示
                group.dismissProgress();
                group.showTip(R.string.group_location_existed);
            }
        }
        return newtask;
    }
}
