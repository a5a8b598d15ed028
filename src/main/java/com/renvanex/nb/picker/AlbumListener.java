/*
 * Receives the album chosen in the album list of AlbumsLayout.
 */
package com.renvanex.nb.picker;

import com.renvanex.nb.util.Album;

public interface AlbumListener {
	void onAlbumSelected(Album album);
}
