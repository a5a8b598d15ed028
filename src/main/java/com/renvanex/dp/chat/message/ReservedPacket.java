/*
 * Declares an empty class; it has no fields or methods.
 */
package com.renvanex.dp.chat.message;

public class ReservedPacket {

}
