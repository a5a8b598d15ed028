package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's OnOpenListener (obfuscated name): a() is called when a menu starts
 * to show.
 */
public interface k {
    void a();
}
