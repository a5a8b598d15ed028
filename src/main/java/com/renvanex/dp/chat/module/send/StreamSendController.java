/*
 * Records audio and streams it as a chat message. The constructor creates the stream sender
 * through ControllerFactory, but init has already run from the base constructor by then and
 * started a RadioRecorder writing to a voice file named from the server time. Recorded chunks are
 * handed to the stream sender tagged with the seconds elapsed since recording began. The end of
 * recording adds a closing chunk and stores the duration in content. start2 sends the message
 * request, and a successful receipt starts streaming. The stream callbacks then map to finish,
 * fail or cancel.
 */
package com.renvanex.dp.chat.module.send;

import android.text.TextUtils;

import com.renvanex.dp.chat.event.MsgTypeEvent;
import com.renvanex.dp.chat.event.ThreadUnreadEvent;
import com.renvanex.dp.chat.event.UidStateEvent;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatModuleUtil;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.dp.chat.module.model.SequenceStatus;
import com.renvanex.dp.chat.module.model.TimeStatus;
import com.renvanex.dp.chat.module.stream.ControllerFactory;
import com.renvanex.dp.chat.module.stream.RadioRecorder;
import com.renvanex.dp.chat.module.stream.RecordListener;
import com.renvanex.dp.chat.module.stream.StreamStateListener;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import de.greenrobot.event.EventBus;

public class StreamSendController extends BaseSendController implements
		RecordListener, StreamStateListener {

	private final int defaultTimeout = 30;
	private final int defaultRetry = 30;
	/**
	 * Fully qualified because its simple name is the same as this class's.
	 */
	com.renvanex.dp.chat.module.stream.StreamSendController streamRecorder;
	RadioRecorder streamPlayer;
	/**
	 * Seconds since the epoch, captured in onRecordBegin.
	 */
	int startTime;

	public StreamSendController(ChatItem chatItem, PlaybackListener chatListener) {
		super(chatItem, chatListener);
		streamRecorder = ControllerFactory.createChatControl(chatItem, this);
	}

	private void stopStream() {
		// Invalid state 1 makes the base startUpload, timeout and receipt handlers report cancel
		// instead of failure.
		chatItem.setInvalidState(1);
		streamRecorder.cancelSend();
		if (streamPlayer != null) {
			streamPlayer.setListener(null);
			streamPlayer.stopRecord();
		}
	}

	@Override
	public void onRecordEnd(long recordTime) {
		// Milliseconds become whole seconds, so 999 ms gives 0 and the recording is discarded,
		// while 2500 ms gives 2.
		int recordLength = (int) (recordTime / 1000);
		if (recordLength < 1) {
			stopStream();
			UidStateEvent uSE = new UidStateEvent();
			uSE.setUid(chatItem.getChatId());
			uSE.setState(chatItem.getChatType());
			EventBus.getDefault().post(uSE);
			return;
		}
		streamRecorder.addData(null, recordLength, (byte)1);
		// Non-empty content marks the recording as finished. TimeStatus and the receipt handler
		// both test it.
		chatItem.setContent(String.valueOf(recordLength));
		if (chatItem.getStatus() == 3) {
			chatListener.onProgress(2, 0);
		} else {
			chatListener.onStateChanged(true);
		}
	}

	@Override
	public void onRecordProcess(byte[] data, int dataSize) {
		// Elapsed whole seconds, e.g. begin at 100 and now at 103 gives 3.
		int len = (int) (System.currentTimeMillis() / 1000) - startTime;
		streamRecorder.addData(data, len, (byte)0);
	}

	@Override
	public boolean start2() {
		// Unlike the other controllers, no onStateChanged is reported before starting.
		boolean start = true;
		if (!NBApplication.getSharedManager().isLoggedIn()) {
			chatItem.setStatus(1);
			start = startTask(defaultTimeout);
		} else {
			chatItem.setStatus(2);
			start = startUpload(defaultTimeout);
		}
		return start;
	}

	@Override
	public void init() {
		long strTime = CoreServiceConnection.getInstance()
				.getServerTime();
		String voiceFilePath = ChatModuleUtil.getVoiceFilePath(strTime);
		chatItem.setExtData(voiceFilePath);
		streamPlayer = new RadioRecorder();
		streamPlayer.setListener(this);
		// Recording starts here, before start2 or any receipt, so data can be collected while the
		// request is pending.
		streamPlayer.startRecord(chatItem);
		super.init();
	}

	@Override
	public void release() {
		// The stream sender and the recorder are released before the base unregisters and cancels
		// the timer.
		streamRecorder.release();
		if (streamPlayer != null) {
			streamPlayer.release();
		}
		super.release();
	}

	@Override
	public void onRecordError(int subtype) {
		// Posts the recorder's error subtype together with the chat id and type, then cancels.
		MsgTypeEvent mTE = new MsgTypeEvent();
		mTE.setMsgId(chatItem.getChatId());
		mTE.setType(chatItem.getChatType());
		mTE.setSubtype(subtype);
		EventBus.getDefault().post(mTE);
		chatListener.onCancel();
	}

	@Override
	public void onStreamOk() {
		chatListener.onCancel();
	}

	@Override
	public void onStreamStop() {
		chatItem.setStatus(4);
		chatListener.onFinish();
	}

	@Override
	public void onStreamFail() {
		chatItem.setStatus(3);
		chatListener.onProgress(2, 0);
	}

	@Override
	public void onRecordBegin() {
		long chatId = chatItem.getChatId();
		int chatType = chatItem.getChatType();
		ThreadUnreadEvent threadEvent = new ThreadUnreadEvent();
		threadEvent.setThreadId(chatId);
		// The event carries the chat type as its unread count.
		threadEvent.setUnreadCount(chatType);
		EventBus.getDefault().post(threadEvent);
		startTime = (int) (System.currentTimeMillis() / 1000);
	}

	public void onEvent(TimeStatus timeStatus) {
		if (timeStatus.getTimestamp() == chatItem.getChatId()) {
			if (timeStatus.getStatus() == chatItem.getChatType()) {
				// Recording is stopped only if it has not ended yet, that is, while content is
				// still empty.
				if (TextUtils.isEmpty(chatItem.getContent())) {
					stopStream();
				}
			}
		}
	}

	public void onEvent(SequenceStatus sequenceStatus) {
		if (sequenceStatus.getSequence() == chatItem.getChatId()) {
			if (sequenceStatus.getState() != chatItem.getChatType())
				return;
			if (streamPlayer != null) {
				streamPlayer.stopRecord();
			}
		}
	}

	@Override
	public void onEvent(ReceiptInfo receiptInfo) {
		if (receiptInfo != null && taskId != 0
				&& receiptInfo.msgId == taskId
				&& receiptInfo.groupId == chatItem.getGroupId()) {
			if (receiptInfo.toId != NBApplication.getSharedManager().getImid()) {
				Log2.warn(logTag,
						"TextMsgDataRsp error uid = " + receiptInfo.toId);
				return;
			}
			cancelTask();
			// Failure sets status 3. onRecordEnd reports it if recording is still running,
			// otherwise it is reported here.
			if (receiptInfo.type != 1) {
				Log2.warn(logTag, "TextMsgDataRsp error result = "
						+ receiptInfo.type);
				chatItem.setStatus(3);
				if (!TextUtils.isEmpty(chatItem.getContent())) {
					streamRecorder.cancelSend();
					chatListener.onProgress(2, 0);
				}
				return;
			}
			chatItem.setMsgId(receiptInfo.fromId);
			// Streaming begins only after the server accepted the message request.
			streamRecorder.startSend();
			return;
		}
	}

}
