package com.renvanex.nb.map.ui;

import com.renvanex.nb.log.Logger;

class SwitchLocationEditCheck implements com.b.a.i<Void, com.b.a.j<String>> {

    final SwitchLocationActivity activity;
    final String taskText;

    SwitchLocationEditCheck(SwitchLocationActivity activity, String text) {
        this.activity = activity;
        this.taskText = text;
    }

    @Override
    public com.b.a.j<String> b(com.b.a.j<Void> task) {
        String editStr = activity.searchInput.getText().toString();
        Logger.debug(SwitchLocationActivity.TAG, String.format("taskstr: %s, editstr:%s", taskText, editStr));
        com.b.a.j<String> newtask = null;
        if (taskText.equals(editStr)) {
            activity.lastQuery = taskText;
            newtask = activity.queryLocations(activity.lastQuery);
        }
        return newtask;
    }
}
