package com.renvanex.dp.avatar.loader;

import android.content.Context;

import com.renvanex.dp.avatar.AvatarPaths;
import com.renvanex.nb.app.AppEnvironment;
import com.d.a.b.a.h;
import com.d.a.b.f_2;

import java.io.File;

public class MiddleAvatarLoader extends f_2 {
	
	private static volatile MiddleAvatarLoader instance;
	
	/**
	 * The loader is configured before it is stored in the volatile field, so other threads never
	 * get an unconfigured instance.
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
	 * Same 2 MB (2,097,152 bytes) setting and filename parser as the large loader, but
	 * circleOptions instead of sampledOptions.
	 */
	private static f_2 configure(f_2 loader, Context context) {
		File rootDir = AvatarPaths.ensureAvatarDir(false);
		com.d.a.a.a.a.b_2 diskCache = new com.d.a.a.a.a.b_2(rootDir, null, AvatarLoader.fileNameParser);
		loader.a(
				new com.d.a.b.h(context)
					.a(diskCache)
					.a(3)
					.b(3)
					.a(h.FIFO)
					.a(AvatarLoader.circleOptions)
					.a(new com.d.a.a.b.a.b_2(2 * 1024 * 1024)) // 2M
					.a());
		
		return loader;
	}
}
