/*
 * Drives keyword search from the activity's input field. Before each edit the list switches back
 * to the nearby adapter. After each edit, a query of two or more characters goes to searchKeyword
 * when the network is up; otherwise the tip view shows that querying is unavailable.
 */
package com.renvanex.nb.map.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvanex.nb.R;
import com.renvanex.nb.util.NetworkUtils;

class SearchTextWatcher implements TextWatcher {
    final DispatchGroupActivity activity;

    SearchTextWatcher(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.tipView.setText(R.string.location_query_unavailable);
        }
        else {
            String query = editable.toString();
            // Empty and one-character queries do nothing, so "a" is ignored and "ab" searches.
            if (query.length() >= 2) {
                // search place when length >= 2
                activity.searchKeyword(query);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (activity.listView.getAdapter() != activity.nearbyAdapter) {
            activity.listView.setAdapter(activity.nearbyAdapter);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
