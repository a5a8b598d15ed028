/*
 * Handles the reply to a group-creation request on the UI thread. On success the returned data is
 * written into the cached GroupInfo and published through GroupInfoProvider, and then the view
 * relocates to the new group. Otherwise the progress dialog is hidden, a retry toast is shown and
 * a null task ends the chain.
 */
package com.renvanex.nb.map.ui;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.webapi.WebApiStruct;

class CreateGroupCallback implements Continuation {

    final RelocateGroupView owner;

    CreateGroupCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    public Task createAndRelocate(Task task) {
        WebApiStruct.WebGroupResult result = (WebApiStruct.WebGroupResult) task.getResult();
        WebApiStruct.WebGroupResultData resultData = result.getData();

        Task task1 = null;
        // Stays 0 unless the code is 0, so an error code and a success reply without an id take
        // the same failure path.
        long gid = 0;

        if (0 == result.getCode()) {
            gid = resultData.getGid();
        }

        if (0 == gid) {
            owner.hideProgress();
            Toast.makeText(owner.menu.getContext(),
                    R.string.relocate_failed_retry, Toast.LENGTH_SHORT).show();
        } else {
            GroupInfo group = GroupInfoCache.getOrCreate(gid);
            group.setData(resultData);
            GroupInfoProvider.update(group);
            // 群创建成功，跳转到群
            task1 = owner.relocateToGroup(gid);
        }

        return task1;
    }

    @Override
    public Object then(Task task) {
        return createAndRelocate(task);
    }
}
