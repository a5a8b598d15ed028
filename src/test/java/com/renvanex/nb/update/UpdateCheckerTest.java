package com.renvanex.nb.update;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.ui.SettingActivity;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.stubs.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update job, as the settings screen starts it: the check asks the server (the HTTP stand-in on
 * the address of config.properties), the screen in front shows the offer, "skip" holds back the next
 * silent check, and "update" downloads the package, checks its md5 and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Rule
    public final StandIns standIns = StandIns.httpOnly();

    @Test
    public void newerVersionIsOfferedSkippedThenDownloadedVerifiedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        standIns.http().offerUpdate(AppInfo.getVersionCode() + 1, "A newer NB", apk);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.layout_setting_update).performClick();
        Dialog offer = awaitDialog(null);
        assertEquals("A newer NB", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        offer.findViewById(R.id.dialog_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(UpdateChecker.getInstance().checkUpdate(settings, true));

        settings.findViewById(R.id.layout_setting_update).performClick();
        awaitDialog(offer).findViewById(R.id.dialog_positive).performClick();

        String md5 = hex(MessageDigest.getInstance("MD5").digest(apk));
        File file = new File(StoragePaths.getDownloadPath() + md5 + ".apk");
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("installer not started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(200);
        assertEquals(app.getString(R.string.download_update_success),
                done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(UpdateChecker.getInstance().isDownloading());
    }

    /** Waits (bounded) for a dialog other than the one given, running the main looper. */
    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != previous && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no update dialog");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
