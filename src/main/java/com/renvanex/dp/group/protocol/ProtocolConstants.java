/*
 * Declares a public class with no constants, fields or methods.
 */
package com.renvanex.dp.group.protocol;

public class ProtocolConstants
{
}
