package com.renvanex.nb.map.ui;

import android.view.View;

import com.b.a.i;
import com.b.a.j;

import java.util.List;

class SearchResultCallback implements i {

    final SwitchLocationActivity activity;

    SearchResultCallback(SwitchLocationActivity owner) {
        this.activity = owner;
    }

    public Void onSearchResults(j task) {
        List results = (List) task.e();

        // Null or empty results, or results after an edit dropped the history list, leave the
        // list and the history header unchanged.
        if (null != results && results.size() > 0 && activity.searchAdapter != null) {
            activity.historyHeadLayout.setVisibility(View.VISIBLE);
            activity.searchAdapter.setItems((List) task.e());
            activity.searchAdapter.notifyDataSetChanged();
        }

        return null;
    }

    @Override
    public Object b(j task) {
        return onSearchResults(task);
    }
}
