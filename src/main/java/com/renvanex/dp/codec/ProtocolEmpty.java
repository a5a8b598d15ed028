/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.renvanex.dp.codec;

public class ProtocolEmpty {
}
