package com.renvanex.nb.chat.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.p2p.WifiP2pManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.chat.adapter.ChatURLSpan;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.stubs.mesh.PeerPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.renvanex.dp.chat.ui.PictureMessageTest.assertThumbnail;
import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby chat with a stand-in phone in range: texts and pictures both ways, kept
 * across a restart of the screen, the scan state, and the notice of a message while it is hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
// each test its own sandbox (see NearbyMeshTest): the app's process-wide singletons and the
// mesh start afresh, as in a new process
public class ChatFragmentTest {

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    private Peer peer;

    /** The stand-in phone, which also keeps the pictures it received. */
    static class Peer extends PeerPhone {
        final List<String> pictures = new java.util.concurrent.CopyOnWriteArrayList<>();

        Peer(File root) {
            super("11:22:33:44:55:66", "Brave Otter", 7, 9, root);
        }

        @Override
        public void onRecvStreamEnd(String name, int res, String path) {
            if (res == 0) pictures.add(path);
        }
    }

    @After
    public void close() {
        if (peer != null) peer.hangUp();
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private ChatFragment openNearbyChat() {
        return openChat(1, 0L);
    }

    private ChatFragment openChat(int threadType, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("threadType", threadType);
        intent.putExtra("connectType", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(c);
        ShadowLooper.idleMainLooper();
        return (ChatFragment) c.get().getFragmentManager().findFragmentById(R.id.chatFragment);
    }

    /** Bluetooth on, a peer in range, the chat open and the peer linked. */
    private ChatFragment linkPeer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:00:11:22");
        assertTrue("service bound", runUntil(() -> RemoteUserManager.getInstance().isLoaded(), 5));
        peer = new Peer(new File(app.getCacheDir(), "peer"));
        peer.comeNear();
        peer.advertise(15);
        ChatFragment chat = openNearbyChat();
        chat.getView().findViewById(R.id.title_refresh).performClick();
        ShadowLooper.idleMainLooper();
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        assertTrue("peer linked", runUntil(() -> RemoteUserManager.getInstance().containsUser(peer.getDeviceId())
                && peer.joined.contains(RemoteUserManager.getInstance().getOwnerId()), 8));
        return chat;
    }

    private static boolean shows(ChatFragment chat, String body) {
        return shown(chat, body) != null;
    }

    private static ChatItem shown(ChatFragment chat, String body) {
        for (Object o : chat.getMessages()) {
            if (body.equals(((ChatItem) o).getBody())) return (ChatItem) o;
        }
        return null;
    }

    private static ChatItem lastPicture(ChatFragment chat, boolean mine) {
        ChatItem found = null;
        for (Object o : chat.getMessages()) {
            ChatItem item = (ChatItem) o;
            if (item.getKind() == 5 && item.isOtherMessage() != mine) found = item;
        }
        return found;
    }

    private static View row(ChatFragment chat, ChatItem item) {
        // the adapter's first row is its refresh header
        return chat.adapter.getView(chat.getMessages().indexOf(item) + 1, null, chat.listView);
    }

    private static android.widget.GridView firstGrid(View view) {
        if (view instanceof android.widget.GridView) return (android.widget.GridView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.GridView found = firstGrid(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static File jpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.textsGoBothWaysAndStayAfterARestart")
    public void textsGoBothWaysAndStayAfterARestart() throws Exception {
        ChatFragment chat = linkPeer();
        String smile = EmojiProcessor.emojiNames[0];
        String mine = "hello otter " + smile;
        String theirs = "hi from the otter " + EmojiProcessor.emojiNames[1];
        EditText input = chat.getView().findViewById(R.id.edit_input);
        // The user selects "you" from its end back to its start and pastes over it.
        input.setText("hello you");
        android.text.Selection.setSelection(input.getText(), input.length(), "hello ".length());
        ((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "otter "));
        input.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hello otter ", input.getText().toString());
        input.setSelection(input.length());
        chat.getView().findViewById(R.id.btn_emoji).performClick(); // the emoji panel: its first cell
        ShadowLooper.idleMainLooper();
        android.widget.GridView grid = firstGrid(chat.getView().findViewById(R.id.chatting_grid_smiley));
        grid.performItemClick(null, 0, 0);
        chat.getView().findViewById(R.id.tv_send).performClick();
        assertTrue("text reached the peer", runUntil(() -> peer.texts.contains(mine), 8));
        assertTrue("text shown", runUntil(() -> shows(chat, mine), 5));

        peer.sendText(0, 0, theirs, 1);
        assertTrue("peer's text shown", runUntil(() -> shows(chat, theirs), 8));
        TextView shownText = row(chat, shown(chat, theirs)).findViewById(R.id.msg_content_text_left);
        assertEquals("the emoji drawn as a picture", 1,
                ((Spanned) shownText.getText()).getSpans(0, shownText.length(), android.text.style.ImageSpan.class).length);

        close();
        opened.clear();
        peer = null;
        ChatFragment again = openNearbyChat();
        assertTrue(shows(again, mine));
        assertTrue(shows(again, theirs));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aPrivateTextReachesThePeerEndsSentAndItsReplyShowsInThatChat")
    public void aPrivateTextReachesThePeerEndsSentAndItsReplyShowsInThatChat() throws Exception {
        linkPeer();
        ChatFragment chat = openChat(0, peer.getDeviceId());
        EditText input = chat.getView().findViewById(R.id.edit_input);
        input.setText("just you");
        chat.getView().findViewById(R.id.tv_send).performClick();
        assertTrue("text reached the peer", runUntil(() -> peer.texts.contains("just you"), 8));
        assertTrue("text sent, not failed", runUntil(() -> shown(chat, "just you") != null && shown(chat, "just you").getState() == 4, 5));

        peer.sendText(1, RemoteUserManager.getInstance().getOwnerId(), "only to you", 2);
        assertTrue("private reply shown", runUntil(() -> shows(chat, "only to you"), 8));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.picturesGoBothWaysOpenInTheGalleryAndSave")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a phone
    public void picturesGoBothWaysOpenInTheGalleryAndSave() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatFragment chat = linkPeer();
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), Color.RED);
        Intent result = new Intent().putStringArrayListExtra("PICK_PATH", new ArrayList<>(java.util.Arrays.asList(picked.getPath())));
        chat.onActivityResult(1, Activity.RESULT_OK, result);
        assertTrue("picture shown", runUntil(() -> lastPicture(chat, true) != null, 5));
        ChatItem mine = lastPicture(chat, true);
        assertThumbnail(row(chat, mine), R.id.ttmsg_item_pic_right, Color.RED);
        assertTrue(new File(PicPathBuilder.buildPicPath(mine.getBody())).isFile());
        assertTrue("picture reached the peer", runUntil(() -> peer.pictures.size() == 1, 10));
        assertEquals(new File(PicPathBuilder.buildPicPath(mine.getBody())).length(), new File(peer.pictures.get(0)).length());

        // One from the camera, which writes the file the panel named.
        chat.getView().findViewById(R.id.button_take_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat.getActivity()).getNextStartedActivityForResult().intent.getAction());
        jpeg(new File(com.renvanex.nb.settings.StoragePaths.tmpDir, "photo_tmp.jpg"), Color.GREEN);
        chat.onActivityResult(3000, Activity.RESULT_OK, null);
        assertTrue("the photo reached the peer", runUntil(() -> peer.pictures.size() == 2, 10));

        File theirs = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "peer/.pic/otter.jpg"), Color.BLUE);
        peer.mesh.sendStream(0, 0, (short) 1, theirs.getPath(), 3);
        assertTrue("peer's picture fetched", runUntil(() -> lastPicture(chat, false) != null
                && new File(PicPathBuilder.buildPicPath(lastPicture(chat, false).getBody())).length() == theirs.length(), 10));

        ChatItem received = lastPicture(chat, false);
        assertThumbnail(row(chat, received), R.id.ttmsg_item_pic_left, Color.BLUE);
        row(chat, received).findViewById(R.id.ttmsg_item_pic_left).performClick();
        Intent gallery = shadowOf(chat.getActivity()).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity shown = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        assertTrue(!shown.isFinishing());
        shown.onClick(shown.popupMenu.getView(R.id.tv_save_photo));
        assertTrue(new File(com.renvanex.nb.settings.StoragePaths.pictureDir, new File(PicPathBuilder.buildPicPath(received.getBody())).getName()).isFile());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aTextWhileTheChatIsHiddenRaisesANoticeThatOpensIt")
    public void aTextWhileTheChatIsHiddenRaisesANoticeThatOpensIt() throws Exception {
        ChatFragment chat = linkPeer();
        chat.getActivity().onKeyDown(android.view.KeyEvent.KEYCODE_MENU,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's slide ends
        assertEquals(null, ChatController.getCurrentThread());
        peer.sendText(0, 0, "anyone here?", 4);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notice raised", runUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 8));
        assertEquals("unread while hidden", 1, ChatController.getThreadIdByType(0));
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, opens).setup();
        opened.add(c);
        ShadowLooper.idleMainLooper();
        ChatFragment reopened = (ChatFragment) c.get().getFragmentManager().findFragmentById(R.id.chatFragment);
        assertTrue(shows(reopened, "anyone here?"));
        assertTrue("read once shown", runUntil(() -> ChatController.getThreadIdByType(0) == 0, 5));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.theScanEndsWithOnlyYouWhenNobodyIsNear")
    public void theScanEndsWithOnlyYouWhenNobodyIsNear() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue("service bound", runUntil(() -> RemoteUserManager.getInstance().isLoaded(), 5));
        ChatFragment chat = openNearbyChat();
        TextView status = chat.getView().findViewById(R.id.textView_status);
        assertTrue("scan done", runUntil(() -> chat.getString(R.string.scan_status_onlyyou).equals(status.getText().toString()), 8));
        assertTrue("only-you tip", runUntil(() -> shows(chat, chat.getString(R.string.scan_tip_onlyyou)), 5));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aLinkInAMessageOpensTheBrowser")
    public void aLinkInAMessageOpensTheBrowser() throws Exception {
        ChatFragment chat = linkPeer();
        peer.sendText(0, 0, "look at www.example.com now", 5);
        assertTrue("text shown", runUntil(() -> shows(chat, "look at www.example.com now"), 8));
        TextView text = row(chat, shown(chat, "look at www.example.com now")).findViewById(R.id.msg_content_text_left);
        ChatURLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ChatURLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    private static int count(ChatFragment chat, String body) {
        int n = 0;
        for (Object o : chat.getMessages()) {
            if (body.equals(((ChatItem) o).getBody())) n++;
        }
        return n;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aPullShowsOlderHistoryOnce")
    public void aPullShowsOlderHistoryOnce() throws Exception {
        ChatFragment chat = linkPeer();
        for (int i = 0; i < 25; i++) {
            peer.sendText(0, 0, "old " + i, 10 + i);
        }
        assertTrue("texts shown", runUntil(() -> shows(chat, "old 24"), 10));

        close();
        opened.clear();
        peer = null;
        ChatFragment again = openNearbyChat();
        assertTrue(shows(again, "old 24"));
        assertTrue("only the latest page at first", !shows(again, "old 0"));
        int first = again.getMessages().size();
        new ChatRefreshListener(again).onRefresh();
        assertTrue("older page shown", runUntil(() -> again.getMessages().size() > first, 5));
        for (int i = 0; i < 25; i++) {
            assertEquals("old " + i, 1, count(again, "old " + i));
        }
    }
}
