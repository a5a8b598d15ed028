package com.renvanex.nb.picker;

import android.os.AsyncTask;

import com.renvanex.nb.util.ImageItem;
import com.renvanex.nb.util.ImageLister;

import java.util.List;

/**
 * Loads the images of one album (its directory as the only argument) or of all albums (no
 * argument) and hands them to the picker.
 */
class ImageListLoader extends AsyncTask<String, Void, List<ImageItem>> {

	private final PickerActivity activity;

	ImageListLoader(PickerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ImageItem> doInBackground(String... dirs) {
		String dir = dirs.length > 0 ? dirs[0] : null;
		return ImageLister.listImages(activity, dir);
	}

	@Override
	protected void onPostExecute(List<ImageItem> images) {
		if (activity.loadTask == this) {
			activity.loadTask = null;
		}
		activity.onImagesLoaded(images);
	}
}
