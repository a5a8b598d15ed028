/*
 * Lists type codes 20, 22 and 23 as supported, with 20 as the default.
 */
package com.renvanex.dp.chat.module;

public class ChatTypes {
    public static int defaultType = 20;

    public static boolean isSupportedType(int i) {
        return i == 20 || i == 22 || i == 23;
    }
}
