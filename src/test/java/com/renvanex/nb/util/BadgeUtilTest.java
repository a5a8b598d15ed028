package com.renvanex.nb.util;

import android.app.Application;
import android.content.Intent;

import com.renvanex.nb.app.ui.WelcomeActivity;
import com.renvanex.nb.chat.dispatch.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unread badge on the app's launcher icon (Samsung launchers take it as a broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeUtilTest {

    private static Intent lastBadge(Application app) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void nearbyMessagesReceivedShowTheirCountOnTheLauncherIcon() throws Exception {
        ShadowBuild.setBrand("samsung");
        Application app = RuntimeEnvironment.getApplication();

        MessageDispatcher.dispatchRevMessage(1, 7_000_043L, "hello");
        MessageDispatcher.dispatchRevMessage(1, 7_000_043L, "still there?");

        long end = System.currentTimeMillis() + 10_000;
        while ((lastBadge(app) == null || lastBadge(app).getIntExtra("badge_count", 0) != 2)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Intent badge = lastBadge(app);
        assertEquals(2, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(WelcomeActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
