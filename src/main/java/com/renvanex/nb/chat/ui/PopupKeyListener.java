/*
 * Key listener on the full-screen image's menu view. While the popup is showing, the menu or back
 * key dismisses it and is consumed; any other case returns false for normal handling.
 */
package com.renvanex.nb.chat.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 
 * 图片全屏显示弹出菜单监听事件
 *
 */
class PopupKeyListener implements View.OnKeyListener {
    final FullScreanImageActivity host;

    PopupKeyListener(FullScreanImageActivity host) {
        this.host = host;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && host.menuPopup.isShowing()) {
            host.menuPopup.dismiss();
            return true;
        }
        return false;
    }
}
