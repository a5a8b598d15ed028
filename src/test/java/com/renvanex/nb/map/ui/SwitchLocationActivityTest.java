package com.renvanex.nb.map.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.LocationAdapter;
import com.renvanex.nb.map.LocationHistory;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.phoneAtTheUniversity;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.rowOf;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Place search: a place found by name in another city, its group joined from the
 * relocate menu, and the place kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SwitchLocationActivityTest {
    @Rule
    public final StandIns standIns = StandIns.httpAndChat();

    @Before
    public void setUp() throws Exception {
        phoneAtTheUniversity();
    }

    private static List items(ListView list) {
        return ((LocationAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    @Test
    public void aPlaceFoundByNameLeadsToItsGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("threadType", 1);
        intent.putExtra("connectType", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.setLoading(false);
        main.findViewById(R.id.location).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SwitchLocationActivity.class.getName(), asked.intent.getComponent().getClassName());

        SwitchLocationActivity search = Robolectric.buildActivity(SwitchLocationActivity.class, asked.intent).setup().get();
        ListView results = search.findViewById(R.id.nearby_list);
        ((EditText) search.findViewById(R.id.etInput)).setText("bund");
        assertTrue("the place found", runUntil(() -> items(results) != null && items(results).size() > 0, 10));
        AddrItem found = (AddrItem) items(results).get(0);
        assertEquals("The Bund", found.getName());
        assertTrue(found.getReference() instanceof BaiduJson.PoiItem);
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The menu now lists the groups of that place; the user takes the place itself.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ListView list = main.findViewById(android.R.id.list);
        assertTrue("the places there listed", runUntil(() -> rowOf(list, "The Bund", BaiduJson.GeoDeCodePoi.class) >= 0, 20));
        int row = rowOf(list, "The Bund", BaiduJson.GeoDeCodePoi.class);
        list.performItemClick(null, row, row);
        Intent[] next = new Intent[1];
        assertTrue("its group opened", runUntil(() -> (next[0] = RelocateGroupViewTest.nextMain(main)) != null, 60));
        long gid = next[0].getLongExtra("uId", 0);
        assertEquals("The Bund", Groups.name(gid));
        assertEquals(gid, GroupListProvider.getJoinGroupId());

        // The next search starts from the places picked before.
        SwitchLocationActivity again = Robolectric.buildActivity(SwitchLocationActivity.class, asked.intent).setup().get();
        ListView history = again.findViewById(R.id.nearby_list);
        assertTrue(runUntil(() -> items(history) != null && items(history).size() == 1, 10));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_hitory_head).getVisibility());
        history.performItemClick(null, 0, 0);
        Intent picked = shadowOf(again).getResultIntent();
        assertEquals("The Bund", picked.getStringExtra("NAME"));
        assertEquals(((LocationHistory) ((AddrItem) items(history).get(0)).getReference()).getLat(),
                picked.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(31.24, picked.getDoubleExtra("LAT", 0), 0.01);
    }
}
