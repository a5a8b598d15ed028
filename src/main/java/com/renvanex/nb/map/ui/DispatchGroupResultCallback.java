/*
 * Shows an empty-result tip when the list is null or empty. In every case it then passes the list
 * to the nearby adapter and calls notifyDataSetChanged.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.R;

import java.util.List;

/**
 * 显示候选结果
 */
class DispatchGroupResultCallback implements bolts.Continuation<List, Void> {

    final DispatchGroupActivity activity;

    DispatchGroupResultCallback(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void then(bolts.Task<List> t) {
        List list = t.getResult();
        if (list == null || list.isEmpty()) {
            activity.tipView.setText(R.string.location_query_empty);
        }
        activity.nearbyAdapter.setItems(list);
        activity.nearbyAdapter.notifyDataSetChanged();
        return null;
    }
}
