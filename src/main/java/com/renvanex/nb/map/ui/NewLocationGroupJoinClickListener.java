/*
 * Dialog button listener that finishes the group flow with the group id captured at construction.
 * The dialog and the pressed button are ignored.
 */
package com.renvanex.nb.map.ui;

import android.content.DialogInterface;

class NewLocationGroupJoinClickListener implements DialogInterface.OnClickListener {

    final NewLocationGroup group;
    final long groupId;

    NewLocationGroupJoinClickListener(NewLocationGroup group, long groupId) {
        this.group = group;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        group.finishWithGroup(groupId);
    }
}
