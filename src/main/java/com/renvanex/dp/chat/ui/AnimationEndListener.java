/*
 * Restarts the fragment's refresh animation when one ends, but only while the fragment's
 * isRefreshing flag is set and the shared manager reports that no one is logged in.
 */
package com.renvanex.dp.chat.ui;

import android.view.animation.Animation;

import com.renvanex.nb.app.NBApplication;

/**
 * 
 *动画结束后，如仍需刷新则重新开始刷新动画
 * 
 */
class AnimationEndListener implements Animation.AnimationListener {
	final ChatRoomFragment panel;

	AnimationEndListener(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void onAnimationEnd(Animation animation) {
		// 动画结束
		if (panel.isRefreshing && !NBApplication.getSharedManager().isLoggedIn()) {
			// The flag is cleared before the restart, so another restart on the next end needs
			// isRefreshing to be set true again.
			panel.isRefreshing = false;
			panel.startRefreshAnimation();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/** {@inheritDoc} */
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
