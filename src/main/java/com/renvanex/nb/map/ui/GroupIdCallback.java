package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;

/**
 * 取得位置标识后，到服务器获取群组列表
 *
 */
class GroupIdCallback implements i {

    final LocationDialog owner;

    GroupIdCallback(LocationDialog owner) {
        this.owner = owner;
    }

    /**
     * Stores the key before calling loadGroupInfo, which reads it. It returns that request so the
     * chain keeps going.
     */
    public j onGroupIdLoaded(j task) {

        owner.locationKey = (String) task.e();
        return owner.loadGroupInfo();
    }

    @Override
    public Object b(j task) {
        return onGroupIdLoaded(task);
    }
}
