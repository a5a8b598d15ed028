/*
 * Empty class holding no state, with only a no-argument constructor.
 */
package com.renvanex.nb.chat.state;

public class EmptyState {

    public EmptyState() {
    }
}
