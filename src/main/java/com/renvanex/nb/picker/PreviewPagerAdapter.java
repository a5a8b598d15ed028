package com.renvanex.nb.picker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.nb.util.ImageItem;

import java.util.List;

/**
 * One full-size picture per page.
 */
class PreviewPagerAdapter extends PagerAdapter {

	private final PreviewActivity activity;
	private List pictures;

	PreviewPagerAdapter(PreviewActivity activity) {
		this.activity = activity;
	}

	public void setPictures(List pictures) {
		this.pictures = pictures;
	}

	public ImageItem getItem(int position) {
		return (ImageItem) pictures.get(position);
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		PickerImages.displayImage(activity, getItem(position).getPath(), imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
