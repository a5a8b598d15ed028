/*
 * Supplies the lazily created image loader for large avatars, configured before it is published:
 * two threads, a 2 MB memory LRU and an unlimited disk cache in the large avatar directory.
 */
package com.renvanex.dp.avatar.loader;

import android.content.Context;

import com.renvanex.dp.avatar.AvatarPaths;
import com.renvanex.nb.app.AppEnvironment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class LargeAvatarLoader extends ImageLoader {
	
	private static volatile LargeAvatarLoader instance;
	
	/**
	 * The loader is configured before being assigned to the volatile field, so no thread can get
	 * an uninitialised instance.
	 */
	public static LargeAvatarLoader getInstance() {
		if (instance == null) {
			synchronized (LargeAvatarLoader.class) {
				if (instance == null) {
					LargeAvatarLoader loader = new LargeAvatarLoader();
					configure(loader, AppEnvironment.getInstance().getContext());
					instance = loader;
				}
			}
		}
		return instance;
	}
	
	/**
	 * The memory cache limit is 2 * 1024 * 1024 = 2,097,152 bytes. Cache files are named by the
	 * shared generator, and the directory is created first if absent.
	 */
	private static ImageLoader configure(ImageLoader loader, Context context) {
		File rootDir = AvatarPaths.ensureAvatarDir(true);
		com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache diskCache = new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(rootDir, null, AvatarLoader.fileNameParser);
		loader.init(
				new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(2)
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)) // 2M
					.diskCache(diskCache)
					.defaultDisplayImageOptions(AvatarLoader.sampledOptions)
					.build());
		
		return loader;
	}
}
