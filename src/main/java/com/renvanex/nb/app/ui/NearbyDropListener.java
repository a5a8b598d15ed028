/*
 * On callback a(), asks ChatController for the thread id of user 0 with argument 1, then notifies
 * that thread changed.
 */
package com.renvanex.nb.app.ui;

import com.renvanex.nb.chat.dispatch.ChatController;
import com.dk.view.drop.d;

class NearbyDropListener implements d {

    final MainActivity activity;

    NearbyDropListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        long threadId = ChatController.getThreadIdByUser(0L, 1);
        ChatController.notifyThreadChanged(threadId, 1);
    }

}
