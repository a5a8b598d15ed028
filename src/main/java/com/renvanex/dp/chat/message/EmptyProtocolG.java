/*
 * Empty class declaring no fields or methods; holds no protocol data.
 */
package com.renvanex.dp.chat.message;

public class EmptyProtocolG{

}
