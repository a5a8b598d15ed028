/*
 * Draws a bitmap as a filled anti-aliased circle by painting through a bitmap shader. On each
 * bounds change it rescales the shader to cover the bounds and recomputes the radius from the
 * shorter side minus the border.
 */
package com.renvanex.dp.avatar.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

	protected final Paint paint;
	protected Bitmap bitmap;
	protected final BitmapShader shader;
	protected final int borderWidth;
	protected float radius;
	final CircleBitmapDisplayer displayer;
	
	public CircleDrawable(CircleBitmapDisplayer displayer, Bitmap bitmap, int borderWidth) {
		this.displayer = displayer;
		this.borderWidth = borderWidth;
		this.bitmap = bitmap;

		// CLAMP repeats edge pixels if the circle ever extends past the scaled bitmap.
		this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setShader(shader);
	}
	
	/**
	 * Scales uniformly by the larger ratio so the bitmap covers the bounds and the excess is
	 * cropped: bounds 100x100 and bitmap 200x50 give ratios 0.5 and 2, scale 2, so 400x100. No
	 * translation is applied, so the crop keeps the top-left.
	 */
	public void updateShaderMatrix() {
		Rect bounds = getBounds();
		
		if (bounds != null) {
			Matrix scaleMatrix = new Matrix();
			
			float scaleX = (float) bounds.width() / bitmap.getWidth();
			float scaleY = (float) bounds.height() / bitmap.getHeight();
			float scale = scaleX > scaleY ? scaleX : scaleY;
			scaleMatrix.postScale(scale, scale);
			
			shader.setLocalMatrix(scaleMatrix);
		}
	}
	
	public void updateRadius() {
		Rect bounds = getBounds();
		// Half the shorter side less the border: bounds 100x80 with border 0 gives 40.
		radius = bounds.width() < bounds.height()? bounds.width() / 2.0f - borderWidth: bounds.height() /2.0f - borderWidth;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Centred at half the width and height measured from the canvas origin; radius stays 0, so
		// nothing shows, until bounds are first set.
		canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
	}

	@Override
	public int getOpacity() {
		// Translucent because the pixels outside the circle are left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Shader scale and radius both depend on the bounds, so both are refreshed here.
		updateShaderMatrix();
		updateRadius();
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
