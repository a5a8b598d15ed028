package com.renvanex.dp.backwork;

import android.os.SystemClock;

import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.network.NetworkConfig;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.chatserver.ChatServer;

import com.renvanex.dp.codec.MessageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The CM login, with the replacement chat server on loopback: the app logs in with the account the
 * web API's register saved, the server answers, and the app's login status shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

    private ChatServer server;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(0);
        // the main server's address as the dispatch server would have handed it out
        NetworkConfig.setConnSvrFirstAddress("127.0.0.1", server.getPort());
        account = Accounts.register("test device");
    }

    @After
    public void tearDown() throws Exception {
        // the app's own logout: the next test starts logged out and disconnected
        OwnerCenter.getInstance().logout();
        runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 10);
        server.stop();
    }

    /** As WebApi.register does after saving the first session. */
    private void loginWithSavedSession() {
        LoginHelper.saveSession(account.imid, account.token);
        OwnerInvoker.login(account.imid, account.token);
    }

    /** The first start: register saves the session before the service is bound; the bind logs in. */
    @Test
    public void logsInWithTheSavedAccount() throws Exception {
        loginWithSavedSession();
        // The service reports the login first; the app takes its answer on OwnerThread after it.
        assertTrue("logged in", runUntil(() -> NBApplication.getSharedManager().isLoggedIn()
                && NBApplication.getSharedManager().getImid() != 0, 20));

        assertEquals(2, NBApplication.getSharedManager().getLoginState());
        assertTrue(server.isOnline(account.imid));
        assertEquals(account.imid, NBApplication.getSharedManager().getImid());
        assertEquals(account.imid, AccountPrefs.getInstance().getImid());
    }

    @Test
    public void aRefusedLoginIsRetriedUntilTheServerTakesIt() throws Exception {
        server.setLoginOpen(false);
        loginWithSavedSession();
        assertTrue("refused", runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 20));
        assertEquals(0, NBApplication.getSharedManager().getLoginState());
        assertFalse(server.isOnline(account.imid));

        server.setLoginOpen(true);
        // the backoff's first retry comes after 5 s
        assertTrue("logged in on a retry", runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 30));
        assertEquals(2, NBApplication.getSharedManager().getLoginState());
        assertTrue(server.isOnline(account.imid));
    }

    /** A login of the same account from another device kicks this one out; it does not log in again. */
    @Test
    public void aLoginElsewhereKicksTheAppOut() throws Exception {
        loginWithSavedSession();
        assertTrue(runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 20));

        try (Socket other = new Socket("127.0.0.1", server.getPort())) {
            MessageRequest req = new MessageRequest();
            req.transId = 1;
            req.type = 4;
            req.name = String.valueOf(account.imid);
            req.nick = account.token;
            req.password = "other device";
            req.deviceInfo = "wifi";
            ByteBuffer bytes = ByteBuffer.allocate(req.getEncodedSize());
            req.encode(bytes, account.imid);
            other.getOutputStream().write(bytes.array());
            DataInputStream in = new DataInputStream(other.getInputStream());
            byte[] answer = new byte[in.readInt() - 4];
            in.readFully(answer);
            assertEquals(1, ByteBuffer.wrap(answer).getInt(36 + 8)); // loginResult of 8593

            assertTrue("kicked out", runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 20));
            assertEquals(0, NBApplication.getSharedManager().getLoginState());
            // 8 s of the looper's clock, which the relogin backoff's 5 s delay runs on
            long kicked = SystemClock.uptimeMillis();
            assertTrue("past the 5 s relogin backoff", runUntil(() -> SystemClock.uptimeMillis() - kicked >= 8000, 60));
            assertFalse(NBApplication.getSharedManager().isLoggedIn());
            assertTrue(server.isOnline(account.imid));
        }
    }
}
