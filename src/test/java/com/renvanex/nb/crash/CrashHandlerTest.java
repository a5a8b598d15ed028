package com.renvanex.nb.crash;

import com.renvanex.nb.R;
import com.renvanex.stubs.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The crash job: the handler the app installs at its start reports an uncaught exception once to
 * CRASH_URL (the HTTP stand-in), tells the user, and hands the exception on to the system's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Rule
    public final StandIns standIns = StandIns.httpOnly();

    @Test
    public void anUncaughtExceptionPostsOneReport() throws Exception {
        assertSame("not installed at the start", CrashHandler.getInstance(),
                Thread.getDefaultUncaughtExceptionHandler());
        // The system's own handler, which a phone has under the app's: here it only records.
        final List<Throwable> handedOn = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        crashOnAThread();
        List<String> reports = standIns.http().received("/crash");
        for (int i = 0; i < 50 && reports.isEmpty(); i++) {
            Thread.sleep(100);
            reports = standIns.http().received("/crash");
        }
        Thread.sleep(300);
        // The same crash again within the minute is not sent twice.
        crashOnAThread();
        Thread.sleep(1000);
        reports = standIns.http().received("/crash");
        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertTrue(report.getString("stack_trace").contains("IllegalStateException: lost the mesh"));
        assertEquals("com.renvanex.nb", report.getString("app_package"));
        assertEquals(2, handedOn.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception_notify),
                ShadowToast.getTextOfLatestToast());
    }

    private static void crashOnAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("lost the mesh");
        }, "crasher");
        thread.start();
        thread.join(5000);
    }
}
