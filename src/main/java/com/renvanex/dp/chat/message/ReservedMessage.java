/*
 * Declares an empty class that has no fields or methods.
 */
package com.renvanex.dp.chat.message;

public class ReservedMessage {

}
