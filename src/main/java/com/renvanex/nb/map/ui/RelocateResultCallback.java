/*
 * Finishes a relocation on the UI thread and closes the progress dialog first. A successful event
 * stores the current locationValue for the next onShow, opens the group in MainActivity and closes
 * the menu. A failure shows the retry toast.
 */
package com.renvanex.nb.map.ui;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.settings.ContactConfig;

class RelocateResultCallback implements Continuation {

    final RelocateGroupView owner;

    RelocateResultCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    public Void onRelocated(Task task) {
        owner.hideProgress();
        GroupStatusEvent statusEvent = (GroupStatusEvent) task.getResult();

        long gid = 0;
        if (statusEvent.success) {
            // The event's timestamp field is what serves as the group id; an unsuccessful event
            // leaves it 0.
            gid = statusEvent.timestamp;
        }

        if (0 == gid) {
            Toast.makeText(owner.menu.getContext(), R.string.relocate_failed_retry,
                    Toast.LENGTH_SHORT).show();
        } else {
            ContactConfig.getInstance().setStringConfig("location_value", owner.locationValue);
            MainActivity.start(owner.menu.getContext(), 1, gid, 0);
            owner.closeMenu();
        }

        return null;
    }

    @Override
    public Object then(Task task) {
        return onRelocated(task);
    }
}
