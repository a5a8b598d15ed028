/*
 * Runs on the UI thread after ItemsBuildCallable: it puts the built rows into the adapter, redraws
 * the list and shows the location name that the build may have filled in.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

class ListUpdateCallback implements Continuation {

    final RelocateGroupView owner;

    ListUpdateCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 候选项准备完成
     */
    public Void onItemsReady(Task task) {
        owner.adapter.setItems((List) task.getResult());
        owner.adapter.notifyDataSetChanged();
        owner.locationText.setText(owner.locationName);
        return null;
    }

    @Override
    public Object then(Task task) {
        return onItemsReady(task);
    }
}
