/*
 * Displays picker images through two Universal Image Loader instances: PreviewLoader for full
 * previews, and the shared ImageLoader singleton for grid and album thumbnails. Each loader is
 * configured lazily on its first display call. Each gets its own disk cache folder under the app
 * cache directory, a 2 MB memory cache and five threads. The option sets and the cache key
 * generator are static and built once when the class loads, so both loaders share one key
 * generator.
 */
package com.renvanex.nb.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvanex.nb.R;
import com.renvanex.nb.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PickerImages {

	private static DisplayImageOptions previewOptions = createPreviewOptions();
	private static DisplayImageOptions thumbnailOptions = createThumbnailOptions();
	private static com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator cacheKeyGenerator = new CacheKeyGenerator();
	private static ImageLoader initPreviewLoader(ImageLoader loader, Activity context) {

		// Full previews are cached on disk without a size limit in a preview subfolder. The memory
		// cache holds up to 2 * 1024 * 1024 = 2,097,152 bytes.
		File thumbnailCacheDir = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context), "preview");
		com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache diskCache =  new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(thumbnailCacheDir, null, cacheKeyGenerator);

		loader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(5)
		.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache((int)(2*1024*1024)))
		.diskCache(diskCache)
		.defaultDisplayImageOptions(previewOptions)
		.build());
		return loader;
	}
	private static ImageLoader initThumbnailLoader(ImageLoader loader, Context context) {
		// Memory and disk copies of thumbnails are limited to 90 dp square, converted to pixels.
		int size = DensityUtil.dip2px(context, 90);
		File thumbnailCacheDir = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context), "thumbnail");
		com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache diskCache =  new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(thumbnailCacheDir, null, cacheKeyGenerator);
		// Thumbnail requests run first-in first-out on five threads at priority 3, below Java's
		// normal priority of 5.
		loader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(size,size)
		.diskCacheExtraOptions(size, size, null)
		.diskCache(diskCache)
		.threadPoolSize(5)
		.threadPriority(3)
		.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
		.defaultDisplayImageOptions(thumbnailOptions)
		.diskCacheFileNameGenerator(cacheKeyGenerator)
		.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache((int)(2*1024*1024)))
		.build());
		return loader;
	}
	
	/**
	 * Acts only when isInited() returns true.
	 */
	public static void cancelDisplay() {
		PreviewLoader loader = PreviewLoader.getInstance();
		if (loader != null) {
			if (loader.isInited()) {
				loader.stop();
			}
		}
	}

	public static void displayImage(Activity context, String path, ImageView imageView) {
		PreviewLoader loader = PreviewLoader.getInstance();
		// Configuration happens only while isInited() returns false, so later calls keep the first
		// context's setup.
		if(!loader.isInited()){
			initPreviewLoader(loader, context);
		}
		loader.displayImage(path, imageView);
	}
	public static void displayImageWithListener(Activity context, String path, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		PreviewLoader loader = PreviewLoader.getInstance();
		// Configured on first use just as in displayImage; the listener gets this request's
		// loading events.
		if(!loader.isInited()){
			initPreviewLoader(loader, context);
		}
		loader.displayImage(path, imageView, listener);
	}
	public static void displayThumbnail(Context context, String path, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance() ;
		// The thumbnail setup applies only if nothing has initialised the global ImageLoader yet;
		// otherwise the earlier setup is used for thumbnails too.
		if(!loader.isInited()){
			initThumbnailLoader(loader, context);
		}
		loader.displayImage(path, imageView);
	}
	private  static DisplayImageOptions createPreviewOptions(){
		// Previews show one placeholder for an empty path and another on failure. They follow EXIF
		// orientation, decode as RGB_565 at two bytes per pixel, and downsample by powers of two.
		return  new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pictures_no)
		  .showImageOnFail(R.drawable.ttmsg_pic_invalid)
		  .cacheOnDisk(true)
		  .cacheInMemory(true)
		  .considerExifParams(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
		  .build();
	}
	private  static DisplayImageOptions createThumbnailOptions(){
		// Thumbnails also show the placeholder while loading, use the failure image for an empty
		// path, and decode as RGB_565.
		return  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pictures_no)
		.showImageForEmptyUri(R.drawable.ttmsg_pic_invalid)
		.showImageOnFail(R.drawable.ttmsg_pic_invalid)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}
}
