/*
 * Ends the picker with an OK result that carries the current coordinates, the given address and
 * the stored geocode JSON.
 */
package com.renvanex.nb.map.ui;

import android.app.Activity;
import android.content.Intent;

class NewLocationFinishRunnable implements Runnable {

    final NewLocation activity;
    final String address;

    NewLocationFinishRunnable(NewLocation activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("LAT", activity.currentLatLng.latitude);
        intent.putExtra("LNG", activity.currentLatLng.longitude);
        intent.putExtra("ADDR", address);
        intent.putExtra("GEOSTR", activity.geoJson);
        // The result must be set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
