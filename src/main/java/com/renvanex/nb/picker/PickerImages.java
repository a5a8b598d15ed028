package com.renvanex.nb.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvanex.nb.R;
import com.renvanex.nb.util.DensityUtil;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.b.f_2;

import java.io.File;

/**
 * Static helpers that display previews and thumbnails through shared loaders, configuring each
 * loader on first use.
 */
public class PickerImages {

	/**
	 * Both option sets are built once when the class loads and reused for every display.
	 */
	private static d_2 previewOptions = createPreviewOptions();
	private static d_2 thumbnailOptions = createThumbnailOptions();
	/**
	 * One instance is shared by both disk caches and the thumbnail loader.
	 */
	private static com.d.a.a.a.b.a_2 cacheKeyGenerator = new CacheKeyGenerator();
	private static f_2 initPreviewLoader(f_2 loader, Activity context) {

		// Separate "preview" and "thumbnail" directories keep the two disk caches apart.
		File thumbnailCacheDir = new File(com.d.a.c.g.a(context), "preview");
		com.d.a.a.a.a.b_2 diskCache =  new com.d.a.a.a.a.b_2(thumbnailCacheDir, null, cacheKeyGenerator);

		// Configures the loader that was passed in and returns that same loader. The value
		// 2*1024*1024 is 2,097,152.
		loader.a(new com.d.a.b.h(context)
		.a(5)
		.a(new com.d.a.a.b.a.b_2((int)(2*1024*1024)))
		.a(diskCache)
		.a(previewOptions)
		.a());
		return loader;
	}
	private static f_2 initThumbnailLoader(f_2 loader, Context context) {
		// A single value derived from 90 through dip2px is used for both width and height.
		int size = DensityUtil.dip2px(context, 90);
		File thumbnailCacheDir = new File(com.d.a.c.g.a(context), "thumbnail");
		com.d.a.a.a.a.b_2 diskCache =  new com.d.a.a.a.a.b_2(thumbnailCacheDir, null, cacheKeyGenerator);
		loader.a(new com.d.a.b.h(context)
		.a(size,size)
		.a(size, size, null)
		.a(diskCache)
		.a(5)
		.b(3)
		.a(com.d.a.b.a.h.FIFO)
		.a(thumbnailOptions)
		.a(cacheKeyGenerator)
		.a(new com.d.a.a.b.a.b_2((int)(2*1024*1024)))
		.a());
		return loader;
	}
	
	/**
	 * Acts only when c() returns true.
	 */
	public static void cancelDisplay() {
		PreviewLoader loader = PreviewLoader.getInstance();
		if (loader != null) {
			if (loader.c()) {
				loader.g();
			}
		}
	}

	public static void displayImage(Activity context, String path, ImageView imageView) {
		PreviewLoader loader = PreviewLoader.getInstance();
		// Configuration happens only while c() returns false, so later calls keep the first
		// context's setup.
		if(!loader.c()){
			initPreviewLoader(loader, context);
		}
		loader.a(path, imageView);
	}
	public static void displayImageWithListener(Activity context, String path, ImageView imageView, com.d.a.b.f.a_2 listener) {
		PreviewLoader loader = PreviewLoader.getInstance();
		if(!loader.c()){
			initPreviewLoader(loader, context);
		}
		loader.a(path, imageView, listener);
	}
	public static void displayThumbnail(Context context, String path, ImageView imageView) {
		f_2 loader = f_2.b() ;
		if(!loader.c()){
			initThumbnailLoader(loader, context);
		}
		loader.a(path, imageView);
	}
	private  static d_2 createPreviewOptions(){
		return  new e_2().b(R.drawable.pictures_no)
		  .c(R.drawable.ttmsg_pic_invalid)
		  .b(true)
		  .a(true)
		  .c(true)
		  .a(Bitmap.Config.RGB_565)
		  .a(com.d.a.b.a.e.IN_SAMPLE_POWER_OF_2)
		  .a();
	}
	private  static d_2 createThumbnailOptions(){
		return  new e_2().a(R.drawable.pictures_no)
		.b(R.drawable.ttmsg_pic_invalid)
		.c(R.drawable.ttmsg_pic_invalid)
		.a(true)
		.b(true)
		.c(true)
		.a(Bitmap.Config.RGB_565)
		.a();

	}
}
