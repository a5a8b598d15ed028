/*
 * Runnable that posts the given object to the default greenrobot EventBus, on whichever thread
 * GroupCenter's executor runs it.
 */
package com.renvanex.dp.group;

import de.greenrobot.event.EventBus;

class PostEventRunnable implements Runnable
{
    final GroupCenter owner;

    final Object event;

    PostEventRunnable(GroupCenter info, Object obj)
    {
        this.owner = info;
        event = obj;
    }

    @Override
    public void run()
    {
        EventBus.getDefault().post(event);
    }
}
