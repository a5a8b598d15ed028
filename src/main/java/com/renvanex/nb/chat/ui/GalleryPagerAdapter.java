/*
 * Pager adapter over ImageGalleryActivity.items. The page count comes from host.totalCount, and
 * each page is an inflated item layout whose PhotoView shows the image file of the ChatItem at
 * that position. Pages are added to the container when instantiated and removed when destroyed.
 * Each page gets a tap listener that closes the gallery and a long-click listener that opens the
 * save menu.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;
import android.view.ViewGroup;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.picker.PickerImages;
import com.renvanex.nb.util.CommonUtils;

import uk.co.senab.photoview.PhotoView;

class GalleryPagerAdapter extends android.support.v4.view.PagerAdapter {
    final ImageGalleryActivity host;
    
    GalleryPagerAdapter(ImageGalleryActivity host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // totalCount must equal items.size(), as loadImages sets it, because instantiateItem reads
        // items by position.
        return host.totalCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem(container, position) returns the inflated view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log2.verbose("ImageGalleryActivity", "instantiateItem() position=" + position);

        View view = host.inflater.inflate(R.layout.item_chat_image_gallery, container, false);
        // Each page adds itself to the container here and is removed in destroyItem(container,
        // position, object).
        container.addView(view);

        PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
        imageView.setOnViewTapListener(new GalleryTapListener(this));
        imageView.setOnLongClickListener(new GalleryLongClickListener(this));

        ChatItem ri = (ChatItem) host.items.get(position);
        String filePath = ChatAdapterFlags.getImagePath(ri);

        Log2.verbose("ImageGalleryActivity", "instantiateItem()  filePath=" + filePath);

        // A file that has disappeared since loadImages leaves the page blank instead of failing.
        if (CommonUtils.fileExists(filePath)) {
            PickerImages.displayImage(host,
                    "file://" + filePath, imageView);
        }
        return view;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed and
     * rebuilt.
     */
    @Override
    public int getItemPosition(Object object){
        // always recreate pages
        return -2;
    }
}
