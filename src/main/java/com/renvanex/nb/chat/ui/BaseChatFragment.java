package com.renvanex.nb.chat.ui;

import android.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the two chat fragments MainActivity shows. The host reports keys and its menus; the
 * chat's session closes while the side menu covers it and opens again when the menu closes, and
 * its tips pause while either menu is open. The location chat implements the onSession and
 * onResumeTip/onPauseTip calls, the nearby chat onOpen/onClose, onMeshReady/onMeshLost and
 * handleKey: each call falls through to its counterpart unless overridden.
 */
public abstract class BaseChatFragment extends Fragment {

    /**
     * Returns true when the chat consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKey(keyCode, event);
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        return false;
    }

    public void onMenuOpened() {
        onSessionClose();
        onPauseTip();
    }

    public void onMenuClosed() {
        onSessionOpen();
        onResumeTip();
    }

    public void onGroupMenuOpened() {
        onPauseTip();
    }

    public void onGroupMenuClosed() {
        onResumeTip();
    }

    public void onSessionOpen() {
        onOpen();
    }

    public void onSessionClose() {
        onClose();
    }

    public void onResumeTip() {
        onMeshReady();
    }

    public void onPauseTip() {
        onMeshLost();
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public void onMeshReady() {
    }

    public void onMeshLost() {
    }
}
