package com.renvanex.nb.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the random-name button on press and restores it on release.
 */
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
            // Always resizes randomNameButton, whatever view was touched.
            SettingAvatarActivity.shrinkView(activity, activity.randomNameButton);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            SettingAvatarActivity.enlargeView(activity, activity.randomNameButton);
        }
        // Returning false leaves the click to the button's own listener.
        return false;
    }

}
