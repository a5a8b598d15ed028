package com.renvanex.nb.ui;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.chatserver.ChatPeer;
import com.renvanex.stubs.chatserver.ChatServer;
import com.renvanex.stubs.http.HttpStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The nickname screen against the replacement servers: a new name is saved as the
 * server nickname and, once the server has taken it, as the mesh owner's name; another phone sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingNameActivityTest {
    private HttpStub http;
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        http = HttpStub.start(9180);
        chat = ChatServer.start(9100);
        AppConfig.getInstance().setFirstOpen(false);
    }

    @After
    public void tearDown() {
        chat.stop();
        http.stop();
    }

    @Test
    public void nicknameChangeReachesTheServerAndTheMeshOwner() throws Exception {
        WebApi.register();
        // The service reports the login first; the app takes its answer on OwnerThread after it.
        assertTrue(runUntil(() -> NBApplication.getSharedManager().isLoggedIn()
                && NBApplication.getSharedManager().getImid() != 0, 30));
        long imid = NBApplication.getSharedManager().getImid();
        String meshName = MeshManager.getInstance().getOwner().getNickName();
        // At login the server nickname takes the mesh owner's name; that save is answered first.
        assertTrue(runUntil(() -> meshName.equals(OwnerCenter.getInstance().getStatusManager().getSelfName()), 30));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        SettingNameActivity activity = Robolectric.buildActivity(SettingNameActivity.class).setup().get();

        // An empty name is refused on the spot.
        activity.nameEdit.setText(" \n ");
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(activity.getString(R.string.setting_name_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.name_random).performClick();
        String name = activity.nameEdit.getText().toString();
        assertNotEquals(meshName, name);
        activity.findViewById(R.id.tv_commit).performClick();

        // The screen closes once the server has answered the change.
        assertTrue(runUntil(activity::isFinishing, 30));
        assertEquals(name, Accounts.get(imid).nickname);
        assertEquals(name, MeshManager.getInstance().getOwner().getNickName());
        assertEquals(name, RemoteUserManager.getInstance().getOwnerName());
        // The other side of a chat, another phone on the server, sees the new name.
        ChatPeer other = ChatPeer.login(Accounts.register("second phone"), 9100);
        try {
            assertEquals(name, other.userName(imid));
        } finally {
            other.close();
        }
    }
}
