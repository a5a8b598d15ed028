/*
 * Supplies the lazily created image loader for middle-size avatars, configured before it is
 * published: three FIFO threads, a 2 MB memory LRU, an unlimited disk cache in the middle avatar
 * directory and circle display by default.
 */
package com.renvanex.dp.avatar.loader;

import android.content.Context;

import com.renvanex.dp.avatar.AvatarPaths;
import com.renvanex.nb.app.AppEnvironment;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MiddleAvatarLoader extends ImageLoader {
	
	private static volatile MiddleAvatarLoader instance;
	
	/**
	 * The loader is configured before the volatile assignment, so callers never see it
	 * uninitialised.
	 */
	public static MiddleAvatarLoader getInstance() {
		if (instance == null) {
			synchronized (MiddleAvatarLoader.class) {
				if (instance == null) {
					MiddleAvatarLoader loader = new MiddleAvatarLoader();
					configure(loader, AppEnvironment.getInstance().getContext());
					instance = loader;
				}
			}
		}
		return instance;
	}
	
	/**
	 * FIFO serves requests in the order they arrive. Circle options become the default, so every
	 * display without explicit options draws a circle with the default-head placeholders.
	 */
	private static ImageLoader configure(ImageLoader loader, Context context) {
		File rootDir = AvatarPaths.ensureAvatarDir(false);
		com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache diskCache = new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(rootDir, null, AvatarLoader.fileNameParser);
		loader.init(
				new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
					.diskCache(diskCache)
					.threadPoolSize(3)
					.threadPriority(3)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.defaultDisplayImageOptions(AvatarLoader.circleOptions)
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)) // 2M
					.build());
		
		return loader;
	}
}
