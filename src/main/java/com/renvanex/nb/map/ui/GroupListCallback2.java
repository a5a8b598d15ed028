/*
 * Bolts continuation that takes the server's group list result, stores its data as the dialog's
 * groupData, and returns loadSavedGroups so the next chained step waits for the saved-group
 * search.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.webapi.WebApiStruct;

class GroupListCallback2 implements Continuation {

    final LocationDialog owner;

    GroupListCallback2(LocationDialog owner) {
        this.owner = owner;
    }

    public Task onGroupListLoaded(Task task) {

        WebApiStruct.WebGroupListResult data = (WebApiStruct.WebGroupListResult) task.getResult();
        owner.groupData = data.getData();
        return owner.loadSavedGroups();
    }

    @Override
    public Object then(Task task) {
        return onGroupListLoaded(task);
    }
}
