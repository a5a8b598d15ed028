/*
 * Row holder for the list's refresh indicator: each bind shows the progress bar while the shared
 * ChatAdapterFlags.refreshing flag is set, and removes it otherwise.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvanex.nb.R;

/**
 * ViewHolder 刷新
 */
public class RefreshHolder extends BaseMessageHolder {

    ProgressBar progressBar;

    RefreshHolder(Activity context, ViewGroup parent) {
        super(context, parent, null);
        layoutId = R.layout.refresh_topdiv;
    }

    @Override
    public void createView() {
        super.createView();
        progressBar = (ProgressBar) itemView.findViewById(R.id.refresh_progress);
    }

    @Override
    public void bindView() {
        super.bindView();
        // The flag is read only here, so a change shows only after the row is bound again.
        if (ChatAdapterFlags.refreshing) {
            progressBar.setVisibility(View.VISIBLE);
        } else{
            progressBar.setVisibility(View.GONE);
        }
    }
}
