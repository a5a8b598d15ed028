package com.renvanex.dp.channel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvanex.dp.group.protocol.GroupListPacket;
import com.renvanex.dp.group.protocol.IdListPacket;
import com.renvanex.dp.network.NetworkConfig;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.service.CoreAidlStub;
import com.renvanex.nb.service.CoreService;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.chatserver.ChatServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The server channel between the app's halves (dp ConnectAidl, from CoreService's getChannel):
 * calls made on the UI side through the binder's proxy reach the service side, which logs in and
 * talks to the replacement chat server, and the answers come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerChannelBinderTest {

    private ChatServer server;

    @After
    public void tearDown() throws Exception {
        OwnerCenter.getInstance().logout();
        runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 10);
        if (server != null) {
            server.stop();
        }
    }

    /** Collects the user-info answers the UI side decodes. */
    public static class Answers {
        final List<GroupListPacket> got = new ArrayList<>();

        public void onEvent(GroupListPacket p) {
            synchronized (got) {
                if (p.type == 9) { // ours, not the app's own user-info requests
                    got.add(p);
                }
            }
        }
    }

    @Test
    public void callsThroughTheChannelBinderReachTheServiceAndTheAnswersComeBack() throws Exception {
        server = ChatServer.start(0);
        NetworkConfig.setConnSvrFirstAddress("127.0.0.1", server.getPort());
        Accounts.Account account = Accounts.register("test device");
        account.nickname = "Amber Finch";

        Application app = RuntimeEnvironment.getApplication();
        final IBinder[] bound = new IBinder[1];
        app.bindService(new Intent(app, CoreService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        assertNotNull(bound[0]);
        // the UI side's view of the channel: every call is a binder transaction
        final ConnectAidl channel = new ConnectAidlProxy(CoreAidlStub.asInterface(bound[0]).getChannel().asBinder());
        assertNotEquals(2, channel.getStatus());

        channel.report(account.imid, account.token); // CM login
        assertTrue("logged in", runUntil(() -> {
            try {
                return channel.getStatus() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 20));
        assertEquals(2, channel.getStatus());
        assertEquals(2, NBApplication.getSharedManager().getLoginState());

        // a user-info request sent through the channel; the answer reaches the UI side's decoder
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            IdListPacket req = new IdListPacket();
            req.ownerId = account.imid;
            req.flag = 9;
            req.idCount = 1;
            req.ids = new long[] {account.imid};
            req.dataLength = 1;
            req.data = new byte[] {3};
            ByteBuffer bytes = ByteBuffer.allocate(req.computeSize());
            req.encode(bytes);
            channel.sendData(1, bytes.array());
            assertTrue("answered", runUntil(() -> {
                synchronized (answers.got) {
                    return !answers.got.isEmpty();
                }
            }, 10));
        } finally {
            EventBus.getDefault().unregister(answers);
        }
        GroupListPacket answer = answers.got.get(0);
        assertEquals(1, answer.entryCount);
        assertEquals(account.imid, answer.entries[0].groupId);
        assertEquals("Amber Finch", answer.entries[0].members[0].stringValue);
    }
}
