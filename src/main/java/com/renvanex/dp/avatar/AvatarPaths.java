/*
 * Builds the avatar cache directory paths for the two sizes under the storage root and creates a
 * directory on demand.
 */
package com.renvanex.dp.avatar;

import com.renvanex.nb.settings.StoragePaths;

import java.io.File;

public class AvatarPaths {
	
	public static String getRootDir() {
		return StoragePaths.sdcardDir;
	}
	
	public static String getAvatarDir(boolean large) {
		if (large) {
			// The root is joined by plain string concatenation, so with root "/sd/" this gives
			// "/sd/.upic/.larger/".
			return getRootDir() + ".upic" + File.separator + ".larger" + File.separator;
		}
		return getRootDir() + ".upic" + File.separator + ".middle" + File.separator;
	}
	
	public static File ensureAvatarDir(boolean large) {
		String rootDir = getAvatarDir(large);
		File rootFile = new File(rootDir);
		// The File is returned whether or not the directories were created.
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}
		
		return rootFile;
	}
}
