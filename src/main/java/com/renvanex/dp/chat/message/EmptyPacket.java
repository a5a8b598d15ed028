/*
 * Declares an empty class, with no fields or methods.
 */
package com.renvanex.dp.chat.message;

public class EmptyPacket {

}
