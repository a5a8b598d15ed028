/*
 * Square ImageView that draws an avatar as a colored circle with a circular icon on top. Once a
 * bitmap or drawable is set through the ImageView setters, it shows only that image. setAvatar
 * picks the icon and color resources, loading the icon through the shared avatar cache, and onDraw
 * paints both circles. The layout height is kept equal to the width on every measure and draw.
 */
package com.renvanex.nb.baseui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.log.Log2;

public class AvatarView extends ImageView {
    final String TAG = "AvatarView";

    private Paint iconPaint;
    private Paint colorPaint;
    private int iconId;
    private int colorId;
    private Shader iconShader;
    private Bitmap iconBitmap;
    private Matrix shaderMatrix;
    private boolean grayscale;
    /**
     * Set by setImageBitmap and setImageDrawable and cleared by setAvatar. While it is true,
     * onDraw skips the circles.
     */
    private boolean usingBitmap;

    /**
     * Zero saturation turns any color gray. One filter is shared by all instances.
     */
    private static ColorMatrix GRAYSCALE_MATRIX = new ColorMatrix();
    static {
        GRAYSCALE_MATRIX.setSaturation(0f);
    }
    private static ColorMatrixColorFilter GRAYSCALE_FILTER = new ColorMatrixColorFilter(GRAYSCALE_MATRIX);

    public AvatarView(Context context) {
        super(context);
        initPaints();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        iconPaint = new Paint();
        shaderMatrix = new Matrix();
    }

    /**
     * Skipped while the width is 0, before layout. Otherwise the layout height becomes the width,
     * so 120 wide gives 120 high. setLayoutParams is called only on a change, which requests a new
     * layout.
     */
    private void syncSizeToWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if(getWidth()==0) return;
        if (params.height != this.getWidth()) {
            params.height = this.getWidth();
            Log2.verbose(TAG, "height = " + params.height);
            setLayoutParams(params);
        }
    }

    /**
     * A zero id keeps the existing paint. A new nonzero id builds a fresh anti-aliased paint, and
     * a repeated id reuses the old one.
     */
    private void setColorId(int colorId) {
        if (colorId != 0) {
            if (this.colorId != colorId) {
                colorPaint = new Paint();
                colorPaint.setColor(getResources().getColor(colorId));
                colorPaint.setAntiAlias(true);
            }
        }
        this.colorId = colorId;
    }

    private void setIconId(int iconId) {
        if (iconId != 0) {
            if (this.iconId != iconId) {
                // Keyed by the resource id as text, so a resource is decoded only on a cache miss
                // and the bitmap is shared by all avatars.
                ImageCache cache = CoreServiceConnection.getInstance().getAvatarCache();
                iconBitmap = cache.get(String.valueOf(iconId));
                if (iconBitmap == null) {
                    iconBitmap = BitmapFactory.decodeResource(getResources(), iconId);
                    cache.put(String.valueOf(iconId), iconBitmap);
                }
                iconShader = new BitmapShader(iconBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
            }
        }
        this.iconId = iconId;
    }

    public void setAvatar(int iconId, int colorId, boolean enable) {
        usingBitmap=false;
        // enable false applies the grayscale filter to the color circle at the next draw.
        this.grayscale=!enable;
        setIconId(iconId);
        setColorId(colorId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        syncSizeToWidth();
        if(usingBitmap) return;
        
        if (colorPaint != null) {
            colorPaint.setColorFilter(grayscale? GRAYSCALE_FILTER:null);
            canvas.drawCircle(this.getWidth() / 2f, this.getHeight() / 2f,
                    this.getWidth() / 2f, colorPaint);
        }
        if (iconBitmap != null && iconShader != null) {
            // Scales the icon so its width equals the view width. For example, a 96-pixel bitmap
            // in a 144-pixel view gets scale 1.5, and the shader then fills the circle of radius
            // width/2.
            float scale = this.getWidth() * 1.0f / iconBitmap.getWidth();
            shaderMatrix.setScale(scale, scale);
            iconShader.setLocalMatrix(shaderMatrix);
            iconPaint.setShader(iconShader);
            canvas.drawCircle(this.getWidth() / 2f, this.getHeight() / 2f,
                    this.getWidth() / 2f, iconPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        syncSizeToWidth();
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        usingBitmap=true;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        usingBitmap=true;
        super.setImageDrawable(drawable);
    }

}
