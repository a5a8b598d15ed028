package com.renvanex.nb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.renvanex.dp.avatar.loader.CircleDrawable;
import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.PhotoManager;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.ui.avatarcut.ClipActivity;
import com.renvanex.stubs.http.HttpStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar screen: a random icon and colour saved to the mesh owner, a photo cut and
 * uploaded to the HTTP replacement server, which serves it back under the saved name.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAvatarActivityTest {
    private static final long IMID = 100001;

    private HttpStub http;

    @Before
    public void setUp() {
        http = HttpStub.start(9180);
        AppConfig.getInstance().setFirstOpen(false);
        // The start binds CoreService; the UI side's mirror loads the mesh owner.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        NBApplication.getSharedManager().setImid(IMID);
    }

    @After
    public void tearDown() {
        http.stop();
    }

    @Test
    public void randomAvatarIsSavedToTheMeshOwner() throws Exception {
        SettingAvatarActivity activity = Robolectric.buildActivity(SettingAvatarActivity.class).setup().get();
        activity.findViewById(R.id.name_random).performClick();
        byte icon = (byte) (activity.selectedColumn + 1);
        byte color = (byte) (activity.selectedRow + 1);

        // Back with an unsaved pick asks whether to save it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(icon, MeshManager.getInstance().getOwner().getAvatarIconId());
        assertEquals(color, MeshManager.getInstance().getOwner().getAvatarColorId());
        assertEquals(icon, RemoteUserManager.getInstance().getOwner().avatarIconId);
        assertEquals(color, RemoteUserManager.getInstance().getOwner().avatarColorId);
        // The picture made from them is uploaded as the server avatar, then the screen closes.
        assertTrue(runUntil(activity::isFinishing, 20));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo decoded and cut as on a phone
    public void photoIsCutUploadedAndItsNameSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingAvatarActivity activity = Robolectric.buildActivity(SettingAvatarActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        // The picker hands back one path; it goes to the cutting screen.
        activity.findViewById(R.id.button_choose_photo).performClick();
        Intent pick = screen.getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICK_PATH", paths));
        Intent cut = screen.getNextStartedActivityForResult().intent;
        assertEquals(ClipActivity.class.getName(), cut.getComponent().getClassName());
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, cut).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        screen.receiveResult(cut, Activity.RESULT_OK, null);

        String uploaded = activity.getString(R.string.setting_avatar_upload_success);
        assertTrue(runUntil(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()), 20));
        // The name the server gave the upload is saved as the owner's avatar.
        PhotoUserInfo saved = PhotoUserDataProvider.getPhotoUser(IMID, 4);
        assertNotNull(saved.getUri());
        // The server serves the uploaded picture back under the saved name.
        String url = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(saved, false);
        assertArrayEquals(Files.readAllBytes(new File(StoragePaths.avatarTmpPath).toPath()), get(url));
        // The main menu then shows it.
        ImageView menuAvatar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_avatar);
        assertTrue(runUntil(() -> menuAvatar.getDrawable() instanceof CircleDrawable, 20));
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
