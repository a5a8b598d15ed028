/*
 * Marker type for the values the adapter stores per message through putItemTag.
 */
package com.renvanex.dp.chat.adapter;

public interface ChatItemTag {
}
