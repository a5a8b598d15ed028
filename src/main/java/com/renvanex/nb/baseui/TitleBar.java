package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the strip behind the status bar of an activity: a view of the status bar's height laid
 * over the top of the window's decor view, shown once the tint is enabled.
 */
public class TitleBar {

    private final Config config;
    private final View tintView;

    public TitleBar(Activity activity) {
        config = new Config(activity.getResources());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setTintResource(int res) {
        tintView.setBackgroundResource(res);
    }

    /**
     * Moves the tint sideways, e.g. along with a sliding menu.
     */
    public void setTintOffset(int offset) {
        tintView.setTranslationX(offset);
    }

    /**
     * Shows the tint in the given colour.
     */
    public void setBackgroundColor(int color) {
        setTintEnabled(true);
        setTintColor(color);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Sizes of the system bars, read from the platform dimensions.
     */
    public static class Config {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        Config(Resources res) {
            statusBarHeight = getDimension(res, "status_bar_height");
            navigationBarHeight = getDimension(res, "navigation_bar_height");
        }

        private static int getDimension(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }
}
