/*
 * Static helpers that build friend-related events and post them on the default greenrobot
 * EventBus, so any subscriber registered there receives them.
 */
package com.renvanex.dp.bus;

import com.renvanex.dp.events.ClearFriendsEvent;
import com.renvanex.dp.events.FriendInfoChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Description: shortcut methods for posting events
 */
public class EventPoster {
    
    /**
     * Posts the event with imid -1, the same value FriendInfoChangedEvent uses as its field
     * default.
     */
    public static void postDefaultFriendInfoChanged() {
        postFriendInfoChanged(-1);
    }
    
    public static void postFriendInfoChanged(long imid) {
        FriendInfoChangedEvent event = new FriendInfoChangedEvent(imid);
        EventBus.getDefault().post(event);
    }
    
    public static void postClearFriends() {
        ClearFriendsEvent event = new ClearFriendsEvent();
        EventBus.getDefault().post(event);
    }
}
