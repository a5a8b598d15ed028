/*
 * Runs the given action on the view's Handler once a group-info sync reports success; a false
 * result does nothing, so the history rows stay as first built.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.webapi.BoolCallback;

class GroupSyncCallback implements BoolCallback {

    final RelocateGroupView owner;
    final Runnable onDone;

    GroupSyncCallback(RelocateGroupView owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    /**
     * 群信息同步完成
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            owner.handler.post(onDone);
        }
    }
}
