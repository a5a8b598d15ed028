package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.webapi.WebApiStruct;

class GroupListCallback2 implements i {

    final LocationDialog owner;

    GroupListCallback2(LocationDialog owner) {
        this.owner = owner;
    }

    /**
     * Expects a non-null result. The group data is kept on the dialog before loadSavedGroups
     * continues the chain.
     */
    public j onGroupListLoaded(j task) {

        WebApiStruct.WebGroupListResult data = (WebApiStruct.WebGroupListResult) task.e();
        owner.groupData = data.getData();
        return owner.loadSavedGroups();
    }

    @Override
    public Object b(j task) {
        return onGroupListLoaded(task);
    }
}
