/*
 * Android bitmap helpers: reading EXIF rotation, shrinking and re-encoding photos under a size
 * limit, saving JPEGs, and drawing images onto the cvsn_bg drawables. compressImageFile is the
 * main pipeline. It decodes with a sample size, scales to fit a box, applies rotateBitmap with
 * getExifRotation, lowers quality with compressToSize and writes with saveBitmapToFile.
 * rotateBitmap, compressToSize and saveBitmapToFile recycle bitmaps they are given, so a caller
 * must not reuse an input after passing it in. createBubbleImage is the only instance method,
 * reached through the lazily created singleton, which also caches the screen width.
 */
package com.renvanex.nb.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    private static final String TAG = "vHcjXPSQ3qs89zhv6poKLO8F11aHtanD";

    private static ImageHelper instance;

    /**
     * Screen width in pixels, read on the first createBubbleImage call. A value of 0 means it has
     * not been read yet.
     */
    private int screenWidth;

    private ImageHelper() {

    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees 90, 180 or 270. Normal, mirrored or
     * missing orientations give 0, and so does a file that cannot be read.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;

        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * For a positive rotation, builds a rotated copy and recycles src, so the caller must keep
     * only the returned bitmap. Zero or negative rotation returns src itself.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap src) {
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            src.recycle();
            return result;
        } else {
            return src;
        }
    }

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }

        return instance;
    }

    /**
     * Re-encodes image as JPEG, stepping quality down from 100 by 10 until the encoding is smaller
     * than kilobytes*1024 bytes. It then decodes those bytes into a new bitmap and recycles the
     * input. Example: with a 300 KB limit, a 700 KB encoding gives 716800/307200 = 2, so quality
     * drops to 90, then 80, and so on until the quotient reaches 0. A kilobytes of 0 skips the
     * loop and keeps quality 100. A null image logs and returns null.
     */
    public static CompressedImage compressToSize(Bitmap image, int kilobytes) {
        int quality = 100;

        if (image == null) {
            Logger.error(TAG, "image is null");
            return null;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        image.compress(Bitmap.CompressFormat.JPEG, quality, bytes);

        if (kilobytes == 0) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        } else {
            // Lower the JPEG quality in steps of 10 until the data fits the size limit
            while (bytes.toByteArray().length / (kilobytes * 1024) > 0) {
                quality -= 10;
                bytes.reset();
                image.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
        }

        if (image != null) {
            image.recycle();
        }

        // The result is decoded from the final JPEG bytes, so it already shows that quality's
        // artifacts. The quality is returned with it so saving can reuse it.
        image = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()), null, null);

        CompressedImage compressed = new CompressedImage();
        compressed.bitmap = image;
        compressed.quality = quality;

        return compressed;
    }

  /**
   * Writes bitmap as JPEG at the given quality, creating parent directories first. Returns true
   * once compress has run without throwing. If the stream was opened, the bitmap is recycled in
   * the finally block, so it is unusable afterwards. A null bitmap or an empty name logs and
   * returns false.
   */
  public static boolean saveBitmapToFile(Bitmap bitmap, String fileName, int quality) {
    boolean return_value = false;
    
    if (bitmap == null) {
        Logger.error(TAG, "bitmap is null in getPathByBitmap");
    } else if (TextUtils.isEmpty(fileName)) {
        Logger.error(TAG, "fileName is null in getPathByBitmap");
    } else {
        CommonUtils.createParentDirectories(fileName);

        FileOutputStream fos = null;
        File file = new File(fileName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);

            return_value = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    return return_value;
  }

    /**
     * Produces target from src. A source of at most maxkb KB is copied as is, with no scaling or
     * rotation. A larger one is decoded, shrunk to fit width by height, rotated per EXIF and
     * re-encoded under maxkb. Returns false for empty paths, or when decoding or compression
     * throws or runs out of memory; otherwise it returns true.
     */
    public static boolean compressImageFile(String src, String target, float width, float height, int maxkb) {
        boolean result = true;

        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(target)) {
            Logger.error(TAG, "srcPath or targetPath is null in getPathForImage");
            result = false;
        } else {
            File file = new File(src);
            if(file != null && file.length() <= maxkb * 1024) {
                CommonUtils.copyFileCreatingDirs(src, target);
            } else {
                try {
                    Bitmap src_bmp = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only outWidth and outHeight without allocating pixels.
                    // The flag is then reset so the second decode loads the image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(src, options);
                    options.inJustDecodeBounds = false;

                    float ow = options.outWidth;
                    float oh = options.outHeight;

                    // Together with the crossed division below, this measures the image's longer
                    // side against the box's longer side. Example: a 1280x720 box and a 4000x3000
                    // image swap to 720x1280, so ratio = max(4000/1280, 3000/720) = max(3.125,
                    // 4.17) = 4.17. A 3000x4000 image is not swapped and gets max(3000/720,
                    // 4000/1280), the same 4.17.
                    if ((width > height && oh < ow) || (width < height && oh > ow)) {
                        float v = width;
                        width = height;
                        height = v;
                    }

                    float ratio = Math.max(ow / height, oh / width);

                    // Never upscales: an image already inside the box keeps ratio 1 and skips the
                    // scaling step.
                    ratio = ratio > 1.0f ? ratio : 1.0f;

                    // The truncated ratio only sets a coarse sample size, to save memory on
                    // decode. The exact size comes next from the original dimensions; in the
                    // example, 4 is used for sampling, then the image is scaled to 959x719.
                    options.inSampleSize = (int) ratio;
                    src_bmp = BitmapFactory.decodeFile(src, options);

                    if (ratio > 1) {
                        src_bmp = Bitmap.createScaledBitmap(src_bmp, (int) (ow / ratio), (int)(oh / ratio), true);
                    }

                    // rotateBitmap recycles the unrotated bitmap whenever it rotates, so the
                    // variable must be replaced by its result.
                    src_bmp = rotateBitmap(getExifRotation(src), src_bmp);

                    CompressedImage compressed = compressToSize(src_bmp, maxkb);

                    if (compressed != null) {
                        // saveBitmapToFile recycles the compressed bitmap after writing, and its
                        // boolean result does not change this method's return value.
                        saveBitmapToFile(compressed.bitmap, target, compressed.quality);
                    }

                    if (src_bmp != null) {
                        src_bmp.recycle();
                    }
                } catch (Exception error) {
                    if (src != null && target != null) {
                        Logger.error(TAG, "getPathForImageAndRotate srcPath = " + src + " targetPath = " + target + " error = " + error.getMessage());
                    } else {
                        Logger.error(TAG, "getPathForImageAndRotate error = " + error.getMessage());
                    }
                    result = false;
                } catch (OutOfMemoryError oom) {
                    if (src != null && target != null) {
                        Logger.error(TAG, "getPathForImageAndRotate source = " + src + " target = " + target + " error = " + oom.getMessage());
                    } else {
                        Logger.error(TAG, "getPathForImageAndRotate error = " + oom.getMessage());
                    }
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns a mutable ARGB copy of origin with its lower band darkened in the shape of the
     * cvsn_bg_right_normal drawable; origin itself is not recycled. The drawable is drawn into a
     * scratch bitmap, then recolored with the semi-transparent black through SRC_IN, so only its
     * opaque shape stays. The result is laid over the copy with DARKEN.
     */
    public static Bitmap applyBottomDarken(Bitmap origin, int left_top_ratio) {
        Bitmap masked = origin.copy(Config.ARGB_8888, true);
        int w = masked.getWidth();
        int h = masked.getHeight();
        int opacity = 0x66000000;

        Drawable back = AppEnvironment.application.getResources().getDrawable(R.drawable.cvsn_bg_right_normal);
        Rect rect = new Rect(0, 0, w, h);

        Bitmap coloredBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(coloredBitmap);
        back.setBounds(rect);
        back.draw(tempCanvas);

        Paint p = new Paint();
        p.setColor(opacity);
        p.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        tempCanvas.drawRect(rect, p);

        Canvas canvas = new Canvas(masked);

        // left_top_ratio is a percentage of the height, computed in integer math. For example, 70
        // on a 201-pixel-high bitmap gives a top of 14070/100 = 140, so rows 140 to 201 are
        // affected.
        Rect maskRect = new Rect(0, h * left_top_ratio / 100, w, h);

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setXfermode(new PorterDuffXfermode(Mode.DARKEN));

        // Source and destination rects are the same, so the mask lines up pixel for pixel. Where
        // the mask is transparent, the photo stays unchanged.
        canvas.drawBitmap(coloredBitmap, maskRect, maskRect, paint);

        return masked;
    }

    /**
     * Draws srcBmp, scaled, onto the cvsn_bg_left_normal or cvsn_bg_right_normal background. The
     * longer side is fitted to a third of the screen width, keeping the aspect ratio. The canvas
     * is at least half that length on each side. Inside the image rectangle, pixels remain only
     * where the background is opaque. Returns null for a null source, and srcBmp is not recycled.
     */
    public Bitmap createBubbleImage(Bitmap srcBmp, boolean isLeft) {
        Bitmap dstBmp = null;

        if (srcBmp == null) {
            Logger.error(TAG, "srcBnp is null in getRoundImage");
        } else {
            if (screenWidth == 0) {
                screenWidth = AppEnvironment.application.getResources().getDisplayMetrics().widthPixels;
            }

            int border_length = screenWidth / 3;

            int src_w = srcBmp.getWidth();
            int src_h = srcBmp.getHeight();

            int output_w = 0;
            int output_h = 0;
            int output_x = 0;
            int output_y = 0;
            int canvas_w = 0;
            int canvas_h = 0;

            // Example: a 1080-pixel screen gives border_length 360. A 1600x1200 image becomes
            // 360x1200*360/1600 = 360x270, with no padding since both sides exceed 180.
            if (src_w > src_h) {
                output_w = border_length;
                output_h = src_h * border_length / src_w;
            } else {
                output_h = border_length;
                output_w = src_w * border_length / src_h;
            }

            // Narrow images are padded to half the bubble width, offset past the arrow side
            if (output_w < border_length / 2) {
                canvas_w = border_length / 2;

                int arrow = AppEnvironment.application.getResources().getDimensionPixelSize(R.dimen.msg_image_arrow);

                // With room to spare, the image is centred in the width left after reserving arrow
                // pixels on the isLeft side. Example: border 360, output_w 100, arrow 20 leaves 80
                // free. A left image gets x = (20+80)/2 = 50, and a right image gets x = (80-20)/2
                // = 30.
                if (border_length / 2 - output_w > arrow) {
                    if (isLeft) {
                        output_x = (arrow + (border_length / 2 - output_w)) / 2;
                    } else {
                        output_x = (border_length / 2 - output_w - arrow) / 2;
                    }
                } else {
                    // There is too little room to clear the arrow, so the image sits flush against
                    // the side away from it.
                    if (isLeft) {
                        output_x = border_length / 2 - output_w;
                    } else {
                        output_x = 0;
                    }
                }
            } else {
                canvas_w = output_w;
                output_x = 0;
            }

            // A short image is centred vertically in a canvas half the border length tall.
            if (output_h < border_length / 2) {
                output_y = (border_length / 2 - output_h) / 2;
                canvas_h = border_length / 2;
            } else {
                canvas_h = output_h;
                output_y = 0;
            }

            Drawable backDrawable = null;

            if (isLeft) {
                backDrawable = AppEnvironment.application.getResources().getDrawable(R.drawable.cvsn_bg_left_normal);
            } else {
                backDrawable = AppEnvironment.application.getResources().getDrawable(R.drawable.cvsn_bg_right_normal);
            }

            Rect rect = new Rect(0, 0, canvas_w, canvas_h);

            dstBmp = Bitmap.createBitmap(canvas_w, canvas_h, Config.ARGB_8888);
            Canvas canvas = new Canvas(dstBmp);

            backDrawable.setBounds(rect);
            backDrawable.draw(canvas);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            Rect isRec = new Rect(0, 0, srcBmp.getWidth(), srcBmp.getHeight());
            RectF osRec = new RectF(output_x, output_y, output_x + output_w, output_y + output_h);

            // SRC_IN keeps image pixels only where the background already drawn is opaque, taking
            // their alpha from it, so the photo follows the drawable's outline.
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            canvas.drawBitmap(srcBmp, isRec, osRec, paint);
        }

        return dstBmp;
    }
}
