/*
 * Empty marker event, posted by EventPoster.postClearFriends on the default bus.
 */
package com.renvanex.dp.events;

public class ClearFriendsEvent {
}
