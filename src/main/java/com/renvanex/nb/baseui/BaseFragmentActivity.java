package com.renvanex.nb.baseui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Base of the screens built from support-library fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }
}
