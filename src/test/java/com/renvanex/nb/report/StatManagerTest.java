package com.renvanex.nb.report;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.HelpActivity;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.TimeUtil;
import com.renvanex.stubs.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The statistics job: the app's open (counted from the start) and a click on the help screen go
 * through the stats binder into the service's stat.db; once four hours have passed since the last
 * uploads, a network change sends the day's counters, the opens and the clicks to their three
 * addresses (the HTTP stand-in) and the uploaded rows are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {

    @Rule
    public final StandIns standIns = StandIns.httpOnly();

    @Test
    public void theDaysStatisticsReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        help.findViewById(R.id.help_near).performClick();

        StatDatabase db = StatManager.getInstance().statDb;
        for (int i = 0; i < 100 && (db.loadOpenRecords() == null || db.loadClickRecords() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the app's open never reached stat.db", db.loadOpenRecords());
        assertNotNull("the click never reached stat.db", db.loadClickRecords());

        int fiveHoursAgo = AppInfo.currentTimeSeconds() - 5 * 60 * 60;
        AppConfig.getInstance().setLastUploadCommonStatTime(fiveHoursAgo);
        AppConfig.getInstance().setLastUploadOpenStatTime(fiveHoursAgo);
        AppConfig.getInstance().setLastUploadClickStatTime(fiveHoursAgo);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && db.loadClickRecords() != null; i++) {
            Thread.sleep(100);
        }

        assertEquals(1, standIns.http().received("/stat/common").size());
        JSONObject common = new JSONObject(standIns.http().received("/stat/common").get(0));
        assertEquals(TimeUtil.todayDateNumber(), common.getInt("date"));
        assertEquals(1, common.getInt("start_count"));
        JSONObject open = new JSONObject(standIns.http().received("/stat/open").get(0));
        assertEquals(1, open.getJSONArray("data").length());
        assertTrue(Math.abs(AppInfo.currentTimeSeconds() - open.getJSONArray("data").getInt(0)) < 60);
        JSONObject click = new JSONObject(standIns.http().received("/stat/click").get(0)).getJSONArray("data").getJSONObject(0);
        assertEquals(32, click.getInt("clickid"));
        assertEquals(1, click.getInt("count"));
        assertTrue(db.loadCommonRecords().isEmpty());
        assertNull(db.loadOpenRecords());
        assertNull(db.loadClickRecords());
    }
}
