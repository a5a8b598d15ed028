/*
 * Click handler for a row of the nearby list; any tap opens the download dialog on the adapter's
 * activity, whatever user the row shows.
 */
package com.renvanex.nb.ui;

import android.view.View;

import com.renvanex.nb.baseui.DialogHelper;

class NearbyItemClickListener implements View.OnClickListener
{

    final NearbyListAdapter adapter;

    NearbyItemClickListener(NearbyListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        DialogHelper.showDownloadDialog(this.adapter.activity);
    }
}
