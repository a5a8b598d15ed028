package com.renvanex.nb.baseui;

/**
 * Base of the screen that hosts the sliding menus. The menus themselves are built by the screen.
 */
public class BaseMenuActivity extends BaseActivity {
}
