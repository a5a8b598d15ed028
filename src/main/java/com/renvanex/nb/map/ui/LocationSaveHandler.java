/*
 * Ends the relocate flow once the group status event arrives. Progress is hidden in every case. A
 * successful event with a non-zero timestamp saves the dialog's locationKey, opens the main screen
 * with that timestamp and dismisses the dialog. Any other event shows a retry toast.
 */
package com.renvanex.nb.map.ui;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.settings.ContactConfig;

class LocationSaveHandler implements Continuation<GroupStatusEvent, Void> {
    final LocationDialog host;

    LocationSaveHandler(LocationDialog host) {
        this.host = host;
    }

    @Override
    public Void then(Task<GroupStatusEvent> task) {
        host.hideProgress();
        GroupStatusEvent event = task.getResult();
        // A failed event is mapped to timestamp 0, so a failure and a zero timestamp both lead to
        // the toast.
        final long timestamp = event.success ? event.timestamp : 0;
        if (timestamp == 0) {
            Toast.makeText(host.context, R.string.relocate_failed_retry, Toast.LENGTH_SHORT).show();
        }
        else {
            // 保存群组地点
            ContactConfig.getInstance().setStringConfig("location_value", host.locationKey);
            MainActivity.start(host.context, 1, timestamp, 0);
            // 关闭对话框
            host.dialog.dismiss();
        }
        return null;
    }
}
