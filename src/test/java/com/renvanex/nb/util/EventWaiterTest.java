package com.renvanex.nb.util;

import android.app.Application;

import bolts.Task;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A request task waits on the bus for the reply its filter matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventWaiterTest {

    static class Reply {
        final String key;
        Reply(String key) { this.key = key; }
    }

    static class KeyFilter implements EventFilter {
        boolean prepared;
        public void prepare() { prepared = true; }
        public boolean matches(Object event) { return "mine".equals(((Reply) event).key); }
    }

    @Test
    public void replyPostedOnPlainBusCompletesTheWaitingTask() {
        KeyFilter filter = new KeyFilter();
        Task task = EventWaiter.await(filter, Reply.class);
        assertTrue(filter.prepared);

        EventBus.getDefault().post(new Reply("other"));
        assertNull(task.getResult());
        Reply mine = new Reply("mine");
        EventBus.getDefault().post(mine);
        assertSame(mine, task.getResult());
    }
}
