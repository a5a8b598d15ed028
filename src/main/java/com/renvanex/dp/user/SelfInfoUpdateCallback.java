/*
 * Runs after the owner's info request completes, whatever its result: it compares the cached
 * nickname with the remote owner name, queues a nickname change when the nickname is empty or
 * differs, and then posts a clear-friends event.
 */
package com.renvanex.dp.user;

import android.text.TextUtils;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.bus.EventPoster;
import com.renvanex.nb.mesh.RemoteUserManager;

class SelfInfoUpdateCallback implements UserInfoCallback {

    final OwnerManager owner;

    SelfInfoUpdateCallback(OwnerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        FriendInfo u = OwnerCenter.getInstance().getStatusManager().getSelfInfo();
        // TextUtils.isEmpty is true for null, so the else branch only calls equals on a non-null
        // nickname. With no self info no change is queued, but the clear still runs.
        if (u != null && TextUtils.isEmpty(u.getNickName())) {
            OwnerInvoker.modifyNickname(RemoteUserManager.getInstance().getOwnerName());
        } else if (u != null && !u.getNickName().equals(RemoteUserManager.getInstance().getOwnerName())) {
            OwnerInvoker.modifyNickname(RemoteUserManager.getInstance().getOwnerName());
        }
        EventPoster.postClearFriends();
    }

}
