/*
 * Set of timer ids. A closed group is dropped when its last member timer is cancelled.
 */
package com.renvanex.nb.util;

import java.util.HashSet;

public class TimerGroup {
    public HashSet members;
    public boolean closed;

    TimerGroup() {
        members = new HashSet();
    }

}
