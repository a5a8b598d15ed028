/*
 * Refreshes the recent-group section after a group-info sync. Every history entry holding a
 * GroupInfo is swapped for the cached GroupInfo with the same gid, so the rows show what the sync
 * just stored, and then the adapter is rebuilt.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.nb.map.AddrItem;

import java.util.ArrayList;
import java.util.List;

class HistoryRefresher implements Runnable {

    final RelocateGroupView owner;

    HistoryRefresher(RelocateGroupView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Null or empty history skips the rebuild entirely.
        if (null != owner.historyGroups && 0 != owner.historyGroups.size()) {
            List tmp = new ArrayList();

            for (AddrItem addrItem : (List<AddrItem>) owner.historyGroups) {
                // Null entries and references other than GroupInfo are left out of the new list.
                if (null != addrItem && addrItem.getReference() instanceof GroupInfo) {
                    GroupInfo group = GroupInfoCache.getOrCreate(((GroupInfo) addrItem.getReference()).getGid());
                    tmp.add(new AddrItem(group));
                }
            }

            owner.historyGroups = tmp;

            owner.adapter.setItems(owner.buildItems());
            owner.adapter.notifyDataSetChanged();
        }
    }
}
