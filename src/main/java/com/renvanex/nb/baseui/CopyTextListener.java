/*
 * Item-click handler for a list dialog that copies a fixed string to the clipboard when the first
 * item is picked.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.content.DialogInterface;

import com.renvanex.nb.util.CommonUtils;

final class CopyTextListener implements DialogInterface.OnClickListener {
    final Context context;
    final String text;

    CopyTextListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the picked item's index; only index 0 copies, and any other index does nothing.
        switch (which) {
            case 0:
                CommonUtils.copyToClipboard(context, text);
                break;

            default:
                break;
        }
    }
}
