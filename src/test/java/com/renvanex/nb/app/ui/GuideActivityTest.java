package com.renvanex.nb.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renvanex.nb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide of the first open: its pages are swiped through and the last one's button leads to
 * the location setup.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static void swipeTo(GuideActivity guide, int page) {
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(page, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The screen is made anew by the system (a rotation) on the last page; it starts again. */
    @Test
    public void theGuideMadeAnewStillLeadsToTheSetup() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int page = 1; page < 4; page++) {
            swipeTo(controller.get(), page);
        }

        controller.recreate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        GuideActivity guide = controller.get();
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.viewpager)).getCurrentItem());
        for (int page = 1; page < 4; page++) {
            swipeTo(guide, page);
        }
        guide.findViewById(R.id.image3).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(InitLocationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
