package com.renvanex.nb.map.ui;

import android.widget.Toast;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.settings.ContactConfig;

class RelocateResultCallback implements i {

    final RelocateGroupView owner;

    RelocateResultCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    public Void onRelocated(j task) {
        owner.hideProgress();
        GroupStatusEvent statusEvent = (GroupStatusEvent) task.e();

        // gid stays 0 on failure. On success it is read from statusEvent.timestamp, and a 0 there
        // also counts as failure.
        long gid = 0;
        if (statusEvent.success) {
            gid = statusEvent.timestamp;
        }

        if (0 == gid) {
            Toast.makeText(owner.menu.getContext(), R.string.relocate_failed_retry,
                    Toast.LENGTH_SHORT).show();
        } else {
            // The place is saved only after a successful relocation, so onShow restores the last
            // place actually used.
            ContactConfig.getInstance().setStringConfig("location_value", owner.locationValue);
            MainActivity.start(owner.menu.getContext(), 1, gid, 0);
            owner.closeMenu();
        }

        return null;
    }

    @Override
    public Object b(j task) {
        return onRelocated(task);
    }
}
