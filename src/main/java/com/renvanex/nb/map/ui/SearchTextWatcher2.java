/*
 * Switches SwitchLocationActivity from its history view to live place suggestions while the user
 * types. Before each edit the list is pointed at poiAdapter and the location and history headers
 * are hidden. After the edit the old results are cleared, and a new query is sent when the network
 * is up and at least two characters are present.
 */
package com.renvanex.nb.map.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.util.NetworkUtils;

class SearchTextWatcher2 implements TextWatcher {

    final SwitchLocationActivity activity;

    SearchTextWatcher2(SwitchLocationActivity owner) {
        this.activity = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping searchAdapter makes a search reply that arrives after this edit leave the list
        // alone.
        activity.searchAdapter = null;
        activity.poiAdapter.setItems(null);
        activity.poiAdapter.notifyDataSetChanged();
        activity.footerView.setVisibility(View.GONE);

        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.showTip(R.string.switch_locate_failed, false);
        } else {
            activity.hideTip();
            String keyword = s.toString();
            if (keyword.length() >= 2) {
                activity.queryLocations(keyword);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (activity.listView.getAdapter() != activity.poiAdapter) {
            activity.listView.setAdapter(activity.poiAdapter);
        }
        activity.locationLayout.setVisibility(View.GONE);
        activity.historyHeadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
