/*
 * Click listener for the save entry of FullScreanImageActivity's popup. It calls saveImage, which
 * shows its own success or failure toast, then dismisses the popup.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;

/**
 * 
 * 图片全屏显示保存图片事件
 *
 */
class SaveClickListener implements View.OnClickListener {
    final FullScreanImageActivity host;
    
    SaveClickListener(FullScreanImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.saveImage();
        if (host.menuPopup.isShowing()) {
            host.menuPopup.dismiss();
        }
    }
}
