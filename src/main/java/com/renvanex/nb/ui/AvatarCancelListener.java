/*
 * Dialog button handler that ends the avatar setting screen by finishing its activity, whatever
 * button index is passed.
 */
package com.renvanex.nb.ui;

import android.content.DialogInterface;

class AvatarCancelListener implements DialogInterface.OnClickListener
{
    final SettingAvatarActivity activity;

    AvatarCancelListener(SettingAvatarActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
