/*
 * Pages through picker images at full size and lets the user change the selection or send it. It
 * reads and writes the picker's state through the static PickerActivity.instance, so it must be
 * started while that picker exists. The IsDisplaySelect extra chooses between a copy of the
 * current selection and the picker's whole image list. onClick keeps the selection, the title
 * badge and the grid behind it in step.
 */
package com.renvanex.nb.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/** 
 * 预览界面 
 */
public class PreviewActivity extends BaseActivity {  
	/**
	 * Must match the literal that start writes into the intent.
	 */
	private final String selectExtraKey = "IsDisplaySelect";
	private ViewPager.OnPageChangeListener pageListener = new PreviewPageListener(this);
	private TextView indexText;  
	private ImageView chooseIcon;
	private Button backButton;
	ViewPager pager;
	PreviewPagerAdapter adapter;
	int position;
	@SuppressLint("DefaultLocale")  
	void showIndex(int index) {  
		// The index is 0-based, so the first of five images reads (1/5).
		String text = String.format("(%d/%d)", index + 1, adapter.getCount());  
		indexText.setText(text);
		
		ImageItem imageItem = adapter.getItem(index);
		int resId = PickerActivity.instance.isSelected(imageItem) ? R.drawable.picture_selected : R.drawable.picture_unselected;
		chooseIcon.setImageResource(resId);
	}  
	
	public static void start(Context context, boolean isDisplaySelect) {  
		Intent mainIntent = new Intent(context, PreviewActivity.class);
		mainIntent.putExtra("IsDisplaySelect", isDisplaySelect);
		context.startActivity(mainIntent);  
	}
	
	
	@Override   
	public void onClick(View v) {   
		int id = v.getId(); 
		switch (id) {    
		case R.id.image_choose_send:
			List selectedList = PickerActivity.instance.getSelected();
			if (selectedList == null || selectedList.size() == 0) {
				Toast.makeText(this, R.string.image_picker_waring_null, Toast.LENGTH_SHORT).show();
			} else {
				ArrayList<String> shortPathList = new ArrayList();
				for (ImageItem item : (List<ImageItem>)selectedList) {
					shortPathList.add(item.getShortPath());
				}
				Intent it = new Intent();
				it.putStringArrayListExtra("PICK_PATH", shortPathList);
				// The result is set on the picker and both activities close, so the paths reach
				// whoever started the picker.
				PickerActivity.instance.setResult(Activity.RESULT_OK, it);
				PickerActivity.instance.finish();
				finish();
			}
			break;
		case R.id.preview_bottom_back:
			finish();
			break;
		case R.id.preview_title_choose:
			int currentSelected = PickerActivity.instance.getSelectedCount() ;
			// Same toggle rule as the grid: remove if selected, add while under the limit,
			// otherwise warn. notifyImageChanged redraws the grid's badges.
			ImageItem item = adapter.getItem(position);
			boolean isSelected = PickerActivity.instance.isSelected(item);
			if (isSelected) {
				PickerActivity.instance.removeSelected(item);
				PickerActivity.instance.notifyImageChanged();
				chooseIcon.setImageResource(R.drawable.picture_unselected);
			} else if (currentSelected < PickerActivity.instance.getMaxCount() ) {
				// In single-pick mode this add returns the image and closes the picker.
				PickerActivity.instance.addSelected(item);
				PickerActivity.instance.notifyImageChanged();
				chooseIcon.setImageResource(R.drawable.picture_selected);
			} else {
				Toast.makeText(this, getString(R.string.image_picker_waring_max, PickerActivity.instance.getMaxCount()), Toast.LENGTH_SHORT).show();
			}
			break;

		default:   
			break;   
		}    
	}   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_preview);
		indexText = (TextView)findViewById(R.id.preview_title_index);
		chooseIcon = (ImageView)findViewById(R.id.preview_title_choose);
		backButton = (Button)findViewById(R.id.preview_bottom_back);
		
		backButton.setOnClickListener(this);   
		chooseIcon.setOnClickListener(this);
		findViewById(R.id.image_choose_send).setOnClickListener(this);
		
		pager = (ViewPager) findViewById(R.id.viewpager);   
		pager.setOnPageChangeListener(pageListener);   
		adapter = new PreviewPagerAdapter(this);   
		pager.setAdapter(adapter);   
		List images = null;
		Intent intent = getIntent();
		if(intent!=null){
			boolean isDisplaySelect = intent.getBooleanExtra(selectExtraKey, false);
			// The selection is copied, so removing images here does not shrink the pager's list.
			if(isDisplaySelect){
				images = new ArrayList();
				images.addAll(PickerActivity.instance.getSelected());
			}else{
				images = PickerActivity.instance.getImages();
			}
		}
		adapter.setPictures(images);    
		// 当前显示的图片    
		int pos = images.indexOf(PickerActivity.instance.getCurrentImage());    
		// When the current image is not in the list, for example when previewing a selection it is
		// not part of, the first page is shown.
		if (pos < 0) {    
			pos = 0;    
		}    
		pager.setCurrentItem(pos, false);    
		// The choose toggle acts on position, so it must start at the page being shown.
		position = pos;
		showIndex(pos);    
		adapter.notifyDataSetChanged();    
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Stops pending preview loads when leaving.
		 PickerImages.cancelDisplay();
	}
}
