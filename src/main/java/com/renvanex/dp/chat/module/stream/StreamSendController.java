/*
 * Queues outgoing stream data as packets of at most 900 bytes and hands the head of packetQueue to
 * the subclass's sendPacket. addData enqueues and calls startSend. onPacketSendSuccess drops the
 * head and sends the next, unless the head is an end (1) or cancel (2) packet, which reports to
 * the callback instead. Sending waits until the chat item has a message id and the app is logged
 * in; otherwise waitToSend starts a login with a timeout timer. EventBus login envelopes and timer
 * expiries resume sending or count as failures, so release must be called to unregister.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.model.WrappedEnvelope;
import com.renvanex.dp.connection.Connection;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

// 发送数据流控制器
public abstract class StreamSendController {
	
	final String TAG = "StreamSendControler";
	
	/**
	 * Failures count toward this limit only once the end packet has been added or the send was
	 * cancelled. The callback is told when retryCount exceeds it, that is, on the sixth counted
	 * failure.
	 */
	final int MAX_RETRY = 5;					// 最大重试次数
	final int PACKET_QUEUE_LIMIT = 10;			// 缓存区包数限制
	
	/**
	 * Seconds given to the login timer in waitToSend; if the timer fires before a login event,
	 * onEvent(TimerEvent) treats it as a packet failure.
	 */
	final int WAIT_TIMEOUT = 10;			// 等待超时秒
	
	/**
	 * Zero means no send timer is pending; resetTrans cancels it, and a matching TimerEvent turns
	 * its expiry into a packet failure.
	 */
	long transId;
	
	// 下次发送数据包前等待登录成功
	long loginTransId;
	
	StreamStateListener callback;
	
	/**
	 * Raw list of StreamPacket whose index 0 is the current packet. The head is removed only after
	 * a data packet succeeds, or by cancelSend if it is not yet sending.
	 */
	ArrayList packetQueue = new ArrayList();

	boolean endFlagReceived;
	
	boolean cancelled;
	
	ChatItem chatItem;
	
	int sendCount;

	public StreamSendController(ChatItem chatItem, StreamStateListener callback) {
		super();
		this.callback = callback;
		this.chatItem = chatItem;
		
		sendCount = 0;
		
		// Registration lets the onEvent methods below receive login envelopes and timer events
		// until release unregisters this controller.
		EventBus.getDefault().register(this);
		
		Log2.debug(TAG, "new this = " + this + " toid = " + this.chatItem.getToId());
	}
	
	public void release() {
		Log2.debug(TAG, "release this = " + this + " toid = " + this.chatItem.getToId() + " msgid = " + chatItem.getMsgId());
		
		// Each report site checks callback for null, so clearing it silences any later success or
		// failure.
		callback = null;
		
		EventBus.getDefault().unregister(this);
	}
	
	private void enqueuePacket(byte[] data, int seconds, byte endFlag) {
		StreamPacket streamInfo = new StreamPacket(this);
		streamInfo.data = data;
		streamInfo.seconds = seconds;
		streamInfo.endFlag = endFlag;
		
		packetQueue.add(streamInfo);
	}
	
	/**
	 * Peeks at the head without removing it, or returns null on an empty queue.
	 */
	private StreamPacket currentPacket() {
		if (packetQueue.size() > 0)
			return (StreamPacket) packetQueue.get(0);
		
		return null;
	}

	// endFlag: 1 为结束包, 2 为取消包
	public void onPacketSendSuccess(long uTimeStamp) {
		Log2.verbose(TAG, "onCurPacketSendSuccess this = " + this + " msgid = " + chatItem.getMsgId() + " uTimeStamp = " + uTimeStamp);
		
		StreamPacket streamInfo = currentPacket();
		
		// End and cancel packets stay at the head of the queue; only ordinary data packets are
		// removed before the next one is sent.
		if (streamInfo.endFlag == 1) {
			if (0 != uTimeStamp && 0 == chatItem.getTimeStamp()) {
				// The server value is in seconds and is stored in milliseconds, e.g. 1700 becomes
				// 1700000. This happens only when it is nonzero and the item has no time yet.
				chatItem.setTimeStamp(uTimeStamp * 1000L);
			}
			
			if (callback != null)
				callback.onStreamStop();
		} else if (streamInfo.endFlag == 2) {
			if (callback != null)
				callback.onStreamOk();
		} else {
			// Removing the acknowledged head exposes the next chunk, which startSend sends at once
			// if message id and login allow.
			packetQueue.remove(0);
			startSend();
		}
	}
	
	public abstract void sendPacket(StreamPacket streamInfo);
	
	public void addData(byte[] data, int seconds, byte endFlag) {
		Log2.verbose(TAG, "addData this = " + this + " nSecond = " + seconds
				+ " byEndFlag = " + endFlag);
		
		// 大于 900 字节的数据拆分成多个包
		if (data == null || data.length <= 900) {
			enqueuePacket(data, seconds, endFlag);
		} else {
			int total = data.length;
			int index = 0;
			
			// Example: 2000 bytes enqueue [0,900) and [900,1800) while total drops 2000, 1100,
			// 200, then a final packet of 200 from index 1800. Exactly 1800 bytes give two packets
			// of 900, never an empty one. Every packet carries the same seconds and endFlag.
			while (total > 900) {
				enqueuePacket(CommonUtils.subBytes(data, index, 900),
						seconds, endFlag);
				
				index += 900;
				total -= 900;
			}
			
			enqueuePacket(CommonUtils.subBytes(data, index, total), seconds, endFlag);
		}

		startSend();
		
		// Once the end packet is queued, later failures count toward MAX_RETRY; before that,
		// onPacketSendFail resends without counting.
		if (endFlag == 1)
			endFlagReceived = true;
	}
	
	public void startSend() {
		// Packets wait in the queue until the chat item has a message id; a later startSend call,
		// such as the one after a login event, picks them up.
		if (chatItem.getMsgId() == 0) {
			Log2.info(TAG, "startSend this = " + this + " msgid = 0");
			return;
		}
		
		Log2.verbose(TAG, "startSend this = " + this + " msgid = " + chatItem.getMsgId());

		StreamPacket streamInfo = currentPacket();
		
		if (streamInfo == null) {
			Log2.info(TAG, "startSend this = " + this + " msgid = "
					+ chatItem.getMsgId() + " streamInfo == null");
		} else if (streamInfo.sending) {
			Log2.info(TAG, "startSend this = " + this + " msgid = "
					+ chatItem.getMsgId() + " streamInfo.bSending");
		}
		
		// A null head means nothing is queued; a head already marked sending is left alone so it
		// is not handed over twice.
		if (streamInfo == null || streamInfo.sending)
			return;
		
		// While logged out the packet stays queued and waitToSend starts a login; the login event
		// or its timeout moves things on.
		if (!NBApplication.getSharedManager().isLoggedIn()) {
			waitToSend();
			return;
		}
		
		// Counts the sends started here; onPacketSendFail raises it from 0 to 1 when it resends.
		sendCount++;
		
		sendPacket(streamInfo);
	}
	
	public void cancelSend() {
		Log2.verbose(TAG, "cancelSend this = " + this + " msgid = " + chatItem.getMsgId());
		
		// 移除未发送的包
		for (Iterator iter = packetQueue.iterator(); iter.hasNext();) {
			StreamPacket element = (StreamPacket) iter.next();
			if ( !element.sending) {
				iter.remove();
			}
		}
		
		// 发送取消消息
		addData(null, 0, (byte) 2);
		
		// From here on every failure counts toward MAX_RETRY, and running out of retries reports
		// onStreamOk instead of onStreamFail.
		cancelled = true;
	}
	
	protected void resetTrans() {
		Log2.verbose(TAG, "reSetTrans this = " + this + " msgid = " + chatItem.getMsgId());

		if (transId != 0) {
			BackgroundThreadManager.getInstance().getBackgroundHandler().cancel(transId);
			transId = 0;
		}
	}

	/**
	 * Resends the current packet. Worked example after the end flag: failures raise retryCount 1
	 * to 5 with a resend each time, and the sixth (6 > 5) reports to the callback instead.
	 */
	public void onPacketSendFail() {
		Log2.verbose(TAG, "onCurPacketSendFail this = " + this + " msgid = " + chatItem.getMsgId());
		
		StreamPacket streamInfo = currentPacket();
		
		if (streamInfo == null)
			return;
		
		if (endFlagReceived || cancelled) {
			streamInfo.retryCount++;
		}
		
		if (streamInfo.retryCount > MAX_RETRY) {
			if (callback != null) {
				if (cancelled)
					callback.onStreamOk();
				else
					callback.onStreamFail();
			}
		} else {
			if (sendCount == 0)
				sendCount = 1;
			
			sendPacket(streamInfo);
		}
	}

	protected boolean waitToSend() {
		Log2.info(TAG, "waitToSend this = " + this + " msgid = " + chatItem.getMsgId() + " muLoginTrans = " + loginTransId);

		// Only the first call while loginTransId is zero asks the engine to log in and schedules
		// the timeout; later calls just wait. If the engine is null, only the timer is set.
		if (loginTransId == 0) {
			Connection engine = CoreServiceConnection.getInstance().getAudioEngine();
			if (engine != null)
				engine.login();
			
			TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
			loginTransId = backgroundHandler.nextId();
			backgroundHandler.schedule(loginTransId, WAIT_TIMEOUT);
		}
		
		// Always returns true; startSend ignores the result.
		return true;
	}

	public void onEvent(WrappedEnvelope envelope) {
		if (envelope.envelope == null)
			return;
		
		switch (envelope.envelope.value) {
		// Value 2 is handled as a login; every other value is ignored.
		case 2: { // 登录事件
			Log2.verbose(TAG, "StreamLoginEvent this = " + this + " msgid = " + chatItem.getMsgId() + " muLoginTrans = " + loginTransId);
			
			// Only a controller that was waiting for login reacts: it cancels its timeout and
			// tries the head packet again.
			if (loginTransId != 0) {
				BackgroundThreadManager.getInstance().getBackgroundHandler().cancel(loginTransId);
				loginTransId = 0;
				
				startSend();
			}
			
			break;
		}
		}
	}

	public void onEvent(TimerEvent timer) {
		// Each id is matched against its own nonzero field, so timers of other controllers or
		// already-cleared ids are ignored. Both timeouts clear their id and go through
		// onPacketSendFail, which resends the head.
		if (transId != 0 && transId == timer.id) {
			Log2.debug(TAG, "muTrans timeout this = " + this + " msgid = " + chatItem.getMsgId());
			
			transId = 0;
			onPacketSendFail();
		} else if (loginTransId != 0 && loginTransId == timer.id) {
			Log2.debug(TAG, "muLoginTrans timeout this = " + this + " msgid = " + chatItem.getMsgId());
			
			loginTransId = 0;
			onPacketSendFail();
		}
	}
}
