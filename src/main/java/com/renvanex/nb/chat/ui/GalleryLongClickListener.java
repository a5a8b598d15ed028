/*
 * Long-press handler for gallery pages that opens the activity's popupMenu through
 * TimePickerDialog.showDialog; host.host is the ImageGalleryActivity behind the adapter.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;

import com.renvanex.nb.baseui.TimePickerDialog;

class GalleryLongClickListener implements View.OnLongClickListener {
    final GalleryPagerAdapter host;
    
    GalleryLongClickListener(GalleryPagerAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        TimePickerDialog.showDialog(host.host, host.host.popupMenu);
        // Consumes the long click so no other handler acts on it.
        return true;
    }
    
}
