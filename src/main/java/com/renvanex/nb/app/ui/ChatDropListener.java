/*
 * When callback a() from d fires, this looks up the latest message id for the joined group and
 * notifies that thread changed, passing 1 to both calls.
 */
package com.renvanex.nb.app.ui;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.e.group.GroupListProvider;
import com.dk.view.drop.d;

class ChatDropListener implements d {

    final MainActivity activity;

    ChatDropListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        long threadId = MessageInvoke.getLatestMsgId(GroupListProvider.getJoinGroupId(), 1);
        MessageInvoke.notifyThreadChanged(threadId, 1);
    }

}
