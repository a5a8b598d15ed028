package com.renvanex.nb.ui;

import android.content.DialogInterface;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.app.CoreServiceConnection;

class AvatarSaveListener implements DialogInterface.OnClickListener
{

    final SettingAvatarActivity activity;

    AvatarSaveListener(SettingAvatarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Selection is zero-based, update values are one-based: column 0, row 2 sends (1, 3).
        CoreServiceConnection
            .getInstance()
            .getUserManager()
            .setAvatarInfo((byte)(activity.selectedColumn + 1), (byte)(activity.selectedRow + 1));
        // Builds the avatar picture from the new icon and colour and uploads it, then shows progress.
        OwnerCenter.getInstance().getOwnerManager().generateAvatar();
        activity.showProgress();
    }
}
