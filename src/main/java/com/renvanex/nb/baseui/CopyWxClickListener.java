/*
 * Dialog button handler that copies the R.string.wx_detail text to the clipboard, then opens
 * WeChat via CommonUtils, then passes 48 to recordClick on the core service's status holder.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.util.CommonUtils;

final class CopyWxClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CopyWxClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.copyToClipboard(activity, activity.getResources().getString(R.string.wx_detail));
        CommonUtils.openWeChat(activity);
        CoreServiceConnection.getInstance().getStatusHolder().recordClick(48);
    }
}
