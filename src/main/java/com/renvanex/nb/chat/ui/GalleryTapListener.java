/*
 * Closes the gallery with its exit animation when its callback a runs; GalleryPagerAdapter
 * registers it on each page's PhotoView through setOnViewTapListener.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;

import uk.co.senab.photoview.j;

class GalleryTapListener implements j {
    final GalleryPagerAdapter host;
    
    GalleryTapListener(GalleryPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void a(View view, float x, float y) {
        host.host.exitWithAnimation();
    }
}
