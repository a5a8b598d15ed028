package com.renvanex.nb.app.ui;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Handles groupMenu closing: restores slidingMenu touch mode 1 and notifies the chat fragment.
 */
class MenuClosedListener implements SlidingMenu.OnClosedListener {
	final MainActivity activity;

	MenuClosedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		if (activity.slidingMenu != null) {
			activity.slidingMenu.setTouchModeAbove(1);
		}
		if (activity.chatFragment != null) {
			activity.chatFragment.onGroupMenuClosed();
		}
	}
}
