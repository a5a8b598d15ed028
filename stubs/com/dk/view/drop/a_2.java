/*
 * Stand-in for WaterDrop's manager (obfuscated name): one instance, set up by the screen that
 * shows badges. It holds how far a badge must be dragged before it is dismissed (a(px)) and how far
 * it follows the finger (b(px)).
 */
package com.dk.view.drop;

import android.app.Activity;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Activity activity;
    private int dismissDistance = 150;
    private int maxStretch = 150;

    /** The one instance. */
    public static a_2 b() {
        return INSTANCE;
    }

    /**
     * Sets the activity the badges are shown in (the library draws the stretched drop over it; this
     * stand-in moves the badge itself).
     */
    public void a(Activity activity) {
        this.activity = activity;
    }

    /** Distance in pixels beyond which releasing a dragged badge dismisses it. */
    public void a(int distancePx) {
        dismissDistance = distancePx;
    }

    /** Farthest distance in pixels a dragged badge follows the finger. */
    public void b(int distancePx) {
        maxStretch = distancePx;
    }

    int getDismissDistance() {
        return dismissDistance;
    }

    int getMaxStretch() {
        return maxStretch;
    }
}
