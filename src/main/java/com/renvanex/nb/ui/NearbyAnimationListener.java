/*
 * When the animation it listens to ends, clears NearbyListActivity's refreshing flag and then
 * calls updateView; start and repeat events are ignored.
 */
package com.renvanex.nb.ui;

import android.view.animation.Animation;

class NearbyAnimationListener implements Animation.AnimationListener
{

    final NearbyListActivity activity;

    NearbyAnimationListener(NearbyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The flag is cleared before updateView runs, so the redraw already sees refreshing as
        // false.
        this.activity.refreshing = false;
        this.activity.updateView();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
