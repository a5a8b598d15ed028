package com.renvanex.nb.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.dp.chat.ui.ChatRoomFragment;
import com.renvanex.nb.R;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.dispatch.MessageDispatcher;
import com.renvanex.nb.chat.storage.ThreadDao;
import com.renvanex.nb.chat.ui.ChatFragment;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.ContactConfig;
import com.renvanex.nb.ui.NetworkTipActivity;
import com.renvanex.nb.ui.SettingActivity;
import com.renvanex.nb.ui.SettingAvatarActivity;
import com.renvanex.nb.ui.SettingNameActivity;
import com.renvanex.stubs.http.HttpStub;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its chat in the centre, the profile and recent chats in the left
 * menu, the relocate view in the right one, and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    private static final long GROUP_ID = 4321;
    /** A nearby phone that writes to the owner in private. */
    private static final long PEER = 7_000_042L;
    /** The list's two header rows (profile, "recent chats" title). */
    private static final int HEADERS = 2;

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** The users have loaded from the core service, as WelcomeActivity waits for before it opens this screen. */
    @Before
    public void loadUsers() throws InterruptedException {
        assertTrue("service bound", runUntil(() -> RemoteUserManager.getInstance().isLoaded(), 5));
    }

    /**
     * Closes the screens a test opened and lets the main thread finish its work: the event bus
     * lives on in this JVM and must not keep them, nor a delivery the next test would wait for.
     */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main screen with the extras MainActivity.start puts in. */
    private MainActivity open(int threadType, long id, int connectType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("threadType", threadType);
        intent.putExtra("connectType", connectType);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Class<?> nextStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first chat's row as the list shows it. */
    private static View shownRow(ListView list) {
        View row = list.getChildAt(HEADERS - list.getFirstVisiblePosition());
        assertNotNull("the chat's row is not on screen", row);
        return row;
    }

    private static ThreadItem peerThread() {
        for (Object item : ThreadDao.listThreads()) {
            if (((ThreadItem) item).getLastMsgTime() == PEER) {
                return (ThreadItem) item;
            }
        }
        return null;
    }

    @Test
    public void theCentreShowsTheLocationChatOrTheNearbyChat() {
        MainActivity main = open(1, GROUP_ID, 0);
        assertTrue(main.chatFragment instanceof ChatRoomFragment);
        assertTrue(main.chatFragment.isVisible());
        assertEquals(main.chatFragment, main.getFragmentManager().findFragmentById(R.id.chatFragment));

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's slide ends
        main.slidingMenu.findViewById(R.id.layout_bluetooth_chat).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(main.chatFragment instanceof ChatFragment);
        assertTrue(main.chatFragment.isVisible());
        assertEquals(main.chatFragment, main.getFragmentManager().findFragmentById(R.id.chatFragment));
        assertTrue("the menu closes on the chat", !main.slidingMenu.c());

        // Made anew (a rotation), the screen shows the chat it showed, not the one it opened on.
        opened.get(0).recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(opened.get(0).get().chatFragment instanceof ChatFragment);
    }

    @Test
    public void theLeftMenuShowsTheProfileAndLeadsToItsSettings() {
        MainActivity main = open(1, GROUP_ID, 0);
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(main.slidingMenu.c());
        View menu = main.slidingMenu;
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_avatar).getVisibility());
        TextView name = menu.findViewById(R.id.tv_name);
        assertEquals(com.renvanex.dp.user.OwnerCenter.getInstance().getStatusManager().getSelfName(),
                name.getText().toString());

        menu.findViewById(R.id.iv_avatar).performClick();
        assertEquals(SettingAvatarActivity.class, nextStarted(main));
        name.performClick();
        assertEquals(SettingNameActivity.class, nextStarted(main));
        menu.findViewById(R.id.ib_setting).performClick();
        assertEquals(SettingActivity.class, nextStarted(main));
        menu.findViewById(R.id.layout_invite).performClick();
        assertEquals(ShareActivity.class, nextStarted(main));
    }

    @Test
    public void aChatThatReceivedMessagesIsListedWithItsUnreadCountsUntilReadAndDeleted() throws Exception {
        MainActivity main = open(1, GROUP_ID, 0);
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView list = main.slidingMenu.findViewById(R.id.lv_list);
        TextView nearbyBadge = main.slidingMenu.findViewById(R.id.tv_bluetooth_msg_count);
        assertEquals(HEADERS, list.getAdapter().getCount());
        assertEquals(View.GONE, nearbyBadge.getVisibility());

        MessageDispatcher.dispatchRevMessage(1, PEER, "hello");
        MessageDispatcher.dispatchRevMessage(1, PEER, "are you near?");
        assertTrue("the chat listed with 2 unread", runUntil(() -> list.getAdapter().getCount() == HEADERS + 1
                && "2".equals(((TextView) shownRow(list).findViewById(R.id.tv_msg_count)).getText().toString()), 10));
        assertEquals(View.VISIBLE, shownRow(list).findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals(String.valueOf(PEER), ((TextView) shownRow(list).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(View.VISIBLE, nearbyBadge.getVisibility());
        assertEquals("2", nearbyBadge.getText().toString());

        // The user drags the chat's count away: the chat is read.
        View badge = shownRow(list).findViewById(R.id.tv_msg_count);
        long t = SystemClock.uptimeMillis();
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 600, 400, 0));
        assertTrue("the chat read", runUntil(() -> peerThread() != null && peerThread().getCreateTime() == 0
                && nearbyBadge.getVisibility() == View.GONE, 10));
        assertEquals(View.GONE, shownRow(list).findViewById(R.id.tv_msg_count).getVisibility());

        // A long press offers to delete it, and opens no chat as well.
        View row = shownRow(list).findViewById(R.id.layout_root);
        shadowOf(main).clearNextStartedActivities();
        t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertNull("the long press opens no chat", nextStarted(main));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertTrue("the chat gone from the list", runUntil(() -> list.getAdapter().getCount() == HEADERS, 10));
        assertTrue("the chat gone from storage", runUntil(() -> peerThread() == null, 10));
    }

    @Test
    public void aChatInTheRecentListOpensTwiceInARow() throws Exception {
        MainActivity main = open(1, GROUP_ID, 0);
        ListView list = main.slidingMenu.findViewById(R.id.lv_list);
        MessageDispatcher.dispatchRevMessage(1, PEER, "hello");
        MessageDispatcher.dispatchRevMessage(1, PEER + 1, "me too");
        assertTrue("both chats listed", runUntil(() -> list.getAdapter().getCount() == HEADERS + 2, 10));
        for (long peer : new long[] {PEER, PEER + 1}) {
            main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's slide ends
            int position = HEADERS;
            while (((ThreadItem) list.getAdapter().getItem(position)).getLastMsgTime() != peer) position++;
            list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.layout_root).performClick();
            // MainActivity is singleTask: the system hands the intent to the open screen.
            opened.get(0).newIntent(shadowOf(main).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertTrue(main.chatFragment instanceof ChatFragment);
            assertTrue(main.chatFragment.isVisible());
            assertEquals(peer, main.uId);
            assertEquals(0, main.threadType);
            assertTrue("the menu closes on the chat", !main.slidingMenu.c());
        }
    }

    @Test
    public void theNearbyChatIsTheOpenChatOnlyWhileTheMenuIsClosed() {
        MainActivity main = open(1, 0, 1);
        assertTrue(main.chatFragment instanceof ChatFragment);
        ThreadKey open = ChatController.getCurrentThread();
        assertNotNull(open);
        assertEquals(1, open.threadType);

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's slide ends
        assertNull(ChatController.getCurrentThread());

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's slide ends
        assertNotNull(ChatController.getCurrentThread());
    }

    @Test
    public void theRightMenuShowsTheRelocateViewWithTheGroupsNearby() throws Exception {
        HttpStub http = HttpStub.start(9180);
        try {
            String[] place = new String[1];
            bolts.Task geocoded = MapApi.geocode(RuntimeEnvironment.getApplication(), new LatLng(39.9869, 116.3059), true);
            assertTrue("the place geocoded", runUntil(() -> (place[0] = (String) geocoded.getResult()) != null, 10));
            ContactConfig.getInstance().setStringConfig("location_value", place[0]);
            MainActivity main = open(1, GROUP_ID, 0);

            main.setLoading(false); // what the chat's "more places" asks for
            ShadowLooper.idleMainLooper();

            View relocate = main.findViewById(R.id.tvLocation);
            assertNotNull(relocate);
            assertTrue(relocate.isShown());
            ListView groups = main.findViewById(android.R.id.list);
            assertTrue("the groups nearby listed", runUntil(() -> groups.getAdapter().getCount() > 2, 20));
        } finally {
            http.stop();
        }
    }

    @Test
    public void helpOpensFromTheNearbyChatAndShareSavesItsPicture() throws Exception {
        MainActivity main = open(1, 0, 1);
        main.chatFragment.getView().findViewById(R.id.title_help).performClick();
        assertEquals(HelpActivity.class, nextStarted(main));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = help.findViewById(R.id.viewpager_help);
        help.findViewById(R.id.help_onlyyou).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.gridview_share));
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        android.widget.GridView grid = share.findViewById(R.id.gridview_share);
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.iv_share_cover).performClick();
        File png = new File(android.os.Environment.getExternalStorageDirectory(), "renvanex/nb/download/share.png");
        assertTrue(png.length() > 0);
    }

    @Test
    public void theChatRoomsNetworkBannerOpensTheNetworkTip() {
        MainActivity main = open(1, GROUP_ID, 0);
        main.chatFragment.getView().findViewById(R.id.layout_net_status).performClick();
        assertEquals(NetworkTipActivity.class, nextStarted(main));
    }

    @Test
    public void theFirstVisitOffersToPinAShortcutThatOpensTheApp() {
        com.renvanex.nb.settings.AppConfig.getInstance().setShowShortcutTip(false); // not offered yet
        MainActivity main = open(1, GROUP_ID, 0);
        android.app.DialogFragment prompt = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("AlertDialog");
        assertEquals(main.getString(R.string.create_shortcut_tip),
                ((TextView) prompt.getDialog().findViewById(R.id.dialog_message)).getText().toString());

        prompt.getDialog().findViewById(R.id.dialog_positive).performClick();

        android.content.pm.ShortcutManager shortcuts = main.getSystemService(android.content.pm.ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(main.getString(R.string.app_name), pinned.getShortLabel().toString());
        assertEquals(WelcomeActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    @Test
    public void aFinishedDownloadsNoticeOpensTheScreenWhichInstallsTheApp() throws Exception {
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "renvanex/nb/download/NB.apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), new byte[] {'P', 'K'});
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class); // as DownloadNotifier builds it
        notice.putExtra("download_result", 1);
        notice.putExtra("download_file", apk.getPath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notice).setup();
        opened.add(controller);

        Intent install = null;
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
