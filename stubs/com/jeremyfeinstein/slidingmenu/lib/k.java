/*
 * Stand-in for SlidingMenu's OnOpenListener (obfuscated name): a() is called when a menu starts
 * to show.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface k {
    void a();
}
