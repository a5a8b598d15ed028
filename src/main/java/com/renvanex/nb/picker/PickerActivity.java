/*
 * Runs the image picker: a grid of images from the chosen album, an album panel that slides over
 * it, and an ordered selection the user builds before sending. maxCount, read from the COUNT
 * extra, picks the mode. With 1, a tap returns that one image at once; otherwise images are
 * toggled up to the limit and sent as a list. Results go back as RESULT_OK with the short paths
 * under PICK_PATH. The static instance lets PreviewActivity read and change the same selection and
 * image list.
 */
package com.renvanex.nb.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.util.Album;
import com.renvanex.nb.util.ImageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PickerActivity extends BaseActivity implements AlbumListener, SelectionCallback {
	/**
	 * The image load in progress. Each time another album is chosen, the old load is cancelled and
	 * replaced.
	 */
	ImageListLoader loadTask = null;

	private View rootView;
	private GridView gridView;
	private Button browseButton;
	private View emptyView;
	private TextView titleText;
	private ImageButton titleButton;
	private AlbumsLayout albumsLayout;
	private ImageGridAdapter imageAdapter;
	private Album currentAlbum;
	/**
	 * Set in onCreate so PreviewActivity can reach this picker's selection, images and current
	 * image.
	 */
	public static PickerActivity instance;
	private ImageItem currentImage;
	/**
	 * Kept in the order images were picked; indexOfSelected on it gives the grid's badge numbers.
	 */
	private List selected = new LinkedList();
	/**
	 * Default limit, replaced by the COUNT extra when the launching intent carries one.
	 */
	private int maxCount = 3;
	private void loadImages(String albumPath){
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ImageListLoader(this);   
		if(albumPath==null){
			loadTask.execute(new String[0]);
		}else{
			loadTask.execute(new String[]{albumPath});
		}
	}
	
	private void initViews(){
		setContentView(R.layout.activity_image_picker);
		rootView = findViewById(R.id.image_pick_root);
		emptyView = findViewById(R.id.tv_empty);
		gridView = (GridView)findViewById(R.id.grid_images);
		titleButton = (ImageButton)findViewById(R.id.title_change);
		titleButton.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Single-pick mode needs no send button, since a tap already returns the image.
		if(maxCount == 1) {
			findViewById(R.id.image_choose_send).setVisibility(View.GONE);
			findViewById(R.id.image_choose_send).setOnClickListener(null);
		} else {
			findViewById(R.id.image_choose_send).setVisibility(View.VISIBLE);
			findViewById(R.id.image_choose_send).setOnClickListener(this);
		}
		browseButton = (Button) findViewById(R.id.btn_browse);
		browseButton.setOnClickListener(this);   
		browseButton.setTextColor(getResources().getColor(R.color.picker_btn_color_disable));
		titleText = (TextView)findViewById(R.id.title_text);
		imageAdapter = new ImageGridAdapter(this);   
		imageAdapter.setCallback(this);   
		gridView.setAdapter(imageAdapter);   
	}
	
	private void initBottomBar() {
		// In single-pick mode the bottom bar is replaced by a plain cancel area.
		if(maxCount == 1) {
			findViewById(R.id.picker_buttom).setVisibility(View.GONE);
			findViewById(R.id.layout_picker_cancel).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_picker_cancel).setOnClickListener(this);
		} else {
			findViewById(R.id.picker_buttom).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_picker_cancel).setVisibility(View.GONE);
			findViewById(R.id.layout_picker_cancel).setOnClickListener(null);
		}
	}
	
	private void initAlbums(){
		albumsLayout = (AlbumsLayout)findViewById(R.id.albums_layout);
		albumsLayout.setAlbumListener(this);
	}
	
	private void hideAlbums(){
		albumsLayout.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.albums_hide);
		albumsLayout.startAnimation(anim);
		titleButton.setImageResource(R.drawable.selector_down_btn);
	}
	private void showAlbums(){
		albumsLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.albums_show);
		albumsLayout.startAnimation(anim);
		titleButton.setImageResource(R.drawable.selector_up_btn);
	}
	
	private void refreshEmptyState(){
		// Shows the empty view when images is null or has no items, then hands the same list to
		// the grid.
		boolean isEmpty = images==null || images.size()<=0;
		emptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
		imageAdapter.setImages(images);
		imageAdapter.notifyDataSetChanged();
	}


	@Override
	public void openPreview(ImageItem photo) {
		// Remembered so PreviewActivity can open at this image's page.
		this.currentImage = photo;
		PreviewActivity.start(this,false);
	}

	@Override
	public int getSelectedCount() {
		return selected.size();
	}

	@Override
	public boolean isSelected(ImageItem item) {
		return selected.contains(item);
	}

	@Override
	public void addSelected(ImageItem item) {
		// In single-pick mode the tapped image becomes the whole result and the picker closes.
		if (maxCount == 1) {
			Intent it = new Intent();
			ArrayList<String> shortPathList = new ArrayList();
			shortPathList.add(item.getShortPath());
			it.putStringArrayListExtra("PICK_PATH", shortPathList);
			setResult(Activity.RESULT_OK, it);
			finish();
		} else {
			// There is no limit check here; the toggles in the grid and in the preview compare
			// against getMaxCount first.
			selected.add(item);
			browseButton.setTextColor(getResources().getColor(R.color.picker_btn_color_normal));
		}
	}


	@Override
	public int indexOfSelected(ImageItem item) {
		return selected.indexOf(item);
	}


	@Override
	public int getMaxCount() {
		return maxCount;
	}

	
	public void notifyImageChanged() {
		if(imageAdapter!=null){
			imageAdapter.notifyDataSetChanged();
		}
	}

	public ImageItem getCurrentImage() {
		return currentImage;
	}

	@Override
	public void removeSelected(ImageItem item) {
		selected.remove(item);
		// Browse goes back to the disabled colour once the last selected image is removed.
		if(getSelectedCount()==0){
			browseButton.setTextColor(getResources().getColor(R.color.picker_btn_color_disable));
		}
	}

	public List getImages() {
		return images;
	}
	public List getSelected() {
		return selected;
	}
	List images;
	@Override
	public void onAlbumSelected(Album album) {
		// Picking an album retitles the screen, loads that album's images and closes the panel.
		this.currentAlbum = album;
		titleText.setText(currentAlbum.getName());
		loadImages(currentAlbum.getDirPath());
		hideAlbums();
	}
	
	public void onImagesLoaded(List images){
		this.images = images;
		refreshEmptyState();
		
	}

	public void onClick(View v) {
		switch (v.getId()) {    
		case R.id.btn_browse:
			// Browse previews the selection only when there is one; its colour alone does not
			// block the click.
			if (selected.size() > 0) {
				PreviewActivity.start(this, true);
			}
			break;
		case R.id.title_change:
			if(albumsLayout.getVisibility()==View.GONE){
				showAlbums();
			}else{
				hideAlbums();
			}
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.layout_picker_cancel:
			this.finish();
			break;
		case R.id.image_choose_send:
			if (selected == null || selected.size() == 0) {
				Toast.makeText(this, R.string.image_picker_waring_null, Toast.LENGTH_SHORT).show();
			} else {
				ArrayList<String> shortPathList = new ArrayList();
				// Paths are sent in selection order; picking B then A gives B's short path first.
				for (ImageItem item : (List<ImageItem>)selected) {
					shortPathList.add(item.getShortPath());
				}
				Intent it = new Intent();
				it.putStringArrayListExtra("PICK_PATH", shortPathList);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
			break;

		}    
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		instance = this;
		Intent it = getIntent();
		if(it != null) {
			maxCount = it.getIntExtra("COUNT", maxCount);
		}
		initViews();
		initBottomBar();
		initAlbums();
		// The first load passes no album path. refreshEmptyState, called right after, shows the
		// grid's current state, which stays empty until onImagesLoaded stores a list.
		loadImages(null);
		refreshEmptyState();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the album list's load task if it is still running.
		albumsLayout.cancelLoad();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first closes an open album panel; only when the panel is hidden does the key reach
		// the base class.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && albumsLayout.getVisibility()==View.VISIBLE){
			hideAlbums();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
