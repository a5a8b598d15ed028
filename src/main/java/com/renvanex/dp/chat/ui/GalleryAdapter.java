/*
 * Pager adapter for the image gallery that builds one page per item in the activity's items list,
 * counted by itemCount. A page shows the large file if it exists locally. Otherwise it shows the
 * small file with a spinner and registers a download whose callback triggers a refresh.
 */
package com.renvanex.dp.chat.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.DownloadRegistry;
import com.renvanex.nb.R;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.picker.PickerImages;
import com.renvanex.nb.util.CommonUtils;

import uk.co.senab.photoview.PhotoView;

class GalleryAdapter extends PagerAdapter {
	final ImageGalleryActivity activity;

	GalleryAdapter(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which is how a
		// finished download replaces the thumbnail.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log2.verbose("ImageGalleryActivity", "instantiateItem() position=" + position);
		// 这里的container就是ViewPager
		View imageLayout = activity.inflater.inflate(
				R.layout.item_chat_image_gallery, container, false);
		container.addView(imageLayout);

		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.progress);
		
		// A tap on the photo closes the gallery; a long press opens the save menu.
		imageView.setOnViewTapListener(new PhotoTapListener(this));
		imageView.setOnLongClickListener(new PhotoLongClickListener(this));

		ChatItem item = (ChatItem) activity.items.get(position);
		// MessageInvoke.processText turns the item's ext data into a path: true gives the large
		// image, false the small one, as the log lines name them.
		String text = item.getExtData();
		
		// get image path
		String filePath = MessageInvoke.processText(text, true);
		Log2.verbose("ImageGalleryActivity", "instantiateItem() larger filePath=" + filePath);
		// 收到的大图，本地还没有的话，显示缩略图
		if (!CommonUtils.fileExists(filePath) ) {
			spinner.setVisibility(View.VISIBLE);
			filePath = MessageInvoke.processText(text, false);
			Log2.verbose("ImageGalleryActivity", "instantiateItem() small filePath=" + filePath);
			// Pages are rebuilt often, so the registry check keeps one download per item; the
			// callback unregisters it when done.
			if (!DownloadRegistry.isRegistered(item, true)) {
				Log2.verbose("ImageGalleryActivity", "isChatItemDownLoading false");
				DownloadRegistry.register(item, new GalleryItemCallback(activity, item), true);
			}
		} else 
			spinner.setVisibility(View.GONE); 
		
		// If neither file exists, the page shows only the spinner.
		if (CommonUtils.fileExists(filePath)) {
			PickerImages.displayImage(activity, "file://" + filePath, imageView);
		}

		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by their root view, which instantiateItem returns as the key.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.itemCount;
	}
}
