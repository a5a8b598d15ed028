/*
 * Long-press handler on the full-screen image that toggles the host's popup menu at the bottom of
 * the screen. If no popup exists yet, it first creates a plain one around menuView.
 */
package com.renvanex.nb.chat.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 图片全屏显示长按事件
 *
 *
 */
class FullScreenLongClickListener implements View.OnLongClickListener {
    final FullScreanImageActivity host;

    FullScreenLongClickListener(FullScreanImageActivity host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        //弹出菜单
        if (host.menuPopup == null) {
            host.menuPopup = new PopupWindow(host.menuView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        if (host.menuPopup.isShowing()) {
            host.menuPopup.dismiss();
        } else {
            host.menuPopup.showAtLocation(host.contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
