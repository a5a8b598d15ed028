/*
 * On callback a(), sets the activity's sliding menu touch mode above to 2 and calls the group menu
 * controller's onShow. Each step is skipped when its field is null.
 */
package com.renvanex.nb.app.ui;

import com.jeremyfeinstein.slidingmenu.lib.k;

class MenuTouchResetListener implements k {

    final MainActivity activity;

    MenuTouchResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (activity.slidingMenu != null) {
            activity.slidingMenu.setTouchModeAbove(2);
        }
        if (activity.groupMenuController != null) {
            activity.groupMenuController.onShow();
        }
    }

}
