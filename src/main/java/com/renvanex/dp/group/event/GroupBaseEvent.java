/*
 * Declares an event class with no fields and only an empty constructor.
 */
package com.renvanex.dp.group.event;

public class GroupBaseEvent {

    public GroupBaseEvent()
    {
    }

}
