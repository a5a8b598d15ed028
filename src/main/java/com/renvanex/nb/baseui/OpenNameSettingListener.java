/*
 * Dialog button handler that opens the name settings screen by passing the activity it was built
 * with to SettingNameActivity.launch.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvanex.nb.ui.SettingNameActivity;

final class OpenNameSettingListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenNameSettingListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingNameActivity.launch(activity);
    }
}
