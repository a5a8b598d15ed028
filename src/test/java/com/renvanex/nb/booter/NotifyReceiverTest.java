package com.renvanex.nb.booter;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renvanex.nb.chat.notify.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mesh's status broadcast: NotifyReceiver starts NotifyService, which posts the connect notice. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    @Test
    public void theStatusBroadcastPostsTheConnectNoticeThroughTheService() {
        Application app = RuntimeEnvironment.getApplication();
        NotifyReceiver.sendStatusNotification();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The system runs the service the receiver started.
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationHelper.getInstance().CONNECT_NOTIFY_ID));
    }
}
