/*
 * On callback a() from the SlidingMenu library interface k, this re-enables chat swiping on the
 * owning MainActivity.
 */
package com.renvanex.nb.app.ui;

import com.jeremyfeinstein.slidingmenu.lib.k;

class MenuOpenListener implements k {

    final MainActivity activity;

    MenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.enableChatSwipe();
    }

}
