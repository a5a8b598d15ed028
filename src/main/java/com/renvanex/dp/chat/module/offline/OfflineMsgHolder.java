/*
 * Declares an empty class with no fields or methods to hold state.
 */
package com.renvanex.dp.chat.module.offline;

public class OfflineMsgHolder {
}
