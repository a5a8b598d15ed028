/*
 * Gives the avatar screen's random-name button a pressed effect: it is shrunk through the activity
 * when a finger goes down and grown back on release.
 */
package com.renvanex.nb.ui;

import android.view.MotionEvent;
import android.view.View;

class AvatarTouchListener implements View.OnTouchListener
{

    final SettingAvatarActivity activity;

    AvatarTouchListener(SettingAvatarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.shrinkView(activity.randomNameButton);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.growView(activity.randomNameButton);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }

}
