package com.renvanex.nb.mesh;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.ui.NearbyListActivity;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.stubs.mesh.PeerPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby mesh over Robolectric's Bluetooth, with a stand-in phone in range: it is discovered
 * over Wi-Fi Direct, dialled over RFCOMM, its user joins through the mesh and shows in the nearby
 * list, with a connect notice (at most one in five minutes), and leaves the list when the link drops.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's process-wide singletons (service side, discovery) start afresh,
// as in a new process, whatever ran before in this JVM
@Config(instrumentedPackages = "sandbox.NearbyMeshTest")
public class NearbyMeshTest {

    @Test
    public void aPhoneInRangeIsFoundLinkedListedAndLeavesWhenTheLinkDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:00:11:22");
        assertTrue("service bound", runUntil(() -> RemoteUserManager.getInstance().isLoaded(), 5));
        PeerPhone peer = new PeerPhone("11:22:33:44:55:66", "Brave Otter", 7, 9, new File(app.getCacheDir(), "peer"));
        peer.comeNear();
        peer.advertise(15);

        NearbyListActivity nearby = Robolectric.buildActivity(NearbyListActivity.class).setup().get();
        nearby.findViewById(R.id.ib_refresh).performClick(); // the UI (re)starts the mesh
        ShadowLooper.idleMainLooper();
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));

        ListView list = nearby.findViewById(R.id.listview);
        assertTrue("peer listed", runUntil(() -> list.getAdapter().getCount() == 1, 5));
        ListAdapter rows = list.getAdapter();
        assertEquals("Brave Otter", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(7, ((UserRemote) rows.getItem(0)).avatarIconId);
        assertEquals(9, ((UserRemote) rows.getItem(0)).avatarColorId);
        assertTrue("the app's owner seen by the peer",
                runUntil(() -> peer.joined.contains(RemoteUserManager.getInstance().getOwnerId()), 5));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        int connectNotice = NotificationHelper.getInstance().CONNECT_NOTIFY_ID;
        assertEquals(app.getString(R.string.notify_new_connect_title),
                notices.getNotification(connectNotice).extras.getString(Notification.EXTRA_TITLE));

        peer.hangUp();
        assertTrue("peer gone from the list", runUntil(() -> list.getAdapter().getCount() == 0, 8));
        assertEquals(1, RemoteUserManager.getInstance().getUserCount()); // the owner alone

        // Found again within five minutes: listed, but no second connect notice.
        manager.cancelAll();
        PeerPhone again = new PeerPhone("11:22:33:44:55:77", "Quiet Heron", 3, 4, new File(app.getCacheDir(), "again"));
        again.comeNear();
        again.advertise(16);
        nearby.findViewById(R.id.ib_refresh).performClick();
        assertTrue("found again", runUntil(() -> list.getAdapter().getCount() == 1, 8));
        assertNull(notices.getNotification(connectNotice));
    }
}
