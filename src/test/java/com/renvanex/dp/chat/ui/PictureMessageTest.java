package com.renvanex.dp.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.download.Request;
import com.renvanex.dp.download.ResumeRecords;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.picker.PickerActivity;
import com.renvanex.stubs.media.MediaStoreImages;
import com.renvanex.nb.settings.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures between two accounts: picked and taken, sent, received, opened in the gallery.
 * Native graphics decodes and compresses them as a phone does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureMessageTest extends TwoAccountChat {

    /** A camera-size photo (over 1 MB) from the camera, which writes the file the panel named. */
    private File takePhoto(ChatRoomFragment room, int color) throws Exception {
        room.getView().findViewById(R.id.chat_more).findViewById(R.id.button_take_photo).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888);
        int[] row = new int[photo.getWidth()];
        Random grain = new Random(color);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < row.length; x++) {
                row[x] = color + grain.nextInt(16) * 0x010101; // a sensor's grain over the colour
            }
            photo.setPixels(row, 0, row.length, 0, y, row.length, 1);
        }
        File file = new File(StoragePaths.tmpDir, "photo_tmp.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        assertTrue(file.length() > 1024 * 1024);
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        return file;
    }

    /** The row shows the picture itself, decoded: its centre has the picture's colour. */
    public static void assertThumbnail(View row, int id, int color) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(color >> shift & 0xff, centre >> shift & 0xff, 24);
        }
    }

    @Test
    public void pickedAndTakenPicturesReachTheOtherAccountAndOpenInTheGallery() throws Exception {
        ChatRoomFragment room = open(b.imid);
        MainActivity main = screen.get();
        View panel = room.getView().findViewById(R.id.chat_more);

        // From the picker: one picture of the media store.
        panel.findViewById(R.id.button_choose_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        MediaStoreImages.add(picture(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/a.jpg"), 0xff2266aa));
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.grid_images);
        assertTrue("the grid filled", runUntil(() -> grid.getAdapter().getCount() == 1, 10));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.selected_cover).performClick();
        picker.findViewById(R.id.image_choose_send).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        File photo = takePhoto(room, 0xffcc8822);

        assertTrue("both uploaded and sent", runUntil(() -> items(room, 5, 4).size() == 2, 40));
        assertEquals(2, http.received("/msgpic/upload").size());
        assertThumbnail(row(room, items(room, 5, 4).get(0)), R.id.ttmsg_item_pic_right, 0xff2266aa);
        assertThumbnail(row(room, items(room, 5, 4).get(1)), R.id.ttmsg_item_pic_right, 0xffcc8822);
        // The photo went out compressed.
        String photoName = items(room, 5, 4).get(1).getExtData();
        File sent = new File(MessageInvoke.processText(photoName, true));
        assertTrue(sent.length() > 0 && sent.length() <= 128 * 1024 && sent.length() < photo.length());
        close();

        // B, on a phone without A's copies, opens the chat with A.
        switchTo(b);
        ChatRoomFragment other = open(a.imid);
        assertTrue("both downloaded", runUntil(() -> items(other, 5, 20).size() == 2, 40));
        // Sent within a second, the two may be listed either way round on B: each is found by its name.
        for (ChatItem got : items(other, 5, 20)) {
            assertThumbnail(row(other, got), R.id.ttmsg_item_pic_left,
                    got.getExtData().equals(photoName) ? 0xffcc8822 : 0xff2266aa);
        }

        // A tap on the first opens the gallery on it, paging both; the large picture is downloaded.
        ChatItem first = items(other, 5, 20).get(0);
        row(other, first).findViewById(R.id.ttmsg_item_pic_left).performClick();
        Intent gallery = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity shown = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        assertEquals(2, shown.itemCount);
        assertTrue("large picture downloaded", runUntil(() -> http.received("/msgpic/download").size() >= 3, 20));

        // A long press offers to save it; saving copies it to the picture folder.
        shown.findViewById(R.id.viewpager).findViewById(R.id.image).performLongClick();
        assertTrue(shown.menu.isShowing());
        shown.menu.getView(R.id.tv_save_photo).performClick();
        assertFalse(shown.menu.isShowing());
        File saved = new File(StoragePaths.pictureDir, new File(MessageInvoke.processText(first.getExtData(), true)).getName());
        assertTrue(saved.getPath(), saved.length() > 0);
        assertEquals(shown.getString(R.string.tip_save_photo_ok, saved.getPath()), ShadowToast.getTextOfLatestToast());
        close();
    }

    /** A try that broke off left half the picture and its length recorded; the server then sends all of it. */
    @Test
    public void aPictureLeftHalfDownloadedComesWhole() throws Exception {
        ChatRoomFragment room = open(b.imid);
        takePhoto(room, 0xff8844cc);
        assertTrue("sent", runUntil(() -> items(room, 5, 4).size() == 1, 40));
        String name = items(room, 5, 4).get(0).getExtData();
        byte[] whole = Files.readAllBytes(new File(MessageInvoke.processText(name, true)).toPath());
        close();

        switchTo(b);
        Request broken = new Request(MessageInvoke.processText(name, false), "", 48);
        new File(broken.tempPath).getParentFile().mkdirs();
        Files.write(new File(broken.tempPath).toPath(), Arrays.copyOf(whole, whole.length / 2));
        broken.endOffset = whole.length / 2;
        ResumeRecords.saveRecord(broken);
        ResumeRecords.clearRecord(broken); // saved, as a broken-off download saves it

        ChatRoomFragment other = open(a.imid);
        assertTrue("downloaded", runUntil(() -> items(other, 5, 20).size() == 1, 40));
        assertThumbnail(row(other, items(other, 5, 20).get(0)), R.id.ttmsg_item_pic_left, 0xff8844cc);
    }

    @Test
    public void aFailedDownloadIsRetriedByATap() throws Exception {
        ChatRoomFragment room = open(b.imid);
        takePhoto(room, 0xff22aa66);
        assertTrue("sent", runUntil(() -> items(room, 5, 4).size() == 1, 40));
        close();

        // On B's phone a plain file stands where the pictures go: the download cannot be written.
        signOut();
        File pictures = new File(MessageInvoke.processText("x.jpg", false)).getParentFile();
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile());
        login(b);
        ChatRoomFragment other = open(a.imid);
        assertTrue("the download failed", runUntil(() -> items(other, 5, 24).size() == 1, 40));
        View failed = row(other, items(other, 5, 24).get(0));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ttmsg_layout_download).getVisibility());

        assertTrue(pictures.delete());
        failed.findViewById(R.id.ttmsg_layout_download).performClick();
        assertTrue("downloaded on the retry", runUntil(() -> items(other, 5, 20).size() == 1, 40));
    }
}
