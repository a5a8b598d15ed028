/*
 * Sends a stored file through the stream path. The inherited start2 sends the message request.
 * Once a successful receipt arrives, the file named by extData is read fully into memory and
 * handed to the stream sender, followed by an end marker, and then streaming starts. init only
 * resets the status to 0 and does not start recording.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

public class FileSendController extends StreamSendController {

	public FileSendController(ChatItem chatItem, PlaybackListener chatListener) {
		super(chatItem, chatListener);
	}

	@Override
	public void init() {
		chatItem.setStatus(0);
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
			// Unlike the base handler, there is no invalid-state check here; any non-1 type fails
			// the item with that type.
			if (receiptInfo.type != 1) {
				Log2.warn(logTag, "TextMsgDataRsp error result = "
						+ receiptInfo.type);
				chatItem.setStatus(3);
				chatListener.onProgress(2, receiptInfo.type);
				return;
			}
			chatItem.setMsgId(receiptInfo.fromId);
			String extdata = chatItem.getExtData();
			if (!CommonUtils.fileExists(extdata)) {
				chatItem.setStatus(3);
				chatListener.onProgress(2, 0);
				return;
			}
			byte[] rawData = CommonUtils.readFileBytes(extdata);
			int len = 0;
			try {
				// content holds the length. A missing or non-numeric value leaves len at 0, which
				// fails the send below.
				len = Integer.valueOf(chatItem.getContent());
			} catch (Exception e) {
			}
			if (len == 0 || rawData == null || rawData.length == 0) {
				chatItem.setStatus(3);
				chatListener.onProgress(2, 0);
				return;
			}
			// The whole file goes in as one chunk with flag 0, then a null chunk with flag 1
			// closes the stream, as onRecordEnd does for live recordings.
			streamRecorder.addData(rawData, len, (byte)0);
			streamRecorder.addData(null, len, (byte)1);
			streamRecorder.startSend();
			return;
		}
	}
}
