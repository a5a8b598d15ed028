/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.renvanex.nb.chat.core;

public class ChatBase {
    public ChatBase() {
    }
}
