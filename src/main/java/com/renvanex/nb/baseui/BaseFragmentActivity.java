package com.renvanex.nb.baseui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.s;

/**
 * Base of the screens built from support-library fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    public s getFragmentManagerCompat() {
        return new s(getSupportFragmentManager());
    }
}
