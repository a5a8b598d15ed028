/*
 * As a raw Comparator it casts both arguments to UserRemote, so an element of any other type makes
 * compare throw ClassCastException.
 */
package com.renvanex.nb.ui;

import com.renvanex.nb.user.UserRemote;

import java.util.Comparator;

/**
 * Orders remote users by connectTime, larger values first; null entries go last.
 */
public class UserRemoteComparator implements Comparator
{
    public int compareRemotes(UserRemote r1, UserRemote r2)
    {
        // The result stays 0 for equal times and for two nulls, so a stable sort keeps such
        // entries in their current order.
        int flag = 0;
        if(r1 != null && r2 != null)
        {
            // A connectTime of 500 against 300 gives -1, so the 500 entry sorts first.
            if(r1.connectTime > r2.connectTime)
            {
                flag = -1;
            }
            else if(r1.connectTime < r2.connectTime)
            {
                flag = 1;
            }
        }
        else if(r1 != null && r2 == null)
        {
            flag = -1;
        }
        else if(r1 == null && r2 != null)
        {
            flag = 1;
        }
        return flag;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareRemotes((UserRemote)lhs, (UserRemote)rhs);
    }
}
