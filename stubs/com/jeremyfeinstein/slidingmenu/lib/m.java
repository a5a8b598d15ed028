/*
 * Stand-in for SlidingMenu's scroll listener (obfuscated name): a(offset) gets the content's
 * horizontal scroll position each time it moves (negative while a left menu shows, positive while
 * a right menu shows, 0 when closed).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface m {
    void a(int offset);
}
