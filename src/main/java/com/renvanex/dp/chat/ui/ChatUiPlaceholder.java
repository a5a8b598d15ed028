/*
 * Empty package-private class with no members.
 */
package com.renvanex.dp.chat.ui;

class ChatUiPlaceholder {

}
