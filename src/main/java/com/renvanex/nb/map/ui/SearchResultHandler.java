/*
 * Shows a finished search in the dialog: the task's items replace the adapter's contents, the list
 * is refreshed, and the name view shows the dialog's current city.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.map.AddrItem;

import java.util.List;

class SearchResultHandler implements Continuation<List<AddrItem>, Void> {
    final LocationDialog host;

    SearchResultHandler(LocationDialog host) {
        this.host = host;
    }

    @Override
    public Void then(Task<List<AddrItem>> task) {
        List<AddrItem> items = task.getResult();
        host.adapter.setItems(items);
        host.adapter.notifyDataSetChanged();
        host.nameView.setText(host.city);
        return null;
    }
}
