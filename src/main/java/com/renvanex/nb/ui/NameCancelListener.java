/*
 * Negative button handler of the name save dialog: it finishes SettingNameActivity without
 * committing the edited name.
 */
package com.renvanex.nb.ui;

import android.content.DialogInterface;

class NameCancelListener implements DialogInterface.OnClickListener
{

    final SettingNameActivity activity;

    NameCancelListener(SettingNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }

}
