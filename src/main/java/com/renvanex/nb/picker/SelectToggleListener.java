/*
 * Toggles its bound image in or out of the selection when its badge or cover is tapped, and
 * updates that badge directly.
 */
package com.renvanex.nb.picker;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.util.ImageItem;

class SelectToggleListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	ImageItem image;
	TextView countView;
	SelectToggleListener(ImageGridAdapter adapter, ImageItem image, TextView countView) {
		this.adapter = adapter;
		this.image = image;
		this.countView = countView;
	}
	
	@Override   
	public void onClick(View v) {
		if (adapter.callback != null) {
			int currentSelected = adapter.callback.getSelectedCount();   
			boolean isSelected = adapter.callback.isSelected(image);   
			if (isSelected) {    
				int position = adapter.callback.indexOfSelected(image);   
				int currentcount = adapter.callback.getSelectedCount();   
				adapter.callback.removeSelected(image);   
				// Badges after the removed one shift down, so the grid is redrawn unless the
				// removed one was last. For example, removing A from [A, B, C] renumbers B and C
				// to 1 and 2.
				if(position!=currentcount-1){   
					adapter.notifyDataSetChanged();   
				}   
				countView.setBackground(adapter.context.getResources().getDrawable(R.drawable.pictures_unselected));   
				countView.setText("");   
			} else if (currentSelected < adapter.callback.getMaxCount()) {   
				adapter.callback.addSelected(image); 
				// The new badge is the count before adding plus one, so with two already picked it
				// shows 3.
				countView.setText(String.valueOf(currentSelected + 1));   
				countView.setBackground(adapter.context.getResources().getDrawable(R.drawable.pictures_selected));   
			} else {   
				// At the limit nothing changes and a toast reports the maximum.
				Toast.makeText(adapter.context, adapter.context.getString(R.string.image_picker_waring_max, adapter.callback.getMaxCount()), Toast.LENGTH_SHORT).show();   
			}
		}   
	}
}
