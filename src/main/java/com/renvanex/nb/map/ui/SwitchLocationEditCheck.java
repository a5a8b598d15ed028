/*
 * Runs a location query only if the search box still holds the text captured when the step was
 * scheduled; stale text yields null. Unlike DispatchGroupEditCheck, it also queries an empty
 * string.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.log.Logger;

class SwitchLocationEditCheck implements bolts.Continuation<Void, bolts.Task<String>> {

    final SwitchLocationActivity activity;
    final String taskText;

    SwitchLocationEditCheck(SwitchLocationActivity activity, String text) {
        this.activity = activity;
        this.taskText = text;
    }

    @Override
    public bolts.Task<String> then(bolts.Task<Void> task) {
        String editStr = activity.searchInput.getText().toString();
        Logger.debug(SwitchLocationActivity.TAG, String.format("taskstr: %s, editstr:%s", taskText, editStr));
        bolts.Task<String> newtask = null;
        if (taskText.equals(editStr)) {
            // lastQuery is set before the query starts, and SwitchLocationResultCallback clears it
            // when the results arrive.
            activity.lastQuery = taskText;
            newtask = activity.queryLocations(activity.lastQuery);
        }
        return newtask;
    }
}
