package com.renvanex.nb.ui;

import android.app.NotificationManager;
import android.widget.PopupWindow;

import com.renvanex.dp.chat.cache.ThreadCacheManager;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.dp.chat.notification.ChatNotification;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;
import com.renvanex.nb.map.NewLocationChecker;
import com.renvanex.nb.settings.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: each switch changes what the app then does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the begin or end row's time picker, picks hour:00 and closes it. */
    private static void pickTime(SettingActivity activity, int row, int hour) {
        activity.findViewById(row).performClick();
        activity.hourPicker.setSelected(String.format("%02d", hour));
        activity.minutePicker.setSelected("00");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.dismiss();
    }

    /** A group message from another user arrives in a stored thread; true when it was notified. */
    private static boolean chatMessageNotified() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        MessageInfo thread = new MessageInfo();
        thread.setId(7001);
        thread.setType(1);
        thread.setSendTime(5001);
        thread.setSize(1);
        ThreadCacheManager.getInstance().saveThread(thread);
        TimedMessage message = new TimedMessage();
        message.setThreadId(7001);
        message.setFromId(200002);
        message.setMsgType((short) 1);
        message.setContent("Lunch at noon?");
        ChatNotification.getInstance().onNewMessage(message);
        // Handled once the call returns: the notice is posted, or held back for the sender's name
        // until a retry 3 s later, or not posted at all. The looper runs past that retry.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return !shadowOf(manager).getAllNotifications().isEmpty();
    }

    @Test
    public void doNotDisturbSilencesAChatNotificationInsideItsHours() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.layout_setting_no_disturb).performClick();
        assertTrue(AppConfig.getInstance().isMsgNoDisturbTime());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        pickTime(activity, R.id.layout_setting_time_begin, (hour + 1) % 24);
        pickTime(activity, R.id.layout_setting_time_end, (hour + 2) % 24);
        assertEquals(String.format("%02d:00", (hour + 1) % 24), activity.timeBeginText.getText().toString());
        assertTrue(chatMessageNotified());

        pickTime(activity, R.id.layout_setting_time_begin, (hour + 23) % 24);
        pickTime(activity, R.id.layout_setting_time_end, (hour + 1) % 24);
        assertFalse(chatMessageNotified());
    }

    @Test
    public void newLocationNoticeOffStopsTheChecker() throws Exception {
        AppConfig.getInstance().setCheckLocationNotify(true);
        NewLocationChecker checker = OwnerCenter.getInstance().getMapManager();
        // Running, as the owner's start leaves it while the notice is on.
        checker.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.layout_setting_new_location_notify).performClick();
        assertFalse(AppConfig.getInstance().isCheckLocationNotify());
        assertFalse(isChecking(checker));

        activity.findViewById(R.id.layout_setting_new_location_notify).performClick();
        assertTrue(AppConfig.getInstance().isCheckLocationNotify());
        assertTrue(isChecking(checker));
    }

    private static boolean isChecking(NewLocationChecker checker) throws Exception {
        Field checking = NewLocationChecker.class.getDeclaredField("checking");
        checking.setAccessible(true);
        return checking.getBoolean(checker);
    }

    /** Other tests run in this process after this one: the settings go back to their defaults. */
    @After
    public void tearDown() {
        AppConfig.getInstance().setMsgNoDisturbTime(false);
        AppConfig.getInstance().setCheckLocationNotify(true);
    }
}
