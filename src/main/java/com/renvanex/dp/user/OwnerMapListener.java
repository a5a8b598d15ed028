package com.renvanex.dp.user;

import a.a.a.c;

import com.renvanex.dp.events.RefreshEvent;
import com.renvanex.nb.map.OnNewLocationListener;

/**
 * Posts a RefreshEvent for each new location the checker reports.
 */
class OwnerMapListener implements OnNewLocationListener {

    final OwnerCenter owner;

    OwnerMapListener(OwnerCenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNewLocation()
    {
        c.a().c(new RefreshEvent());
    }

}
