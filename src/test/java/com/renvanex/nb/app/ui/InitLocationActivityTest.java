package com.renvanex.nb.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.settings.ContactConfig;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static com.renvanex.stubs.StandIns.locateAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First-run setup against the HTTP replacement server: register, locate, reverse
 * geocode, the city's group, join, main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InitLocationActivityTest {
    /** Peking University, Haidian District, Beijing (a place of the server's table). */
    private static final double LAT = 39.9869, LNG = 116.3059;

    @Rule
    public final StandIns standIns = StandIns.httpAndChat();

    /**
     * Lets the app's start finish binding its core service, as the splash and guide screens do
     * before the setup screen opens.
     */
    private static void startApp() throws InterruptedException {
        assertTrue(runUntil(() -> CoreServiceConnection.getInstance().getAudioEngine() != null, 10));
    }

    private static String failText(InitLocationActivity activity) {
        View failTip = activity.findViewById(R.id.failTip);
        return failTip.getVisibility() == View.VISIBLE
                ? ((TextView) activity.findViewById(R.id.tvFailTip)).getText().toString() : null;
    }

    @Test
    public void newUserIsRegisteredLocatedAndTakenToTheGroupOfTheCity() throws Exception {
        locateAt(LAT, LNG);
        LoginHelper.clearSession();
        startApp();
        InitLocationActivity activity = Robolectric.buildActivity(InitLocationActivity.class).setup().get();
        Intent[] next = new Intent[1];

        assertTrue(runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || failText(activity) != null, 60));

        assertNull(failText(activity));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(LoginHelper.isLoggedIn());
        long gid = next[0].getLongExtra("uId", 0);
        assertEquals(1, next[0].getIntExtra("threadType", 0));
        assertEquals(gid, GroupListProvider.getJoinGroupId());
        assertEquals("Beijing", GroupInfoCache.getOrCreate(gid).getData().getName());
        assertTrue(ContactConfig.getInstance().getStringConfig("location_value", "")
                .contains("Haidian District"));
    }

    @Test
    public void refusedRegisterShowsTheNetworkFailure() throws Exception {
        locateAt(LAT, LNG);
        LoginHelper.clearSession();
        standIns.http().webApi.setRegisterOpen(false);
        startApp();
        InitLocationActivity activity = Robolectric.buildActivity(InitLocationActivity.class).setup().get();

        // The activity waits up to 30 s for a login before it gives up.
        assertTrue(runUntil(() -> failText(activity) != null, 45));

        assertEquals(activity.getString(R.string.network_unavailable), failText(activity));
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void placeWithoutAddressShowsTheRetryTip() throws Exception {
        locateAt(20.0, 128.0); // the Philippine Sea: no city of the table
        Accounts.Account account = Accounts.register("test phone");
        LoginHelper.saveSession(account.imid, account.token);
        startApp();
        InitLocationActivity activity = Robolectric.buildActivity(InitLocationActivity.class).setup().get();

        assertTrue(runUntil(() -> failText(activity) != null, 20));

        assertEquals(activity.getString(R.string.location_click_retry), failText(activity));
        assertTrue(standIns.http().received("/webapi/getGroup").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
