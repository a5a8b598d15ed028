/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.renvanex.dp.chat.module;

public class ChatModuleStub {
}
