/*
 * Logs the raw string result of the previous task and returns the list that the activity's
 * parseResults builds from it as this step's result.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.log.Logger;

import java.util.List;

class DispatchGroupListQuery implements bolts.Continuation<String, List> {

    final DispatchGroupActivity activity;

    DispatchGroupListQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public List then(bolts.Task<String> t) {
        Logger.debug(DispatchGroupActivity.TAG, String.format("list: %s", t.getResult()));
        return activity.parseResults(t.getResult());
    }
}
