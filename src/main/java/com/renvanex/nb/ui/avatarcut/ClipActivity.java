package com.renvanex.nb.ui.avatarcut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cuts the avatar out of a picture: the centred square of the image at "source_path", scaled to
 * at most CLIP_SIZE pixels, is shown and, on confirm, written as JPEG to "cut_path" and the screen
 * returns RESULT_OK. Cancel or a picture that cannot be read returns RESULT_CANCELED.
 */
public class ClipActivity extends BaseActivity {

    static final int CLIP_SIZE = 640;

    private Bitmap clipped;
    private String cutPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        findViewById(R.id.clip_ok).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        cutPath = getIntent().getStringExtra("cut_path");
        clipped = clip(getIntent().getStringExtra("source_path"));
        if (clipped == null || cutPath == null) {
            Toast.makeText(this, R.string.clip_load_failed, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(clipped);
    }

    static Bitmap clip(String sourcePath) {
        if (sourcePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= CLIP_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
        if (source == null) {
            return null;
        }
        int square = Math.min(source.getWidth(), source.getHeight());
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - square) / 2,
                (source.getHeight() - square) / 2, square, square);
        if (square > CLIP_SIZE) {
            cut = Bitmap.createScaledBitmap(cut, CLIP_SIZE, CLIP_SIZE, true);
        }
        return cut;
    }

    private boolean save() {
        CommonUtils.createParentDirectories(cutPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(cutPath));
            return clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clip_ok:
            if (save()) {
                setResult(Activity.RESULT_OK);
            } else {
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
            break;
        case R.id.clip_cancel:
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        }
        super.onClick(v);
    }
}
