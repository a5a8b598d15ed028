/*
 * Holds the three child views of one nearby list row, so NearbyListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.renvanex.nb.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanex.nb.baseui.AvatarView;

class NearbyViewHolder
{

    final NearbyListActivity activity;

    public RelativeLayout layoutRoot;

    public AvatarView avatarView;

    public TextView nickView;

    NearbyViewHolder(NearbyListActivity activity)
    {
        this.activity = activity;
    }
}
