package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;
import com.renvanex.stubs.bluetooth.BluetoothAir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dials to a phone that was found but isn't in range: after five failures it is left alone for five minutes. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's process-wide singletons (service side, discovery) start afresh,
// as in a new process, whatever ran before in this JVM
@Config(instrumentedPackages = "sandbox.ConnectionManagerTest")
public class ConnectionManagerTest {

    @Test
    public void aFailingConnectIsBlockedAfterFiveTries() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue("service bound", runUntil(() -> RemoteUserManager.getInstance().isLoaded(), 5));
        String absent = "22:33:44:55:66:77";
        ConnectionManager manager = ConnectionManager.getInstance();
        for (int i = 1; i <= 5; i++) {
            final int dials = i;
            DiscoveryManager.peekInstance().onServiceFound(absent, 15);
            assertTrue("dial " + i + " failed", runUntil(() -> BluetoothAir.dials(absent) == dials
                    && !manager.busy && manager.pendingRequests.isEmpty(), 5));
        }
        assertTrue(manager.isRateLimited(absent));

        DiscoveryManager.peekInstance().onServiceFound(absent, 15);
        // Another phone found after it: the connect thread takes the requests in turn, so once this
        // one's dial has failed, the blocked request has been handled (had it been queued, its dial
        // would have come first).
        String next = "22:33:44:55:66:88";
        DiscoveryManager.peekInstance().onServiceFound(next, 15);
        assertTrue("the next phone's dial failed", runUntil(() -> BluetoothAir.dials(next) == 1
                && !manager.busy && manager.pendingRequests.isEmpty(), 5));
        assertEquals(5, BluetoothAir.dials(absent));

        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertFalse(manager.isRateLimited(absent));
        DiscoveryManager.peekInstance().onServiceFound(absent, 15);
        assertTrue("dialled again after five minutes", runUntil(() -> BluetoothAir.dials(absent) == 6, 5));
    }
}
