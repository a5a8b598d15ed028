/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvanex.dp.chat.cache;

public class ChatPlaceholder {
}
