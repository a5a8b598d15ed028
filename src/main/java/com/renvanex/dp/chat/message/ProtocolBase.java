/*
 * Empty class declaring no fields or methods in this package.
 */
package com.renvanex.dp.chat.message;

public class ProtocolBase {

}
