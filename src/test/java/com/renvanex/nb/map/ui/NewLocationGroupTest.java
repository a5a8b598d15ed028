package com.renvanex.nb.map.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.R;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.Groups;
import com.renvanex.stubs.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.nextMain;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.phoneAtTheUniversity;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Create group: a point picked on the map picker and named, a group made there and
 * joined; the same name again gets the "already exists" answer, whose tip joins that group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewLocationGroupTest {
    @Rule
    public final StandIns standIns = StandIns.httpAndChat();
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        account = phoneAtTheUniversity();
    }

    /** Drags the map by dx, dy pixels. */
    private static void pan(View map, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    private static MapView findMap(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = findMap(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens create-group and asks it for a place: the place search in create mode. */
    private static NewLocationGroup openCreate(ShadowActivity.IntentForResult[] asked) {
        NewLocationGroup create = Robolectric.buildActivity(NewLocationGroup.class).setup().get();
        create.findViewById(R.id.layout_location).performClick();
        asked[0] = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(SwitchLocationActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        return create;
    }

    @Test
    public void aPointPickedOnTheMapGetsANewGroupAndATakenNameTheExistingOne() throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        NewLocationGroup create = openCreate(asked);

        // No place of that name: the search offers to pick the point on the map.
        SwitchLocationActivity search = Robolectric.buildActivity(SwitchLocationActivity.class, asked[0].intent).setup().get();
        ((EditText) search.findViewById(R.id.etInput)).setText("north gate square");
        View pickOnMap = search.findViewById(R.id.unknown_location);
        assertTrue(runUntil(() -> pickOnMap.getVisibility() == View.VISIBLE, 10));
        pickOnMap.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(NewLocation.class.getName(), picker.intent.getComponent().getClassName());

        NewLocation map = Robolectric.buildActivity(NewLocation.class, picker.intent).setup().get();
        TextView district = map.findViewById(R.id.tv_dist);
        assertTrue("the device's place shown", runUntil(() -> "Haidian District".equals(district.getText().toString()), 10));
        EditText name = map.findViewById(R.id.et_addr);
        assertTrue(name.getText().length() > 0); // its street address, to edit
        pan(findMap(map.findViewById(R.id.map_container)), 0, 40); // a little further north
        assertTrue("the picked point's place shown", runUntil(() -> "Haidian District".equals(district.getText().toString())
                && name.getText().length() > 0, 10));
        name.setText("North Gate Square");
        map.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(map.isFinishing());
        Intent point = shadowOf(map).getResultIntent();
        assertTrue(point.getDoubleExtra("LAT", 0) > RelocateGroupViewTest.LAT + 0.005);
        assertNotNull(point.getStringExtra("GEOSTR"));

        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, point);
        assertTrue(search.isFinishing());
        shadowOf(create).receiveResult(asked[0].intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("North Gate Square", ((TextView) create.findViewById(R.id.tv_group_location)).getText().toString());
        // Opening the place search again and leaving it keeps the picked place.
        create.findViewById(R.id.layout_location).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) create.findViewById(R.id.et_group_name)).setText("Morning runners");
        create.findViewById(R.id.btn_done).performClick();

        Intent[] next = new Intent[1];
        assertTrue("the new group opened", runUntil(() -> (next[0] = nextMain(create)) != null, 60));
        long gid = next[0].getLongExtra("uId", 0);
        assertEquals("Morning runners", Groups.name(gid));
        assertTrue(Groups.members(gid).contains(account.imid));
        assertEquals(gid, GroupListProvider.getJoinGroupId());
        List<String> sent = standIns.http().received("/webapi/addGroup");
        assertTrue(sent.get(0), sent.get(0).contains("\"North Gate Square\"") && sent.get(0).endsWith(",4]"));

        // The same name at the same place: the group exists; its tip opens it.
        NewLocationGroup again = openCreate(asked);
        shadowOf(again).receiveResult(asked[0].intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((EditText) again.findViewById(R.id.et_group_name)).setText("Morning runners");
        again.findViewById(R.id.btn_done).performClick();
        TextView tip = again.findViewById(R.id.layout_tip);
        assertTrue(runUntil(() -> tip.getVisibility() == View.VISIBLE, 20));
        assertEquals(again.getString(R.string.group_location_existed), tip.getText().toString());
        assertNull(nextMain(again));
        tip.performClick();
        assertTrue("the existing group opened", runUntil(() -> (next[0] = nextMain(again)) != null, 60));
        assertEquals(gid, next[0].getLongExtra("uId", 0));
    }
}
