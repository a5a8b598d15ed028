package com.renvanex.dp.avatar.loader;

import android.content.Context;

import com.renvanex.dp.avatar.AvatarPaths;
import com.renvanex.nb.app.AppEnvironment;
import com.d.a.b.f_2;
import com.d.a.b.h;

import java.io.File;

public class LargeAvatarLoader extends f_2 {
	
	private static volatile LargeAvatarLoader instance;
	
	/**
	 * The loader is configured before it is stored in the volatile field, so other threads never
	 * get an unconfigured instance.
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
	
	private static f_2 configure(f_2 loader, Context context) {
		// Creates the .larger dir if it is missing before the disk cache is built on it.
		File rootDir = AvatarPaths.ensureAvatarDir(true);
		com.d.a.a.a.a.b_2 diskCache = new com.d.a.a.a.a.b_2(rootDir, null, AvatarLoader.fileNameParser);
		loader.a(
				new h(context)
					.a(2)
					.a(new com.d.a.a.b.a.b_2(2 * 1024 * 1024)) // 2M
					.a(diskCache)
					.a(AvatarLoader.sampledOptions)
					.a());
		
		return loader;
	}
}
