/*
 * Receives the group list for the current address and keeps its data on the view for
 * ItemsBuildCallable to merge with the geocoded places. It returns the list-building task, so the
 * chain ends only after the adapter is refilled.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.webapi.WebApiStruct;

class GroupListCallback implements Continuation {

    final RelocateGroupView owner;

    GroupListCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    public Task onGroupListLoaded(Task task) {
        WebApiStruct.WebGroupListResult result = (WebApiStruct.WebGroupListResult) task.getResult();
        Logger.debug("RelocateGroupView", result.toString());
        owner.groupListData = result.getData();
        return owner.loadListAsync();
    }

    @Override
    public Object then(Task task) {
        return onGroupListLoaded(task);
    }
}
