package com.renvanex.nb.picker;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader of the picture preview, apart from the shared one used for thumbnails so each
 * keeps its own cache settings. PickerImages configures it on first use.
 */
class PreviewLoader extends ImageLoader {

	private static volatile PreviewLoader instance;

	public static PreviewLoader getInstance() {
		if (instance == null) {
			synchronized (PreviewLoader.class) {
				if (instance == null) {
					instance = new PreviewLoader();
				}
			}
		}
		return instance;
	}
}
