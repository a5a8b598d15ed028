/*
 * Stand-in for the Baidu map SDK's MapView: a plain placeholder instead of map tiles. It draws a
 * grid, a cross at the centre with the centre's coordinates, and the user's location as a blue dot;
 * dragging it pans the map (Web Mercator scale at the map's zoom) and reports the status change.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map;
    private final Paint gridPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean panning;

    public MapView(Context context, BaiduMap map) {
        super(context);
        this.map = map;
        map.view = this;
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xEE, 0xF0, 0xE6));
        gridPaint.setColor(Color.rgb(0xD6, 0xD9, 0xCC));
        markPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.rgb(0x42, 0x42, 0x42));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        locationPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Degrees of longitude per pixel at the map's zoom (256-pixel Web Mercator tiles). */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float cell = 32 * getResources().getDisplayMetrics().density;
        for (float x = (w / 2f) % cell; x < w; x += cell) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = (h / 2f) % cell; y < h; y += cell) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        LatLng center = map.getMapStatus().target;
        MyLocationData me = map.getShownLocation();
        if (me != null) {
            double dpp = degreesPerPixel();
            float x = (float) (w / 2f + (me.longitude - center.longitude) / dpp);
            float y = (float) (h / 2f - (me.latitude - center.latitude) / (dpp * Math.cos(Math.toRadians(center.latitude))));
            canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, locationPaint);
        }
        float arm = 10 * getResources().getDisplayMetrics().density;
        canvas.drawLine(w / 2f - arm, h / 2f, w / 2f + arm, h / 2f, markPaint);
        canvas.drawLine(w / 2f, h / 2f - arm, w / 2f, h / 2f + arm, markPaint);
        canvas.drawText(String.format("%.6f, %.6f", center.latitude, center.longitude),
                w / 2f, h / 2f + 3 * arm, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                panning = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx == 0 && dy == 0) {
                    return true;
                }
                if (!panning) {
                    panning = true;
                    map.notifyStart();
                }
                LatLng c = map.getMapStatus().target;
                double dpp = degreesPerPixel();
                double lat = c.latitude + dy * dpp * Math.cos(Math.toRadians(c.latitude));
                double lng = c.longitude - dx * dpp;
                lat = Math.max(-85, Math.min(85, lat));
                lng = ((lng + 540) % 360) - 180;
                map.moveTo(new LatLng(lat, lng));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (panning) {
                    panning = false;
                    map.notifyFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
