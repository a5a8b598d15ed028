/*
 * Positive button handler of the name save dialog; it hands off to commitName, which checks and
 * submits the edited name.
 */
package com.renvanex.nb.ui;

import android.content.DialogInterface;

class NameSaveListener implements DialogInterface.OnClickListener
{

    final SettingNameActivity activity;

    NameSaveListener(SettingNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.commitName();
    }

}
