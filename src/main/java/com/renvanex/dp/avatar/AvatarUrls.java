/*
 * Resolves a user id to the local avatar file path by looking up the user's photo info and
 * appending its uri to the size's cache directory.
 */
package com.renvanex.dp.avatar;

import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;

public class AvatarUrls {

	public static String getAvatarPath(long imid) {
		return getAvatarPathWithSize(imid, false);
	}
	
	public static String getAvatarPathWithSize(long imid, boolean large) {
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		return getAvatarPath(photoInfo, large);
	}
	
	/**
	 * A null photo info gives an empty string, never a partial path.
	 */
	public static String getAvatarPath(PhotoUserInfo photoInfo, boolean large) {
		if (photoInfo != null) {			
			return AvatarPaths.getAvatarDir(large) + photoInfo.getUri();
		}
		return "";
	}
}
