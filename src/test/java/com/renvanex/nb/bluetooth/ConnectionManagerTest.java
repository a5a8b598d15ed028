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
import java.util.function.BooleanSupplier;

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

    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aFailingConnectIsBlockedAfterFiveTries() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        waitFor("service bound", () -> RemoteUserManager.getInstance().isLoaded());
        String absent = "22:33:44:55:66:77";
        ConnectionManager manager = ConnectionManager.getInstance();
        for (int i = 1; i <= 5; i++) {
            final int dials = i;
            DiscoveryManager.peekInstance().onServiceFound(absent, 15);
            waitFor("dial " + i + " failed", () -> BluetoothAir.dials(absent) == dials
                    && !manager.busy && manager.pendingRequests.isEmpty());
        }
        assertTrue(manager.isRateLimited(absent));

        DiscoveryManager.peekInstance().onServiceFound(absent, 15);
        Thread.sleep(300);
        assertEquals(5, BluetoothAir.dials(absent));

        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertFalse(manager.isRateLimited(absent));
        DiscoveryManager.peekInstance().onServiceFound(absent, 15);
        waitFor("dialled again after five minutes", () -> BluetoothAir.dials(absent) == 6);
    }
}
