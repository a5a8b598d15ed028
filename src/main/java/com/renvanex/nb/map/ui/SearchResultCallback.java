package com.renvanex.nb.map.ui;

import android.view.View;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

class SearchResultCallback implements Continuation {

    final SwitchLocationActivity activity;

    SearchResultCallback(SwitchLocationActivity owner) {
        this.activity = owner;
    }

    public Void onSearchResults(Task task) {
        List results = (List) task.getResult();

        // Null or empty results, or results after an edit dropped the history list, leave the
        // list and the history header unchanged.
        if (null != results && results.size() > 0 && activity.searchAdapter != null) {
            activity.historyHeadLayout.setVisibility(View.VISIBLE);
            activity.searchAdapter.setItems((List) task.getResult());
            activity.searchAdapter.notifyDataSetChanged();
        }

        return null;
    }

    @Override
    public Object then(Task task) {
        return onSearchResults(task);
    }
}
