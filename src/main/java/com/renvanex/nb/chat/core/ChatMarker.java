package com.renvanex.nb.chat.core;

/**
 * Empty type with no fields or methods.
 */
public class ChatMarker {
}
