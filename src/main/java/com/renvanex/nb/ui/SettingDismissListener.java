/*
 * When SettingActivity's popup window is dismissed, makes the activity window fully opaque again
 * (alpha 1), stores the picked hour and minute in AppConfig as the start or end of the no-disturb
 * period, and then refreshes that display.
 */
package com.renvanex.nb.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renvanex.nb.R;
import com.renvanex.nb.settings.AppConfig;

class SettingDismissListener implements PopupWindow.OnDismissListener
{

    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        // The pickers return strings; parseInt throws NumberFormatException if either one is not a
        // plain integer.
        int selectedHour = Integer.parseInt(activity.hourPicker.getSelected());
        int selectedMinute = Integer.parseInt(activity.minutePicker.getSelected());
        // Only the begin-time row writes the begin fields; any other selectedViewId writes the end
        // time.
        if(activity.selectedViewId == R.id.layout_setting_time_begin)
        {
            AppConfig.getInstance()
                .setNoDisturbBeginHour(selectedHour);
            AppConfig.getInstance()
                .setNoDisturbBeginMinute(selectedMinute);
        }
        else
        {
            AppConfig.getInstance().setNoDisturbEndHour(selectedHour);
            AppConfig.getInstance().setNoDisturbEndMinute(selectedMinute);
        }
        activity.refreshNoDisturb();
    }
}
