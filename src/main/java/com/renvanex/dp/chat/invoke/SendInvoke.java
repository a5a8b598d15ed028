/*
 * Turns send actions into commands for the background thread from BackgroundThreadManager. Each
 * method checks its inputs, packs ids, paths or a prepared object into a Bundle and posts it with
 * a fixed command code, returning without waiting. Text and ready-made items are first wrapped by
 * ChatTaskFactory into a Player and posted under "sendManager" with code 5. Resends post the
 * ChatItem itself under code 20. Voice sending uses separate start (27), stop (17) and cancel (18)
 * commands keyed by uId and thread type.
 */
package com.renvanex.dp.chat.invoke;

import android.os.Bundle;

import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatTaskFactory;
import com.renvanex.dp.chat.module.Player;
import com.renvanex.dp.chat.module.factory.AlternateMessageFactory;
import com.renvanex.dp.chat.module.factory.DefaultMessageFactory;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;

public class SendInvoke {

	/**
	 * Unlike stop and cancel, a uId of 0 is still posted.
	 */
	public static void startSendVoice(long uId, int type) {
		Log2.verbose("ChatSendInvoke", "startSendVoiceMsg uId = " + uId
				+ " nThreadType = " + type);
		Bundle bundle = new Bundle();
		bundle.putLong("uId", uId);
		bundle.putInt("nThreadType", type);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(27,
						bundle);
	}

	public static void stopSendVoice(long uId, int nThreadType, int uDelayTime) {
		Log2.verbose("ChatSendInvoke", "stopSendVoiceMsg uId = " + uId
				+ " nThreadType = " + nThreadType + " uDelayTime = "
				+ uDelayTime);
		// A zero uId is logged but nothing is posted.
		if (uId == 0)
			return;
		Bundle bundle = new Bundle();
		bundle.putLong("uId", uId);
		bundle.putInt("nThreadType", nThreadType);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(17,
						bundle);
	}

	public static void cancelSendVoice(long uId, int nThreadType) {
		Log2.verbose("ChatSendInvoke", "cancelSendVoiceMsg uId = " + uId
				+ " nThreadType = " + nThreadType);
		// A zero uId is logged but nothing is posted.
		if (uId == 0)
			return;
		Bundle bundle = new Bundle();
		bundle.putLong("uId", uId);
		bundle.putInt("nThreadType", nThreadType);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(18,
						bundle);
	}

	public static void sendTextMessage(long threadId, String msg, int type) {
		if (threadId == 0)
			return;
		if (msg == null) {
			return;
		}
		// 创建消息
		Player session = ChatTaskFactory.createTask((type == 0 ? new AlternateMessageFactory()
				: new DefaultMessageFactory()).createTextMessage(threadId, msg));

		Bundle bundle = new Bundle();
		bundle.putSerializable("sendManager", session);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(5,
						bundle);
	}

	public static void sendPictures(long threadId, int nThreadType,
			ArrayList picListPath, boolean isOriginal) {
		if (threadId == 0)
			return;
		// A null or empty list returns without posting.
		if (picListPath == null || picListPath.size() == 0)
			return;
		Bundle bundle = new Bundle();
		bundle.putLong("uId", threadId);
		bundle.putInt("nThreadType", nThreadType);
		// The list is stored as a string list, so its entries must be String paths.
		bundle.putStringArrayList("picListPath", picListPath);
		bundle.putBoolean("isOriginal", isOriginal);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(28,
						bundle);
	}

	public static void sendChatItem(ChatItem ci) {
		if (ci == null)
			return;
		Player manager = ChatTaskFactory.createTask(ci);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sendManager", manager);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(5,
						bundle);
	}


	public static void resendChatItem(ChatItem item) {
		if (item == null)
			return;
		// The raw item is posted, not a Player task as in sendChatItem.
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatItem", item);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(20,
						bundle);
	}
}
