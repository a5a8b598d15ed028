/*
 * Declares a public class with no fields or methods.
 */
package com.renvanex.dp.group.protocol;

public class ReservedPacket
{
}
