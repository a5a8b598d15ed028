package com.renvanex.dp.chat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.network.NetworkConfig;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.chatserver.ChatServer;
import com.renvanex.stubs.media.MediaStoreImages;
import com.renvanex.stubs.http.HttpStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertTrue;

/**
 * Two accounts on the replacement servers for the picture and voice tests. One phone:
 * account A sends and logs out; account B logs in on it (with none of A's picture and voice files,
 * as on another phone) and gets what A sent.
 */
public abstract class TwoAccountChat {

    protected ChatServer server;
    protected HttpStub http;
    protected Accounts.Account a;
    protected Accounts.Account b;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ChatServer.start(9100); // the dispatch address of config.properties: it hands out the message link
        http = HttpStub.start(9180);
        NetworkConfig.setConnSvrFirstAddress("127.0.0.1", server.getPort());
        a = Accounts.register("phone A");
        b = Accounts.register("phone B");
        ShadowLooper.idleMainLooper();
        login(a);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            close();
        }
        OwnerCenter.getInstance().logout();
        server.stop();
        http.stop();
        MediaStoreImages.clear();
    }

    protected static void login(Accounts.Account who) throws InterruptedException {
        LoginHelper.saveSession(who.imid, who.token);
        OwnerInvoker.login(who.imid, who.token);
        assertTrue(runUntil(() -> NBApplication.getSharedManager().isLoggedIn()
                && NBApplication.getSharedManager().getImid() == who.imid, 20));
    }

    protected static void switchTo(Accounts.Account who) throws InterruptedException {
        signOut();
        login(who);
    }

    /** The first account leaves; the phone is as another one, with none of its picture and voice files. */
    protected static void signOut() throws InterruptedException {
        OwnerCenter.getInstance().logout();
        runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 10);
        deleteTree(new File(StoragePaths.sdcardDir, ".msgpic"));
        deleteTree(new File(StoragePaths.sdcardDir, ".voice"));
    }

    protected static File picture(File f, int color) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    protected ActivityController<MainActivity> screen;

    protected ChatRoomFragment open(long peer) {
        return open(0, peer);
    }

    /** The chat room of a private (0) or group (1) thread. */
    protected ChatRoomFragment open(int threadType, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("threadType", threadType);
        intent.putExtra("connectType", 0);
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ChatRoomFragment.getInstance();
    }

    protected void close() {
        screen.pause().stop().destroy();
        screen = null;
    }

    /** The room's items of a type with the given status. */
    protected static List<ChatItem> items(ChatRoomFragment room, int type, int status) {
        List<ChatItem> found = new ArrayList<>();
        for (Object o : room.getMessages()) {
            if (o instanceof ChatItem && ((ChatItem) o).getMsgType() == type && ((ChatItem) o).getStatus() == status) {
                found.add((ChatItem) o);
            }
        }
        return found;
    }

    protected static View row(ChatRoomFragment room, ChatItem item) {
        ListView list = room.messageListView;
        int row = room.getMessages().indexOf(item) + list.getHeaderViewsCount() + 1;
        return list.getAdapter().getView(row, null, list);
    }

}
