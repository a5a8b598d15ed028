package com.renvanex.nb.app.ui;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Handles groupMenu opening by telling the current chat fragment, if there is one.
 */
class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
	final MainActivity activity;

	MenuOpenedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		if (activity.chatFragment != null) {
			activity.chatFragment.onGroupMenuOpened();
		}
	}
}
