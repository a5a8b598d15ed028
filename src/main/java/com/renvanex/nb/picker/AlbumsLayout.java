/*
 * Shows a list of photo albums inside a FrameLayout and reports taps to an AlbumListener. Each
 * constructor runs setup, which inflates the content, wires a ListView to an AlbumsAdapter and
 * starts an AlbumLoadTask at once. When the task finishes it writes back into the package-private
 * fields emptyView, albums, adapter and loadTask.
 */
package com.renvanex.nb.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renvanex.nb.R;
import com.renvanex.nb.util.Album;

import java.util.List;

public class AlbumsLayout extends FrameLayout implements AdapterView.OnItemClickListener  {
	
	Context context;
	View emptyView;  
	/**
	 * Non-null only while a load is running; the task sets it to null when it delivers its result.
	 */
	AlbumLoadTask loadTask = null;
	AlbumsAdapter adapter = null;
	List albums = null;
	private LayoutInflater inflater;
	private ListView listView=null;
	private AlbumListener albumListener;
	
	public AlbumsLayout(Context context) {
		super(context);
		setup(context);
	}
	public AlbumsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public AlbumsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public AlbumsLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		setup(context);
	}

	private void setup(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);   
		// Inflating with this as the root attaches the layout's content directly to the frame.
		View view = inflater.inflate(R.layout.fragment_album_list, this);   
		listView = (ListView) view.findViewById(android.R.id.list);
		emptyView = view.findViewById(R.id.tv_empty);   
		listView.setOnItemClickListener(this);   
		adapter = new AlbumsAdapter(this);   
		listView.setAdapter(adapter);   
		loadTask = new AlbumLoadTask(this);   
		loadTask.execute(new Void[0]);
	} 
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Taps are ignored until setAlbumListener has been called.
		if(albumListener != null){
			Album album = (Album)adapter.getItem(position);
			albumListener.onAlbumSelected(album);
		}
	}


	public void setAlbumListener(AlbumListener mListener) {
		this.albumListener = mListener;
	}
	/**
	 * Stops an album load that is still running, as PickerActivity does in onDestroy; otherwise
	 * does nothing.
	 */
	public void cancelLoad() {
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	
}
