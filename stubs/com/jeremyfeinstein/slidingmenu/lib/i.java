/*
 * Stand-in for SlidingMenu's OnCloseListener (obfuscated name): a() is called when the menu starts
 * to hide.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface i {
    void a();
}
