package com.renvanex.nb.baseui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens built from support-library fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
