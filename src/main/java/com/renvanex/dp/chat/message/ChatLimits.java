/*
 * Holds one mutable static value, maxSize, which starts at 32.
 */
package com.renvanex.dp.chat.message;

public class ChatLimits {

    public static int maxSize = 32;

}
