/*
 * Gives the name screen's random button a pressed look: the activity's static helpers set it to 33
 * dp on touch down and back to 41 dp on release.
 */
package com.renvanex.nb.ui;

import android.view.MotionEvent;
import android.view.View;

class NameTouchListener implements View.OnTouchListener
{

    final SettingNameActivity activity;

    NameTouchListener(SettingNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            SettingNameActivity.shrinkView(activity, activity.randomButton);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            SettingNameActivity.enlargeView(activity, activity.randomButton);
        }
        // Returning false lets the same tap still reach onClick, which applies a random name.
        return false;
    }

}
