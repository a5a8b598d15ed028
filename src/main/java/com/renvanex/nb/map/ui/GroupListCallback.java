package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.webapi.WebApiStruct;

class GroupListCallback implements i {

    final RelocateGroupView owner;

    GroupListCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    public j onGroupListLoaded(j task) {
        WebApiStruct.WebGroupListResult result = (WebApiStruct.WebGroupListResult) task.e();
        Logger.debug("RelocateGroupView", result.toString());
        // Must be set before loadListAsync, because ItemsBuildCallable merges it with the geocoded
        // rows.
        owner.groupListData = result.getData();
        return owner.loadListAsync();
    }

    @Override
    public Object b(j task) {
        return onGroupListLoaded(task);
    }
}
