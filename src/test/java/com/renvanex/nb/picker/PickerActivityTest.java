package com.renvanex.nb.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renvanex.nb.R;
import com.renvanex.stubs.media.MediaStoreImages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker: the media store's pictures in the grid, 1..N selection with its limit message. */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

    @After
    public void tearDown() {
        MediaStoreImages.clear();
    }

    private static File picture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void selectionStopsAtTheLimitAndReturnsThePickedPaths() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        for (int k = 0; k < 3; k++) {
            MediaStoreImages.add(picture(dir, "p" + k + ".jpg", 0xff000000 | (k * 0x404040)));
        }
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);

        Intent start = PickerIntents.createIntent(RuntimeEnvironment.getApplication(), 2);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, start).setup().get();
        GridView grid = picker.findViewById(R.id.grid_images);
        for (int k = 0; k < 100 && grid.getAdapter().getCount() < 3; k++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ListAdapter cells = grid.getAdapter();
        assertEquals(3, cells.getCount());

        for (int k = 0; k < 3; k++) {
            cells.getView(k, null, grid).findViewById(R.id.selected_cover).performClick();
        }
        assertEquals(2, picker.getSelectedCount());
        assertEquals(picker.getString(R.string.image_picker_waring_max, 2), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.image_choose_send).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("PICK_PATH");
        assertEquals(2, paths.size());
        for (String p : paths) {
            assertTrue(p, new File(p).isFile() && Arrays.asList(dir.listFiles()).contains(new File(p)));
        }
    }
}
