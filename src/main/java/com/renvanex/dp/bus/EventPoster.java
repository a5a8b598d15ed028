package com.renvanex.dp.bus;

import a.a.a.c;

import com.renvanex.dp.events.ClearFriendsEvent;
import com.renvanex.dp.events.FriendInfoChangedEvent;

/**
 * Description: shortcut methods for posting events
 */
public class EventPoster {
    
    /**
     * Posts -1, the same value FriendInfoChangedEvent uses as its field default.
     */
    public static void postDefaultFriendInfoChanged() {
        postFriendInfoChanged(-1);
    }
    
    /**
     * Each call creates a new event object; none is reused between posts.
     */
    public static void postFriendInfoChanged(long imid) {
        FriendInfoChangedEvent event = new FriendInfoChangedEvent(imid);
        c.a().c(event);
    }
    
    public static void postClearFriends() {
        ClearFriendsEvent event = new ClearFriendsEvent();
        c.a().c(event);
    }
}
