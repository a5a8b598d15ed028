package com.renvanex.nb.map.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the tip as soon as the group name is edited, so an old "name missing" or "exists" tip does
 * not stay under a new name.
 */
class NewLocationGroupNameWatcher implements TextWatcher {

    final NewLocationGroup group;

    NewLocationGroupNameWatcher(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        group.hideTip();
    }
}
