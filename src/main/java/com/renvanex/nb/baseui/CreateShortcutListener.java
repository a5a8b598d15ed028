/*
 * Dialog button handler that asks LauncherShortcutUtils to add a home-screen shortcut to
 * WelcomeActivity in this app's package, labelled R.string.app_name with the
 * R.drawable.ic_launcher icon.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.WelcomeActivity;
import com.renvanex.nb.util.LauncherShortcutUtils;

final class CreateShortcutListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CreateShortcutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = activity.getPackageName();
        // Taken from the class object, so renaming WelcomeActivity keeps the shortcut target in
        // step.
        String className = WelcomeActivity.class.getName();
        LauncherShortcutUtils.addShortcut(activity, packageName, className, R.string.app_name, R.drawable.ic_launcher);
    }
}
