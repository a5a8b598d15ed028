/*
 * Click listener for the cancel entry of FullScreanImageActivity's popup menu; it dismisses the
 * popup if it is showing.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;

/**
 * 
 * 图片全屏显示取消事件
 *
 */
class CancelClickListener implements View.OnClickListener {
    final FullScreanImageActivity host;
    
    CancelClickListener(FullScreanImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.menuPopup.isShowing()) {
            host.menuPopup.dismiss();
        }
    }
}
