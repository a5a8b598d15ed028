package com.renvanex.dp.group;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.dp.network.NetworkConfig;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.Groups;
import com.renvanex.stubs.chatserver.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Joining a location group (GroupRequests.requestGroupInfo -> GroupCenter.joinGroup), answered by
 * the replacement chat server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    private ChatServer server;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        Groups.clear();
        server = ChatServer.start(0);
        NetworkConfig.setConnSvrFirstAddress("127.0.0.1", server.getPort());
        account = Accounts.register("test device");
        ShadowLooper.idleMainLooper();
        LoginHelper.saveSession(account.imid, account.token);
        OwnerInvoker.login(account.imid, account.token);
        assertTrue(runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 20));
    }

    @After
    public void tearDown() throws Exception {
        // the app's own logout: the next test starts logged out and disconnected
        OwnerCenter.getInstance().logout();
        runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 10);
        server.stop();
    }

    @Test
    public void joiningAGroupIsAnsweredWithItsNameAndMembers() throws Exception {
        Groups.define(501, "Harbour Square");
        Groups.join(501, 77); // someone already there
        bolts.Task task = GroupRequests.requestGroupInfo(501);
        assertTrue("answered", runUntil(() -> task.getResult() != null, 20));

        GroupStatusEvent status = (GroupStatusEvent) task.getResult();
        assertTrue(status.success);
        assertEquals(501, GroupListProvider.getJoinGroupId());
        GroupInfo group = GroupInfoProvider.getGroupInfo(501);
        assertEquals("Harbour Square", group.getName());
        assertEquals(2, group.getMbrCnt());
        assertEquals(Arrays.asList(77L, account.imid), Groups.members(501));
    }

    @Test
    public void movingToAnotherGroupQuitsTheOldOne() throws Exception {
        Groups.define(501, "Harbour Square");
        Groups.define(502, "Old Town");
        bolts.Task first = GroupRequests.requestGroupInfo(501);
        assertTrue("the first answered", runUntil(() -> first.getResult() != null, 20));
        bolts.Task second = GroupRequests.requestGroupInfo(502);
        assertTrue("the second answered", runUntil(() -> second.getResult() != null && Groups.members(501).isEmpty(), 20));

        assertTrue(((GroupStatusEvent) second.getResult()).success);
        assertEquals(502, GroupListProvider.getJoinGroupId());
        assertTrue(Groups.members(501).isEmpty());
        assertEquals(Arrays.asList(account.imid), Groups.members(502));
    }

    @Test
    public void aGroupTheServerDoesNotKnowIsNotJoined() throws Exception {
        long before = GroupListProvider.getJoinGroupId();
        bolts.Task task = GroupRequests.requestGroupInfo(999);
        assertTrue("answered", runUntil(() -> task.getResult() != null, 20));

        assertFalse(((GroupStatusEvent) task.getResult()).success);
        assertEquals(before, GroupListProvider.getJoinGroupId());
        assertTrue(Groups.members(999).isEmpty());
    }
}
