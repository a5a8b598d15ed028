package com.renvanex.nb.map.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.baseui.PinnedSectionListView;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.PoiAdapter;
import com.renvanex.nb.webapi.WebApiStruct;
import com.renvanex.stubs.Accounts;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.renvanex.stubs.StandIns.locateAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The relocate side menu: the groups near the device's position and the groups joined
 * before; a tapped place gets its group on the web API and is joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RelocateGroupViewTest {
    /** Peking University, Haidian District, Beijing (a place of the server's table, WGS-84). */
    static final double LAT = 39.9869, LNG = 116.3059;

    @Rule
    public final StandIns standIns = StandIns.httpAndChat();
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        account = phoneAtTheUniversity();
    }

    /**
     * The phone of the map tests: an account registered before, whose session is saved, the device
     * at the university, and the app's start done binding its core service.
     */
    static Accounts.Account phoneAtTheUniversity() throws InterruptedException {
        Accounts.Account account = Accounts.register("test phone");
        LoginHelper.saveSession(account.imid, account.token);
        locateAt(LAT, LNG);
        assertTrue(runUntil(() -> CoreServiceConnection.getInstance().getAudioEngine() != null, 10));
        return account;
    }

    /**
     * Runs the main looper in 50 ms steps until done, for at most that many seconds of real time;
     * false if it timed out.
     */
    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return true;
    }

    /** The position of the row named name whose reference is of the given kind, or -1. */
    static int rowOf(ListView list, String name, Class<?> kind) {
        List items = ((PoiAdapter) list.getAdapter()).getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            AddrItem item = (AddrItem) items.get(i);
            if (name.equals(item.getName()) && kind.isInstance(item.getReference())) {
                return i;
            }
        }
        return -1;
    }

    /** The first position after the section title named title, or -1. */
    static int sectionOf(ListView list, String title) {
        List items = ((PoiAdapter) list.getAdapter()).getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (title.equals(((AddrItem) items.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The next screen started from activity that is the main screen (a group opened), or null. */
    static Intent nextMain(android.app.Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private MainActivity open(long gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", gid);
        intent.putExtra("threadType", 1);
        intent.putExtra("connectType", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the menu at the device's position, taps the place named name, returns the group joined. */
    private long joinPlace(MainActivity main, String name) throws InterruptedException {
        main.setLoading(true); // "more places" of the new-location notice: locate the device
        PinnedSectionListView list = main.findViewById(android.R.id.list);
        assertTrue("the place listed", runUntil(() -> rowOf(list, name, BaiduJson.GeoDeCodePoi.class) >= 0, 20));
        int row = rowOf(list, name, BaiduJson.GeoDeCodePoi.class);
        list.performItemClick(null, row, row);
        Intent[] next = new Intent[1];
        assertTrue("the group opened", runUntil(() -> (next[0] = nextMain(main)) != null, 60));
        return next[0].getLongExtra("uId", 0);
    }

    @Test
    public void theMenuListsTheGroupsNearTheDeviceAndThoseJoinedBefore() throws Exception {
        MainActivity main = open(0);
        long university = joinPlace(main, "Peking University");
        assertEquals(1, standIns.http().received("/webapi/addGroup").size());
        assertEquals("Peking University", Groups.name(university));
        assertTrue(Groups.members(university).contains(account.imid));
        assertEquals(university, GroupListProvider.getJoinGroupId());

        MainActivity inGroup = open(university);
        long plaza = joinPlace(inGroup, "Zhongguancun Plaza");
        assertTrue(plaza != university);
        assertEquals(plaza, GroupListProvider.getJoinGroupId());

        // Back at the menu: the university is a group nearby now, and one joined before.
        MainActivity inPlaza = open(plaza);
        inPlaza.setLoading(false);
        PinnedSectionListView list = inPlaza.findViewById(android.R.id.list);
        String history = inPlaza.getString(R.string.history_group);
        assertTrue(runUntil(() -> rowOf(list, "Peking University", WebApiStruct.WebGroupResultData.class) >= 0
                && sectionOf(list, history) >= 0, 20));
        assertEquals("its place is not listed twice", -1, rowOf(list, "Peking University", BaiduJson.GeoDeCodePoi.class));
        assertTrue(rowOf(list, "Zhongguancun Plaza", WebApiStruct.WebGroupResultData.class) >= 0);
        int historyRow = rowOf(list, "Peking University", com.renvanex.dp.group.model.GroupInfo.class);
        assertTrue("the university among the groups joined before", historyRow > sectionOf(list, history));
        TextView label = inPlaza.findViewById(R.id.tvLocation);
        assertEquals("Peking University", label.getText().toString()); // the place nearest to the saved position
    }
}
