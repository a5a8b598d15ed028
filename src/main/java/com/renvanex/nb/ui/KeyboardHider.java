/*
 * Submit handler for the name screen that hides the soft keyboard from the name field's window;
 * SettingNameActivity passes it to the field's EditorActionListener.
 */
package com.renvanex.nb.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.renvanex.nb.baseui.OnSubmitListener;

class KeyboardHider implements OnSubmitListener
{
    final SettingNameActivity activity;

    KeyboardHider(SettingNameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSubmit()
    {
        InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
    }
}
