/*
 * Starts a location search when the keyboard's search action fires with at least two characters
 * typed and no query recorded in lastQuery.
 */
package com.renvanex.nb.map.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvanex.nb.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SwitchLocationActivity activity;

    SearchEditorActionListener(SwitchLocationActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // The search action counts as handled even when it is ignored; for example "a" is consumed
        // without searching. Other actions return false and keep their default handling.
        boolean handled = true;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String keyword = view.getText().toString();
            if (keyword.length() >= 2) {
                if (activity.lastQuery == null) {
                    activity.showTip(R.string.searching, true);
                    activity.search(keyword);
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
