/*
 * Lists the photo albums on a background thread and shows them in the owning AlbumsLayout. The
 * result passes through onPostExecute into onAlbumsLoaded, which updates the empty view, the
 * adapter and the task reference on the main thread.
 */
package com.renvanex.nb.picker;

import android.os.AsyncTask;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.util.Album;
import com.renvanex.nb.util.ImageLister;

import java.util.List;

class AlbumLoadTask extends AsyncTask {
	final AlbumsLayout layout;
	AlbumLoadTask(AlbumsLayout layout){
		this.layout = layout;
	}
	protected List loadAlbums(Void... params) {
		List albums = ImageLister.listBuckets(layout.context);
		// With at least one bucket, an all-images entry goes first. It reuses the first bucket's
		// cover and has count 0, so no number is shown for it.
		if(albums.size()>0){
			String name = layout.context.getString(R.string.image_picker_album_all);
			String coverPath = ((Album)albums.get(0)).getCoverPath();
			albums.add(0, new Album(name, coverPath, 0));
		}
		return albums;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return loadAlbums((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		List albums = (List)result;
		onAlbumsLoaded(albums);
	}

	protected void onAlbumsLoaded(List albums) {
		super.onPostExecute(albums);
		
		layout.emptyView.setVisibility(albums.size()>0?View.GONE:View.VISIBLE);
		
		layout.albums = albums;
		layout.adapter.setAlbums(layout.albums);
		layout.adapter.notifyDataSetChanged();
		// Clearing the reference marks loading as finished, so a later cancelLoad does nothing.
		layout.loadTask = null;
	}
}
