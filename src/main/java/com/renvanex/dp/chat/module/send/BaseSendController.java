/*
 * Drives the sending of one chat item. The constructor runs the subclass init hook, then registers
 * with the event bus. start2, implemented by subclasses, either schedules a wait timer or sends
 * the message, and the onEvent callbacks react to receipts, timer expiry, restart and cancel
 * events. taskId is the shared state: it is both the scheduled timer's id and the id a receipt
 * must carry, and 0 means nothing is outstanding. release is the only place that unregisters from
 * the bus and cancels the timer.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.decode.GroupChatNetwork;
import com.renvanex.dp.chat.decode.SingleChatNetWork;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatItemChecks;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.dp.chat.module.model.IdHolder;
import com.renvanex.dp.chat.module.model.MessageHolder;
import com.renvanex.dp.chat.module.model.WrappedPayload;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public abstract class BaseSendController {
	///////////////////////////////////////////////////////////////////////////
	// field
	///////////////////////////////////////////////////////////////////////////

	final String logTag = "SendControler";
	/**
	 * Cleared to null by release.
	 */
	ChatItem chatItem;
	/**
	 * Set by startTask and startUpload, reset to 0 by cancelTask and by timer expiry; receipts are
	 * matched against it.
	 */
	long taskId;
	PlaybackListener chatListener;

	///////////////////////////////////////////////////////////////////////////
	// public method
	///////////////////////////////////////////////////////////////////////////

	public BaseSendController(ChatItem chatItem, PlaybackListener listener) {
		Log2.debug(logTag, "new " + this);
		this.chatItem = chatItem;
		this.chatListener = listener;
		// init is called from this constructor, so subclass overrides run before the subclass
		// constructor body has executed.
		init();
		// Registration comes after init, so no bus event reaches this controller while init is
		// still running.
		EventBus.getDefault().register(this);
	}

	public void init() {
		return;
	}

	public void release() {
		Log2.debug(logTag, "release " + this);
		EventBus.getDefault().unregister(this);
		// The timer is cancelled before chatItem is dropped.
		cancelTask();
		chatItem = null;
	}

	public abstract boolean start2();

	///////////////////////////////////////////////////////////////////////////
	// send msg
	///////////////////////////////////////////////////////////////////////////

	protected boolean startTask(int retryLimit) {
		// Only waits. When a TimerEvent with this id arrives, onEvent(TimerEvent) marks the item
		// failed. This method returns true in every case.
		TimerManager h = BackgroundThreadManager.getInstance()
				.getBackgroundHandler();
		taskId = h.nextId();
		h.schedule(taskId, retryLimit);
		return true;
	}

	protected boolean startUpload(int retryLimit) {
		// Invalid state 1 marks the item as abandoned, so cancel is reported and nothing is
		// scheduled or sent.
		if (chatItem.getInvalidState() == 1) {
			chatListener.onCancel();
			return true;
		}
		TimerManager h = BackgroundThreadManager.getInstance()
				.getBackgroundHandler();
		// The timer is scheduled before the request goes out. The same id is then passed to the
		// network call, and ReceiptInfo.msgId must equal it.
		taskId = h.nextId();
		h.schedule(taskId, retryLimit);
		return chatItem.isPrivateChat() ? SingleChatNetWork.sendMessage(taskId,
				chatItem) : GroupChatNetwork.sendGroupMsgReq(taskId, chatItem);
	}

	protected void cancelTask() {
		// 0 is the "no task" sentinel, so calling this twice is harmless.
		if (taskId != 0L) {
			BackgroundThreadManager.getInstance().getBackgroundHandler()
					.cancel(taskId);
			taskId = 0L;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// eventbus callback
	///////////////////////////////////////////////////////////////////////////

	public void onEvent(WrappedPayload wrappedPayload) {
		if (wrappedPayload.payload != null) {
			// A payload with y == 2 restarts sending from scratch for a ready item: the current
			// timer is dropped and start2 runs again.
			if (wrappedPayload.payload.y == 2) {
				if (ChatItemChecks.isReady(chatItem)) {
					cancelTask();
					start2();
				}
			}
		}
	}

	public void onEvent(IdHolder idHolder) {
		if (chatItem.getThreadId() == idHolder.getId()) {
			chatListener.onCancel();
		}
	}

	public void onEvent(MessageHolder messageHolder) {
		// Identity comparison: only this exact ChatItem instance triggers cancel.
		if (chatItem == messageHolder.getMessage()) {
			chatListener.onCancel();
		}
	}

	public void onEvent(ReceiptInfo receiptInfo) {
		// The taskId != 0 check means receipts that arrive after cancel or timeout are ignored.
		if (receiptInfo != null && taskId != 0
				&& receiptInfo.msgId == taskId
				&& receiptInfo.groupId == chatItem.getGroupId()) {
			// A receipt addressed to another user is only logged. The timer keeps running, so the
			// timeout path can still fire.
			if (receiptInfo.toId != NBApplication.getSharedManager().getImid()) {
				Log2.warn(logTag,
						"TextMsgDataRsp error uid = " + receiptInfo.toId);
				return;
			}
			// The timer is cancelled before any outcome is reported, so a timeout cannot also mark
			// this item failed.
			cancelTask();
			if (chatItem.getInvalidState() == 1) {
				chatListener.onCancel();
				return;
			}
			// Type 1 is the only success value. Any other type sets status 3 and forwards the type
			// as the second onProgress argument.
			if (receiptInfo.type != 1) {
				chatItem.setStatus(3);
				chatListener.onProgress(2, receiptInfo.type);
				return;
			}
			chatItem.setMsgId(receiptInfo.fromId);
			// The receipt time is in seconds and becomes milliseconds here, e.g. 5 becomes 5000.
			// An existing timestamp is kept.
			if (chatItem.getTimeStamp() == 0) {
				chatItem.setTimeStamp(receiptInfo.time * 1000L);
			}
			chatItem.setStatus(4);
			chatListener.onFinish();
		}
	}

	public void onEvent(TimerEvent timerEvent) {
		// taskId is cleared first, so a receipt arriving later no longer matches. A timeout
		// reports onProgress(1, 0), while receipt failures report 2.
		if (taskId != 0 && taskId == timerEvent.id) {
			taskId = 0L;
			if (chatItem.getInvalidState() == 1) {
				chatListener.onCancel();
				return;
			}
			chatItem.setStatus(3);
			chatListener.onProgress(1, 0);
		}
	}
}
