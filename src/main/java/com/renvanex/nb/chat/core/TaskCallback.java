/*
 * A single completion callback with no arguments, set on a SendManager through setCallback.
 */
package com.renvanex.nb.chat.core;

public interface TaskCallback {

    void onComplete();
}
