/*
 * Lets the grid and its listeners read and change the host's ordered selection, read its limit,
 * and open previews.
 */
package com.renvanex.nb.picker;

import com.renvanex.nb.util.ImageItem;

public interface SelectionCallback {
	public void openPreview(ImageItem image);
	public int getSelectedCount();
	public void addSelected(ImageItem image);
	public int indexOfSelected(ImageItem image);
	public void removeSelected(ImageItem image);
	public boolean isSelected(ImageItem image) ;
	public int getMaxCount();
}
