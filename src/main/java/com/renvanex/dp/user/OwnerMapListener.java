/*
 * Posts a RefreshEvent on EventBus each time the location checker reports a new location;
 * OwnerCenter.init installs it on that checker.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.events.RefreshEvent;
import com.renvanex.nb.map.OnNewLocationListener;

import de.greenrobot.event.EventBus;

class OwnerMapListener implements OnNewLocationListener {

    final OwnerCenter owner;

    OwnerMapListener(OwnerCenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNewLocation()
    {
        EventBus.getDefault().post(new RefreshEvent());
    }

}
