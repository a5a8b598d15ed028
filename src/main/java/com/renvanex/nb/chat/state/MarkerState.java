/*
 * Empty class with no fields, methods or constructor of its own.
 */
package com.renvanex.nb.chat.state;

public class MarkerState {
}
