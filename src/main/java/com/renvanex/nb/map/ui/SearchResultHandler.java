package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.map.AddrItem;

import java.util.List;

/**
 * Fills the host adapter with the task's items, refreshes the list, then shows host.city in
 * nameView.
 */
class SearchResultHandler implements i<List<AddrItem>, Void> {
    final LocationDialog host;

    SearchResultHandler(LocationDialog host) {
        this.host = host;
    }

    @Override
    public Void b(j<List<AddrItem>> task) {
        List<AddrItem> items = task.e();
        host.adapter.setItems(items);
        host.adapter.notifyDataSetChanged();
        host.nameView.setText(host.city);
        return null;
    }
}
