/*
 * On callback a() from SlidingMenu interface i, this disables chat swiping on MainActivity unless
 * the group chat is currently shown.
 */
package com.renvanex.nb.app.ui;

import com.jeremyfeinstein.slidingmenu.lib.i;

class MenuToggleListener implements i {

    final MainActivity activity;

    MenuToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (!activity.isGroupChatShown()) {
            activity.disableChatSwipe();
        }
    }

}
