/*
 * Loads the saved location search history for SwitchLocationActivity as Callable work. Each stored
 * string is parsed by Gson as a LocationHistory and wrapped in an AddrItem, keeping the stored
 * order.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.LocationHistory;
import com.renvanex.nb.map.history.LocationSearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class HistoryLoadCallable implements Callable {

    final SwitchLocationActivity activity;

    HistoryLoadCallable(SwitchLocationActivity owner) {
        this.activity = owner;
    }

    public List loadHistory() {
        final List items = new ArrayList();
        final List histories = LocationSearchHistory.loadHistory();
        // One Gson instance serves every entry, and an empty history yields an empty list.
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        for (String dt : (List<String>) histories) {
            AddrItem item = new AddrItem((LocationHistory) gson
                    .fromJson(dt, LocationHistory.class));
            items.add(item);
        }

        return items;
    }

    @Override
    public Object call() {
        return loadHistory();
    }
}
