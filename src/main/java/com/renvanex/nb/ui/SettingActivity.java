/*
 * Settings screen that reads and writes AppConfig switches for chat notifications, location
 * notifications and a no-disturb time window, and offers an update check, an info dialog and a
 * service page. Each toggle flips the stored value, updates its switch icon and shows or hides
 * dependent rows; the no-disturb toggle writes first and lets refreshNoDisturb redraw from the
 * stored values. Times are shown as HH:mm text and the time picker is seeded by slicing that text
 * back, so the format in refreshNoDisturb and the substrings in openTimePicker must stay in step.
 * onCreate must run initViews first, since it sets the layout and binds every view field used
 * later.
 */
package com.renvanex.nb.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.PickerView;
import com.renvanex.nb.baseui.TimePickerDialog;
import com.renvanex.nb.map.NewLocationChecker;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.update.UpdateChecker;
import com.renvanex.nb.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    ImageView notifyChatIcon;
    ImageView noDisturbIcon;
    ImageView locationIcon;
    RelativeLayout noDisturbTimeLayout;
    TextView  timeBeginText;
    TextView  timeEndText;
    View      noDisturbLayout;    
    /**
     * Id of the row, begin or end, that last opened the picker; it is kept on the activity, which
     * is also what SettingDismissListener receives.
     */
    long      selectedViewId;  

    private TimePickerDialog timePickerDialog;
    PickerView hourPicker;
    PickerView minutePicker;

    /**
     * Maps a boolean to the on or off switch drawable; every toggle uses it so icon and stored
     * value agree.
     */
    private int getSwitchIcon(boolean checked) {
        return checked ? R.drawable.switch_on : R.drawable.switch_off;
    }

    /**
     * Builds the dialog once and fills the pickers with 24 hour and 60 minute entries; it must run
     * before any openTimePicker call, which uses hourPicker and minutePicker.
     */
    private void initTimePicker() {
        timePickerDialog = new TimePickerDialog(this, R.layout.layout_picker_time);
        hourPicker = (PickerView) timePickerDialog.getView(R.id.picker_hour);
        minutePicker = (PickerView) timePickerDialog.getView(R.id.picker_min);
        timePickerDialog.setOnDismissListener(new SettingDismissListener(this));
        List hourList = new ArrayList();
        int hour = 0;
        while (hour < 24) {
            // Entries are zero padded to two characters, so 7 becomes "07" and matches the
            // two-character slices openTimePicker selects.
            hourList.add(hour < 10 ? "0" + hour : "" + hour);
            hour++;
        }
        hourPicker.setData(hourList);

        List minuteList = new ArrayList();
        int min = 0;
        while (min < 60) {
            minuteList.add(min < 10 ? "0" + min : "" + min);
            min++;
        }
        minutePicker.setData(minuteList);
    }

    private void openTimePicker(long viewId) {
        selectedViewId = viewId;

        String timeStr;
        if (selectedViewId == R.id.layout_setting_time_begin)
            timeStr = timeBeginText.getText().toString();
        else
            timeStr = timeEndText.getText().toString();

        // the text has the form "HH:mm"
        if (!TextUtils.isEmpty(timeStr)) {
            // For "22:30", substring(0, 2) gives "22" and substring(3, 5) gives "30", skipping the
            // colon at index 2; non-empty text must be at least five characters long.
            hourPicker.setSelected(timeStr.substring(0, 2));
            minutePicker.setSelected(timeStr.substring(3, 5));
            // The dialog only opens when the row has text; refreshNoDisturb fills it only while
            // no-disturb is on, so with empty text nothing opens.
            TimePickerDialog.showDialog(this, timePickerDialog);
        }
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        // Runs right after startActivity so the new screen slides in from the right while the
        // caller fades; finish() plays the reverse pair.
        context.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    private void initViews() {
        setContentView(R.layout.setting);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.layout_setting_new_chat_notify).setOnClickListener(this);
        findViewById(R.id.layout_setting_new_location_notify).setOnClickListener(this);
        findViewById(R.id.layout_setting_no_disturb).setOnClickListener(this);
        findViewById(R.id.layout_setting_time_begin).setOnClickListener(this);
        findViewById(R.id.layout_setting_time_end).setOnClickListener(this);
        notifyChatIcon = (ImageView) findViewById(R.id.cb_new_chat_notify);
        boolean chatNotifyOn = AppConfig.getInstance().isNewChatNotify();
        notifyChatIcon.setImageResource(getSwitchIcon(chatNotifyOn));
        noDisturbLayout = findViewById(R.id.layout_setting_no_disturb_);
        // The no-disturb section is only shown while chat notifications are on; the chat toggle in
        // onClick keeps this in step afterwards.
        noDisturbLayout.setVisibility(chatNotifyOn ? View.VISIBLE : View.GONE);
        locationIcon = (ImageView) findViewById(R.id.cb_new_location_notify);
        locationIcon.setImageResource(getSwitchIcon(AppConfig.getInstance().isCheckLocationNotify()));
        noDisturbIcon = (ImageView) findViewById(R.id.cb_no_disturb);
        noDisturbTimeLayout = (RelativeLayout) findViewById(R.id.layout_setting_no_disturb_time);
        timeBeginText = (TextView) findViewById(R.id.tv_time_begin);
        timeEndText = (TextView) findViewById(R.id.tv_time_end);
        findViewById(R.id.layout_setting_update).setOnClickListener(this);
        findViewById(R.id.layout_setting_focus).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.setting_version,
                AppInfo.getVersionName()));
    }

    final void refreshNoDisturb() {
        // Reads the stored flag and times on each call, so it is the one place that redraws the
        // no-disturb row from AppConfig.
        boolean on = AppConfig.getInstance().isMsgNoDisturbTime();
        noDisturbIcon.setImageResource(getSwitchIcon(on));
        String time;
        if (on) {
            noDisturbTimeLayout.setVisibility(View.VISIBLE);
            int beginHour = AppConfig.getInstance().getNoDisturbBeginHour();
            int beginMinute = AppConfig.getInstance().getNoDisturbBeginMinute();
            int endHour = AppConfig.getInstance().getNoDisturbEndHour();
            int endMinute = AppConfig.getInstance().getNoDisturbEndMinute();
            // %02d pads to two digits, so a begin of 7 hours 5 minutes is shown as "07:05", the
            // form openTimePicker slices.
            time = String.format("%02d:%02d", new Object[] {
                    Integer.valueOf(beginHour), Integer.valueOf(beginMinute)
            });
            timeBeginText.setText(time);
            time = String.format("%02d:%02d", new Object[] {
                    Integer.valueOf(endHour), Integer.valueOf(endMinute)
            });
            timeEndText.setText(time);
        } else {
            // When off, only the layout is hidden; the time texts keep any earlier values.
            noDisturbTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void checkUpdateBadge() {
        // The badge shows only when the stored newest version code is strictly greater than the
        // installed one; equal codes hide it.
        if(AppConfig.getInstance().getNewVersionCode() > AppInfo.getVersionCode()) {
            findViewById(R.id.iv_update_new).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.iv_update_new).setVisibility(View.GONE);
        }
    }
    
    @Override
    public void finish() {
        // The transition override comes after super.finish() so it applies to this closing screen.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back:
            finish();
            break;
            
        case R.id.layout_setting_new_chat_notify:
            // Negates the stored value, then updates icon, config and the no-disturb section
            // together.
            boolean isNewChatOn = !AppConfig.getInstance().isNewChatNotify();
            notifyChatIcon.setImageResource(getSwitchIcon(isNewChatOn));
            AppConfig.getInstance().setNewChatNotify(isNewChatOn);
            noDisturbLayout.setVisibility(!isNewChatOn ? View.GONE : View.VISIBLE);
            break;
            
        case R.id.layout_setting_no_disturb: 
            // Stored before refreshNoDisturb, which reads it back from AppConfig to draw the icon
            // and times.
            boolean isNoDisturbOn = !AppConfig.getInstance().isMsgNoDisturbTime();
            AppConfig.getInstance().setMsgNoDisturbTime(isNoDisturbOn);
            refreshNoDisturb();
            break;
            
        case R.id.layout_setting_time_begin:
        case R.id.layout_setting_time_end:
            openTimePicker(view.getId());
            break;
        
        case R.id.layout_setting_update:
        	// A running download ends the case with a toast so no second check starts; otherwise
        	// checkUpdate runs with false.
        	if(UpdateChecker.getInstance().isDownloading()) {
        		Toast.makeText(this, R.string.check_update_already_downloading
                        , Toast.LENGTH_SHORT).show();
        		break;
        	}
            UpdateChecker.getInstance().checkUpdate(this, false);
            break;
            
        case R.id.layout_setting_new_location_notify:
            boolean isNullLocationOn = !AppConfig.getInstance().isCheckLocationNotify();
            locationIcon.setImageResource(getSwitchIcon(isNullLocationOn));
            AppConfig.getInstance().setCheckLocationNotify(isNullLocationOn);
            // Turning location notification on starts the map manager's checker and turning it off
            // stops it, so the change takes effect at once.
            NewLocationChecker checker = OwnerCenter.getInstance().getMapManager();
            if(isNullLocationOn) {
                checker.start();
            }else {
                checker.stop();
            }
            break;
            
        case R.id.layout_setting_focus:
            DialogHelper.showInfoDialog(this);
            break;
            
        case R.id.tv_service:
        	// This AppConfig is the one in the config package, not the settings one used elsewhere
        	// in this class; its serviceUrl is opened with ACTION_VIEW.
        	Uri uri = Uri.parse(com.renvanex.nb.config.AppConfig.serviceUrl);
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(intent);
    		break;
        }

        // Every click also reaches BaseActivity.onClick after the switch, including after
        // finish().
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // refreshNoDisturb needs noDisturbIcon and the time views bound by initViews;
        // initTimePicker then binds the pickers that openTimePicker needs.
        refreshNoDisturb();
        initTimePicker();
        checkUpdateBadge();
    }
}
