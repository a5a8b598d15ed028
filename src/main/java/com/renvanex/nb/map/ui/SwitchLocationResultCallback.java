/*
 * Shows a finished location query. It clears lastQuery, loads the list into the POI adapter,
 * refreshes the adapter and hides the tip.
 */
package com.renvanex.nb.map.ui;

import android.view.View;

import java.util.List;

class SwitchLocationResultCallback implements bolts.Continuation<List, Void> {

    final SwitchLocationActivity activity;

    SwitchLocationResultCallback(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void then(bolts.Task<List> t) {
        List list = t.getResult();
        activity.lastQuery = null;
        // The footer is shown in create mode or when the list is empty; this step never hides it
        // again.
        if (activity.createMode || list.size() == 0) {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        activity.poiAdapter.setItems(list);
        activity.poiAdapter.notifyDataSetChanged();
        activity.hideTip();
        return null;
    }
}
