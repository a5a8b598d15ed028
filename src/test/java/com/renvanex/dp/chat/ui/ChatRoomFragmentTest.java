package com.renvanex.dp.chat.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.dp.network.NetworkConfig;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.R;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.chat.ui.BrowserActivity;
import com.renvanex.nb.chat.ui.refresh.PullToRefreshListView;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.Groups;
import com.renvanex.stubs.chatserver.ChatPeer;
import com.renvanex.stubs.chatserver.ChatServer;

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

import java.util.ArrayList;
import java.util.List;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location group chat and private chat over the replacement chat server: the app
 * and a second phone (ChatPeer) joined to the same group exchange texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChatRoomFragmentTest {
    private static final long GROUP = 601;

    private ChatServer server;
    private Accounts.Account me;
    private ChatPeer peer;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        Groups.clear();
        Groups.define(GROUP, "Harbour Square");
        server = ChatServer.start(0);
        NetworkConfig.setConnSvrFirstAddress("127.0.0.1", server.getPort());
        Accounts.Account other = Accounts.register("second phone");
        other.nickname = "Ana";
        peer = ChatPeer.login(other, server.getPort());
        assertTrue(peer.joinGroup(GROUP)); // Ana was there first
        me = Accounts.register("test phone");
        ShadowLooper.idleMainLooper();
        LoginHelper.saveSession(me.imid, me.token);
        OwnerInvoker.login(me.imid, me.token);
        assertTrue("login", runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 20));
        bolts.Task join = GroupRequests.requestGroupInfo(GROUP);
        assertTrue("group joined", runUntil(() -> join.getResult() != null, 20));
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (peer != null) {
            peer.close();
        }
        OwnerCenter.getInstance().logout();
        assertTrue("logout", runUntil(() -> NBApplication.getSharedManager().getLoginState() == 0, 10));
        server.stop();
        // The event bus lives on in this JVM: no delivery may stay queued for the next test.
        for (int k = 0; k < 5; k++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private ChatRoomFragment open(int threadType, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("threadType", threadType);
        intent.putExtra("connectType", 0);
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ChatRoomFragment.getInstance();
    }

    private static boolean shows(ChatRoomFragment room, String text) {
        for (Object o : (List<?>) room.getMessages()) {
            if (o instanceof ChatItem && text.equals(((ChatItem) o).getContent())) {
                return true;
            }
        }
        return false;
    }


    private static ChatItem item(ChatRoomFragment room, String text) {
        for (Object o : (List<?>) room.getMessages()) {
            if (o instanceof ChatItem && text.equals(((ChatItem) o).getContent())) {
                return (ChatItem) o;
            }
        }
        return null;
    }

    /** The row the list draws for the message with this text (row 0 is the refresh row). */
    private static View row(ChatRoomFragment room, String text) {
        int index = room.getMessages().indexOf(item(room, text));
        assertTrue(text + " not listed", index >= 0);
        ListView list = ((PullToRefreshListView) room.getView().findViewById(R.id.list)).getRefreshableView();
        return room.messageAdapter.getView(index + 1, null, list);
    }

    private static void touch(View v, long t, int action) {
        MotionEvent e = MotionEvent.obtain(t, t, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static GridView firstGrid(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() != null && ((GridView) v).getAdapter().getCount() > 0) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                GridView g = firstGrid(((android.view.ViewGroup) v).getChildAt(k));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    private static void type(ChatRoomFragment room, String text) {
        ((EditText) room.getView().findViewById(R.id.edit_input)).setText(text);
        room.getView().findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void theGroupChatExchangesTextsWithTheOtherMember() throws Exception {
        ChatRoomFragment room = open(1, GROUP);
        String title = ((TextView) room.getView().findViewById(R.id.tv_title_name)).getText().toString();
        assertTrue(title, title.contains("Harbour Square") && title.contains("2"));

        EditText input = room.getView().findViewById(R.id.edit_input);
        input.setText("hello square ");
        input.setSelection(input.length());
        room.getView().findViewById(R.id.btn_emoji).performClick();
        ShadowLooper.idleMainLooper();
        GridView smileys = firstGrid(room.getView().findViewById(R.id.chatting_grid_smiley));
        smileys.performItemClick(null, 0, 0);
        String sent = input.getText().toString();
        assertTrue(sent, sent.length() > "hello square ".length());
        room.getView().findViewById(R.id.tv_send).performClick();
        ChatPeer.Text got = peer.awaitText(sent, 15);
        assertNotNull("the other member got the text", got);
        assertEquals(GROUP, got.group);
        assertEquals(me.imid, got.from);
        assertTrue("the text marked sent", runUntil(() -> item(room, sent) != null && item(room, sent).getStatus() == 4, 10));

        peer.sendGroup(GROUP, "hi from Ana");
        assertTrue("Ana's text shown", runUntil(() -> shows(room, "hi from Ana"), 15));
    }

    @Test
    public void thePrivateChatExchangesTextsWithTheMember() throws Exception {
        peer.sendPrivate(me.imid, "private hello");
        assertTrue("Ana's text stored", runUntil(() -> MessageInvoke.findThreadInfo(peer.account.imid, 0) != null, 15));
        ChatRoomFragment room = open(0, peer.account.imid);
        assertEquals("Ana", ((TextView) room.getView().findViewById(R.id.tv_title_name)).getText().toString());
        assertTrue(shows(room, "private hello"));

        type(room, "just you and me");
        ChatPeer.Text got = peer.awaitText("just you and me", 15);
        assertNotNull("the member got the text", got);
        assertEquals(0, got.group);
        assertEquals(peer.account.imid, got.to);
    }

    @Test
    public void theTitleFollowsTheLoginStatus() throws Exception {
        ChatRoomFragment room = open(1, GROUP);
        View status = room.getView().findViewById(R.id.layout_title_status);
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.logo).getVisibility());

        server.stop();
        assertTrue("the status shown", runUntil(() -> status.getVisibility() == View.VISIBLE, 15));
        String shown = ((TextView) room.getView().findViewById(R.id.tv_title_status)).getText().toString();
        assertTrue(shown, shown.equals(room.getString(R.string.title_status_logining))
                || shown.equals(room.getString(R.string.title_status_login_fail)));
    }

    @Test
    public void aFailedSendShowsTheResendMarkAndResendDelivers() throws Exception {
        ChatRoomFragment room = open(1, GROUP);
        Groups.quit(GROUP, me.imid); // the server no longer counts the app as a member: refused
        type(room, "lost one");
        assertTrue("the send failed", runUntil(() -> item(room, "lost one") != null && item(room, "lost one").getStatus() == 3, 15));
        View failed = row(room, "lost one");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.error_indicator).getVisibility());

        Groups.join(GROUP, me.imid);
        failed.findViewById(R.id.error_indicator).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment ask = (android.app.DialogFragment) screen.get().getFragmentManager().findFragmentByTag("AlertDialog");
        ask.getDialog().findViewById(R.id.dialog_positive).performClick();
        assertNotNull("resent", peer.awaitText("lost one", 15));
        assertTrue("the item sent", runUntil(() -> item(room, "lost one").getStatus() == 4, 10));
        assertEquals(View.GONE, row(room, "lost one").findViewById(R.id.error_indicator).getVisibility());
    }

    @Test
    public void aTextCanBeCopiedDeletedOpenedWholeAndItsLinkOpensTheBrowser() throws Exception {
        ChatRoomFragment room = open(1, GROUP);
        peer.sendGroup(GROUP, "see https://example.org/x");
        assertTrue("the text shown", runUntil(() -> shows(room, "see https://example.org/x"), 15));
        MainActivity main = screen.get();

        TextView text = row(room, "see https://example.org/x").findViewById(R.id.msg_content_text_left);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());

        long t = SystemClock.uptimeMillis();
        touch(text, t, MotionEvent.ACTION_DOWN);
        touch(text, t + 40, MotionEvent.ACTION_UP);
        touch(text, t + 120, MotionEvent.ACTION_DOWN);
        touch(text, t + 160, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("see https://example.org/x", detail.getCharSequenceExtra("body").toString());

        text.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("see https://example.org/x", clip.getPrimaryClip().getItemAt(0).getText().toString());

        text.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue("the text deleted", runUntil(() -> !shows(room, "see https://example.org/x"), 10));
        screen.pause().stop().destroy();
        screen = null;
        assertTrue("deleted from storage", !shows(open(1, GROUP), "see https://example.org/x"));
    }

    private static int texts(ChatRoomFragment room) {
        int n = 0;
        for (Object o : (List<?>) room.getMessages()) {
            n += o instanceof ChatItem && ((ChatItem) o).getMsgType() == 1 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pullingTheListLoadsThePrevious20() throws Exception {
        ChatRoomFragment room = open(1, GROUP);
        peer.sendGroup(GROUP, "line 1");
        assertTrue("the first shown", runUntil(() -> shows(room, "line 1"), 10));
        for (int k = 2; k <= 25; k++) {
            peer.sendGroup(GROUP, "line " + k);
        }
        assertTrue("all shown", runUntil(() -> shows(room, "line 25") && texts(room) == 25, 20));
        screen.pause().stop().destroy();
        ChatRoomFragment again = open(1, GROUP);
        assertEquals(20, texts(again));
        assertTrue(shows(again, "line 6") && !shows(again, "line 5"));

        View pull = again.getView().findViewById(R.id.list);
        ((ListView) ((PullToRefreshListView) pull).getRefreshableView()).setSelection(0);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_UP, 500}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue("the previous messages loaded", runUntil(() -> texts(again) == 25, 10));
        assertTrue(shows(again, "line 1"));
        // the page ends at the first message shown, oldest first, and goes above it
        List<String> lines = new ArrayList<>();
        for (Object o : (List<?>) again.getMessages()) {
            if (o instanceof ChatItem && ((ChatItem) o).getMsgType() == 1) {
                lines.add(((ChatItem) o).getContent());
            }
        }
        for (int k = 1; k <= 25; k++) {
            assertEquals("line " + k, lines.get(k - 1));
        }
    }

    @Test
    public void messagesSentWhileLoggedOutArriveAfterLoginWithTheNewBanner() throws Exception {
        OwnerCenter.getInstance().logout();
        assertTrue("logged out", runUntil(() -> !server.isOnline(me.imid), 10));
        for (int k = 1; k <= 12; k++) {
            peer.sendGroup(GROUP, "missed " + k);
        }
        peer.sendPrivate(me.imid, "missed in private");
        OwnerInvoker.login(me.imid, me.token);
        assertTrue("login", runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 20));

        assertTrue("the missed group messages stored", runUntil(() -> MessageInvoke.findThreadInfo(GROUP, 1) != null
                && MessageInvoke.findThreadInfo(GROUP, 1).getSize() == 12, 20));
        ChatRoomFragment room = open(1, GROUP);
        assertEquals(12, texts(room));
        View banner = room.getView().findViewById(R.id.layout_new_status);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(room.getString(R.string.new_count, 12),
                ((TextView) room.getView().findViewById(R.id.tv_new_status)).getText().toString());
        screen.pause().stop().destroy();
        assertTrue(shows(open(0, peer.account.imid), "missed in private"));
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aMessageInAnotherChatRaisesANoticeThatOpensThatChat() throws Exception {
        ChatRoomFragment group = open(1, GROUP);
        peer.sendPrivate(me.imid, "psst");
        assertTrue("the notice", runUntil(() -> notifications().size() == 1, 15));
        assertEquals(1, MessageInvoke.findThreadInfo(peer.account.imid, 0).getSize());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        screen.pause().stop().destroy();

        screen = Robolectric.buildActivity(MainActivity.class, tap).setup();
        ShadowLooper.idleMainLooper();
        ChatRoomFragment room = ChatRoomFragment.getInstance();
        assertEquals(peer.account.imid, room.peerId);
        assertEquals(0, room.threadType);
        assertTrue(shows(room, "psst"));
        assertTrue("read", runUntil(() -> MessageInvoke.findThreadInfo(peer.account.imid, 0).getSize() == 0, 10));
        assertTrue("the notice gone", runUntil(() -> notifications().isEmpty(), 10));
    }

    @Test
    public void aPrivateTextIsReadReceiptedWhenShown() throws Exception {
        open(0, peer.account.imid);
        peer.sendPrivate(me.imid, "did you read this?");
        assertTrue("shown", runUntil(() -> shows(ChatRoomFragment.getInstance(), "did you read this?"), 15));
        long msgId = item(ChatRoomFragment.getInstance(), "did you read this?").getMsgId();
        assertTrue("read receipt", peer.awaitReceipt(msgId, 3, 10));
    }
}
