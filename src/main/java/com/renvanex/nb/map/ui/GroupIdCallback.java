/*
 * Bolts continuation in the location dialog's chain: it stores the geocode task's String result as
 * the dialog's locationKey, then returns loadGroupInfo's task so group list loading follows.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;

/**
 * 取得位置标识后，到服务器获取群组列表
 *
 */
class GroupIdCallback implements Continuation {

    final LocationDialog owner;

    GroupIdCallback(LocationDialog owner) {
        this.owner = owner;
    }

    public Task onGroupIdLoaded(Task task) {

        owner.locationKey = (String) task.getResult();
        return owner.loadGroupInfo();
    }

    @Override
    public Object then(Task task) {
        return onGroupIdLoaded(task);
    }
}
