package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's OnCloseListener (obfuscated name): a() is called when the menu starts
 * to hide.
 */
public interface i {
    void a();
}
