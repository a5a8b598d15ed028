package com.renvanex.nb.map.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.NewLocationChecker;
import com.renvanex.stubs.Groups;
import com.renvanex.stubs.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.nextMain;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.phoneAtTheUniversity;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.rowOf;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static com.renvanex.stubs.StandIns.locateAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The new-location notice: the checker polls the position every minute; a position
 * 2 km or more from the last one that holds for more than 15 minutes raises the chat room's
 * banner, which opens the places there.
 */
@RunWith(RobolectricTestRunner.class)
// The checker stamps its fixes with System.currentTimeMillis: instrumented, it reads the
// looper's clock, which the test advances.
@Config(qualifiers = "w360dp-h640dp", instrumentedPackages = "com.renvanex.nb.map.NewLocationChecker")
public class NewLocationNoticeTest {
    /** Tiananmen Square, about 11 km from the university (WGS-84). */
    private static final double MOVED_LAT = 39.9055, MOVED_LNG = 116.3976;

    @Rule
    public final StandIns standIns = StandIns.httpAndChat();

    @Before
    public void setUp() throws Exception {
        phoneAtTheUniversity();
    }


    @Test
    public void aPositionHeldFarFromTheLastOneRaisesTheNoticeWhichLeadsToThePlacesThere() throws Exception {
        // The checker runs from the start (the setting is on by default) and keeps the first fix.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(runUntil(() -> app.getSharedPreferences(NewLocationChecker.class.getSimpleName(), 0)
                .getString("lastpos", null) != null, 10));
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("uId", 4321L);
        intent.putExtra("threadType", 1);
        intent.putExtra("connectType", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View banner = main.findViewById(R.id.layout_new_location);
        assertEquals(View.GONE, banner.getVisibility());

        locateAt(MOVED_LAT, MOVED_LNG);
        for (int minute = 1; minute <= 15; minute++) {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertEquals("no notice after " + minute + " min", View.GONE, banner.getVisibility());
        }
        // Fixes come once a minute: the one more than 15 minutes after the first far one.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView places = dialog.findViewById(android.R.id.list);
        assertTrue("the places there listed", runUntil(() -> rowOf(places, "Tiananmen Square", BaiduJson.GeoDeCodePoi.class) >= 0, 20));
        assertEquals("Tiananmen Square", ((TextView) dialog.findViewById(R.id.location_name)).getText().toString());
        assertEquals(View.GONE, banner.getVisibility());

        int row = rowOf(places, "Tiananmen Square", BaiduJson.GeoDeCodePoi.class);
        places.performItemClick(null, row, row);
        Intent[] next = new Intent[1];
        assertTrue("its group opened", runUntil(() -> (next[0] = nextMain(main)) != null, 60));
        long gid = next[0].getLongExtra("uId", 0);
        assertEquals("Tiananmen Square", Groups.name(gid));
        assertEquals(gid, GroupListProvider.getJoinGroupId());
    }
}
