/*
 * Collects dialog settings in a DialogParams object bound to an activity, then hands the builder
 * to an AlertFragment when show is called. Button setters resolve the label from a string resource
 * at once and store the button under its DialogInterface role constant. Other setters write their
 * field directly. After show, the builder starts a fresh DialogParams for the same activity, so it
 * can be reused.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 自定义AlertDialog对话框构造器
 */
public class AlertDialogBuilder {

    /**
     * A single key listener instance shared by every builder, since the field is static.
     */
    protected static DialogInterface.OnKeyListener backKeyListener = new BackKeyListener();

    DialogParams params;

    public AlertDialogBuilder(Activity activity) {
        this.params = new DialogParams(this);
        this.params.activity = activity;
    }

    public AlertDialogBuilder setNegativeButton(final int resourceId, final DialogInterface.OnClickListener onClickListener) {
        ButtonParams buttonParams = new ButtonParams(this);
        // Needs the activity set in the constructor, because the label is resolved here rather
        // than when the dialog is shown.
        buttonParams.text = this.params.activity.getString(resourceId);
        buttonParams.which = DialogInterface.BUTTON_NEGATIVE;
        buttonParams.listener = onClickListener;
        this.params.buttons.put(buttonParams.which, buttonParams);
        return this;
    }

    public AlertDialogBuilder setCustomView(View view) {
        this.params.customView = view;
        return this;
    }

    public void show() {
        Activity act = this.params.activity;
        AlertFragment alertFragment = new AlertFragment(this);
        alertFragment.show(act.getFragmentManager(), "AlertDialog");
        // The activity is copied into the new params because every resource-id setter resolves
        // strings through it.
        this.params = new DialogParams(this);
        this.params.activity = act;
    }

    public void setMessage(final int resourceId) {
        this.params.message = this.params.activity.getString(resourceId);
    }

    public void setMessage(String str) {
        this.params.message = str;
    }

    public void setCancelable(boolean value) {
        this.params.cancelable = value;
    }

    public AlertDialogBuilder setPositiveButton(final int resourceId, final DialogInterface.OnClickListener onClickListener) {
        ButtonParams buttonParams = new ButtonParams(this);
        buttonParams.text = this.params.activity.getString(resourceId);
        buttonParams.which = DialogInterface.BUTTON_POSITIVE;
        buttonParams.listener = onClickListener;
        this.params.buttons.put(buttonParams.which, buttonParams);
        return this;
    }


    public void setIconRes(int iconRes) {
        this.params.iconRes = iconRes;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.params.canceledOnTouchOutside = cancel;
    }

    public void setLayoutRes(int layoutRes) {
        this.params.layoutRes = layoutRes;
    }

}
