package com.renvanex.dp.avatar.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.stubs.Accounts;
import com.renvanex.stubs.chatserver.ChatServer;
import com.renvanex.stubs.http.HttpStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Avatars shown in the menus and chats: another user's uploaded avatar is found through
 * the chat server's avatar info and loaded from the avatar download service.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarLoaderTest {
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

    /** What the other user's phone does: uploads a picture as its avatar. */
    private static void uploadAvatarOf(long imid) throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc6633);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        HttpURLConnection post = (HttpURLConnection) new URL(AppConfig.getInstance().getFaceUpload()
                + "?u=" + imid + "&filelen=" + bytes.size()).openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        try (OutputStream out = post.getOutputStream()) {
            bytes.writeTo(out);
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void anotherUsersUploadedAvatarIsShown() throws Exception {
        WebApi.register();
        assertTrue(runUntil(() -> NBApplication.getSharedManager().isLoggedIn(), 30));
        Accounts.Account other = Accounts.register("other phone");
        uploadAvatarOf(other.imid);
        ImageView avatar = new ImageView(RuntimeEnvironment.getApplication());

        // Unknown yet: the default head, while its avatar info is asked for.
        AvatarLoader.loadAvatar2(other.imid, avatar);
        assertTrue(runUntil(() -> PhotoUserDataProvider.getPhotoUser(other.imid, 4) != null, 20));
        assertEquals(other.avatarUri, PhotoUserDataProvider.getPhotoUser(other.imid, 4).getUri());

        AvatarLoader.loadAvatar2(other.imid, avatar);
        assertTrue(runUntil(() -> avatar.getDrawable() instanceof CircleDrawable, 20));
    }
}
