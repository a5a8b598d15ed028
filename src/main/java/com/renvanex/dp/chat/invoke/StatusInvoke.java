/*
 * Reports the hasEmoji result of the shared CustomEmojiModule2 instance for the given string.
 */
package com.renvanex.dp.chat.invoke;

import com.renvanex.dp.chat.module.CustomEmojiModule2;

public class StatusInvoke {

	static boolean isEnabled = false;
	
	public static boolean checkPermission(String context)
	{
		return CustomEmojiModule2.getInstance().hasEmoji(context);
	}
}
