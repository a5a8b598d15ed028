/*
 * Binds the picker's image grid. Each cell shows a thumbnail and, in multi-pick mode, a badge with
 * the image's place in the selection. All selection state lives behind the SelectionCallback: the
 * adapter only reads it while binding. It hands the callback to the click listeners it creates for
 * each cell, and those listeners change the selection and call back into this adapter to redraw.
 */
package com.renvanex.nb.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ItemViewHolder;
import com.renvanex.nb.util.ImageItem;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {


	private List images;
	SelectionCallback callback = null;
	Context context;
	ImageGridAdapter(Context context){
		this.context = context;
	}
	
	private void bindView(ItemViewHolder holder, ImageItem imageItem) {
		// Multi-pick is the default; only a callback reporting a maximum of 1 switches the cell to
		// single-pick.
		boolean isFront = true;
		ImageView imageView = (ImageView)holder.getView(R.id.image);
		View selected_cover = holder.getView(R.id.selected_cover);
		TextView textView = (TextView)holder.getView(R.id.selected);
		PickerImages.displayThumbnail(context, imageItem.getPath(), imageView);
		if (callback != null) {
			if (callback.getMaxCount() == 1) {
				isFront = false;
			}
		}
		if (isFront) {
			textView.setVisibility(View.VISIBLE);
			// New listeners are made on every bind because recycled cells are rebound to other
			// images.
			imageView.setOnClickListener(new ImageClickListener(this, imageItem));   
			textView.setOnClickListener(new SelectToggleListener(this, imageItem, textView));   
			selected_cover.setOnClickListener(new SelectToggleListener(this, imageItem, textView));   
			boolean isSelected = callback.isSelected(imageItem);
			int resid = isSelected ? R.drawable.pictures_selected : R.drawable.pictures_unselected;
			textView.setBackground(context.getResources().getDrawable(resid));
			if(isSelected){
				// The badge shows the 1-based place in selection order, so an image at index 0
				// shows 1.
				int id = callback.indexOfSelected(imageItem);    

				if(id!=-1){
					textView.setText(String.valueOf(id+1));   
				}else{
					textView.setText("");   
				}
			}else{
				textView.setText("");
			}
		} else {
			// In single-pick mode there is no badge, and tapping the image selects it at once
			// instead of opening a preview.
			textView.setVisibility(View.GONE);
			imageView.setOnClickListener(new ImageSelectListener(this, imageItem));
		}
	}

	public void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}


	public void setImages(List images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int pos) {
		return images == null ? null : (ImageItem) images.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}


	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_picker, group, false);
			convertView.setTag(new ItemViewHolder(convertView));
		}
		ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
		ImageItem imageItem = (ImageItem)getItem(pos);
		bindView(holder, imageItem);
		return convertView;
	}
}
