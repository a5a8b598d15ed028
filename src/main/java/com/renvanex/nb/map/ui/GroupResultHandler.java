/*
 * Handles the reply of a group web request. A result with code 0 and a non-zero gid is written
 * into the cached GroupInfo and the provider, and the dialog's loadGroup task for that gid is
 * returned so the chain goes on. Any other result hides the dialog's progress, shows a retry toast
 * and returns a null task.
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

class GroupResultHandler implements Continuation<WebApiStruct.WebGroupResult, Task> {
    final LocationDialog host;

    GroupResultHandler(LocationDialog host) {
        this.host = host;
    }

    @Override
    public Task then(Task<WebApiStruct.WebGroupResult> task) {
        WebApiStruct.WebGroupResult result = task.getResult();
        WebApiStruct.WebGroupResultData data = result.getData();
        // gid stays 0 unless the code is 0, so a non-zero code and a code-0 reply whose gid is 0
        // both take the failure branch.
        long gid = 0;
        if (result.getCode() == 0) {
            gid = result.getData().getGid();
        }

        Task loadTask = null;
        if (gid == 0) {
            // invalid result
            host.hideProgress();
            Toast.makeText(host.context, R.string.relocate_failed_retry, Toast.LENGTH_SHORT).show();
        }
        else {
            // valid group information
            GroupInfo info = GroupInfoCache.getOrCreate(gid);
            // The reply data goes into the cached GroupInfo before the provider update, so the
            // update carries the new data.
            info.setData(data);
            GroupInfoProvider.update(info);

            loadTask = host.loadGroup(gid);
        }

        return loadTask;
    }
}
