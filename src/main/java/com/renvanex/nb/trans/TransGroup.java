/*
 * Holds a group's transaction ids; with closeWhenEmpty, TransManager drops the group when its last
 * id is removed.
 */
package com.renvanex.nb.trans;

import java.util.HashSet;

public class TransGroup {

    public HashSet transIds = new HashSet<Long>();

    public boolean closeWhenEmpty;

    TransGroup() {
    }
}
