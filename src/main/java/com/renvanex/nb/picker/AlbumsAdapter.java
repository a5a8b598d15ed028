/*
 * Feeds the album list to the ListView in AlbumsLayout, one row per Album showing its name, cover
 * thumbnail and image count. AlbumLoadTask swaps the list in through setAlbums. Rows reuse
 * recycled views through an ItemViewHolder kept in each view's tag.
 */
package com.renvanex.nb.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ItemViewHolder;
import com.renvanex.nb.util.Album;

import java.util.List;

class AlbumsAdapter extends BaseAdapter {

	final AlbumsLayout layout;
	private List albums;
	AlbumsAdapter(AlbumsLayout layout){
		this.layout = layout;
	}

	public void setAlbums(List albums){
		this.albums = albums;
	}

	@Override
	public int getCount() {
		// Until setAlbums is called the list is null and the adapter reports no rows.
		return albums==null?0:albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums==null?null:(Album)albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;
		// A fresh row is inflated and tagged with its holder once. Recycled rows read the holder
		// back instead of looking their views up again.
		if(convertView==null){
			convertView = LayoutInflater.from(layout.context).inflate(R.layout.item_album_picker, parent, false);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}

		Album album = (Album)getItem(position);
		TextView textView = (TextView)holder.getView(R.id.title);
		textView.setText(album.getName());

		ImageView imageView = (ImageView)holder.getView(R.id.image);
		PickerImages.displayThumbnail(layout.context, album.getCoverPath(), imageView);

		TextView textView2 = (TextView)holder.getView(R.id.count);
		// A count of zero or less leaves the text blank, as for the all-images entry added with
		// count 0.
		if(album.getCount()>0){
			textView2.setText(String.valueOf(album.getCount()));
		}else{
			textView2.setText("");
		}

		return convertView;
	}

}
