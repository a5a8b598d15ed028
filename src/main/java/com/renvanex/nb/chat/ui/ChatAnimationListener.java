/*
 * Keeps the chat's refresh animation looping while a scan runs: each time a run ends, it clears
 * the animating flag and starts another run unless the scan has reached its final state.
 */
package com.renvanex.nb.chat.ui;

import android.view.animation.Animation;

import com.renvanex.nb.mesh.RemoteUserManager;

class ChatAnimationListener implements Animation.AnimationListener {
    final ChatFragment chat;

    ChatAnimationListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared first, so the flag is false whenever the loop stops, including when no scan
        // state exists yet.
        chat.refreshAnimating = false;
        ScanState scanState = RemoteUserManager.getInstance().getChatBridge().getState();
        if (scanState != null && !(scanState instanceof ScanDoneState)) {
            chat.startRefreshAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
