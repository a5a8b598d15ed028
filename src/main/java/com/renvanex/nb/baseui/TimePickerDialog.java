package com.renvanex.nb.baseui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup menu from a layout, shown at the bottom of a screen while the screen behind is dimmed.
 * Closing it lights the screen again (a dismiss listener set later must do the same).
 */
public class TimePickerDialog extends PopupWindow {

    private static final float DIM_ALPHA = 0.6f;

    private final View contentView;

    public TimePickerDialog(final Activity activity, int layoutRes) {
        super(LayoutInflater.from(activity).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    public View getView(int id) {
        return contentView.findViewById(id);
    }

    public static void showDialog(Activity activity, TimePickerDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        setWindowAlpha(activity, DIM_ALPHA);
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
