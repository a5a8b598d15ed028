/*
 * Bridges a remote binder interface and a native connection object whose handle is held in
 * mNativeContext. Requests from the binder side and events raised toward Java are each wrapped in
 * a small Runnable and handed to taskQueue.runOnThread instead of being done in place. Request
 * tasks call back into the package-private native methods. Event tasks report to the registered
 * ConnectCallbackAidl or fall back to notifications. The constructor takes one native reference,
 * and release drops it and stops the queue.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.service.ConnectAidlStub;
import com.renvanex.nb.service.ConnectCallbackAidl;
import com.renvanex.nb.util.ChangeListener;

public class Connect extends ConnectAidlStub {
	
	/**
	 * Handle to the native object; 0 means none or already released, and addRef and release then
	 * skip the native call.
	 */
	private long mNativeContext;
	private ChangeListener taskQueue;
	/**
	 * Package-private so the tasks can read it when they run; it may be null, and every task
	 * checks for that before using it.
	 */
	ConnectCallbackAidl callback;
	
	public int addRef() {
		if (mNativeContext != 0) return nativeAddRef();
		return 0;
	}
	
	/**
	 * The constructor takes one native reference through addRef, which release balances with
	 * nativeRelease.
	 */
	public Connect(long context) {
		mNativeContext = context;
		taskQueue = new ConnectHandler(this, "RLAxU2Igj23+6plc2NWHBA==");
		addRef();
	}

	/**
	 * flag is narrowed to short only when the task runs, so values outside the short range wrap:
	 * 70000 reaches the native side as 4464.
	 */
	@Override
	public void sendMessage(int type, long id, int flag, String msg) {
		taskQueue.runOnThread(new GetStreamTask(this, type, id, flag, msg));
	}

	@Override
	public void sendMessageWithTime(int type, long id, int flag, String msg, long time) {
		taskQueue.runOnThread(new SendStreamTask(this, type, id, flag, msg, time));
	}

	/**
	 * The key and value travel as the text and serial number of a SendTextTask.
	 */
	@Override
	public void sendEvent(int type, long id, String key, long value) {
		taskQueue.runOnThread(new SendTextTask(this, type, id, key, value));
	}
	
	public void connectDevice(long id){
		taskQueue.runOnThread(new ConnectDeviceTask(this, id));
	}

	/**
	 * length must not exceed data.length, or arraycopy throws before anything is queued.
	 */
	public void recvData(long id, byte[] data, int length) {
		// the task runs later on the queue thread, so it gets its own copy
		byte[] tmp = new byte[length];
		System.arraycopy(data, 0, tmp, 0, length);
		taskQueue.runOnThread(new RecvDataTask(this, id, tmp, length));
	}

	@Override
	public void registerCallback(ConnectCallbackAidl callback) {
		this.callback = callback;
	}

	/**
	 * Zeroing mNativeContext makes a second call, such as the one from finalize after an explicit
	 * release, skip nativeRelease and return 0; the queue is stopped once and dropped the same
	 * way.
	 */
	public int release() {
		int ret = 0;
		if (mNativeContext != 0) {
			ret = nativeRelease();
			mNativeContext = 0;
		}
		
		if (taskQueue != null) {
			taskQueue.stopThread();
			taskQueue = null;
		}
		
		return ret;
	}
	
	public void disconnectDevice(long id){
		taskQueue.runOnThread(new DisconnectDeviceTask(this, id));
	}

	/**
	 * Clears the callback only when this exact object was registered, so unregistering a stale
	 * callback leaves a newer one in place.
	 */
	@Override
	public void unregisterCallback(ConnectCallbackAidl callback) {
		if (this.callback == callback)
			this.callback = null;
	}
	
	/**
	 * Unlike the binder overload, this takes no argument and only asks the native side to install
	 * its callback.
	 */
	public void registerCallback() {
		nativeSetCallback();
	}
	
	
    /**
     * Drops the native reference when the object is collected without release having been called.
     */
    @Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	protected void onRecvStreamBegin(int type, long id, short flag, String msg) {
		// every type goes on: 1 (one-to-one) is what the chat's private threads receive
		taskQueue.runOnThread(new RecvStreamBeginTask(this, type, id, flag, msg));
	}

	protected void onRecvStreamEnd(String id, int res, String name) {
		taskQueue.runOnThread(new RecvStreamEndTask(this, id, res, name));
	}

	protected void onRecvStreamProgress(String id, int cur, int total) {
		taskQueue.runOnThread(new RecvStreamProgressTask(this, id, cur, total));
	}

	protected void onRecvText(int type, long id, String text) {
		// every type goes on: 1 (one-to-one) is what the chat's private threads receive
		taskQueue.runOnThread(new RecvTextTask(this, type, id, text));
	}

	/**
	 * The arrays are queued as given, not copied as in recvData.
	 */
	protected void onSendBroadcastEncoded(byte[] data, int type, int size) {
		taskQueue.runOnThread(new SendBroadcastTask(this, data, type));
	}

	protected void onSendMultiEncoded(long[] ids, int idCount, byte[] data, int type, int size) {
		taskQueue.runOnThread(new SendMultiTask(this, ids, data, type));
	}

	protected void onSendResult(int type, int res, long id, long serialNumber) {
		taskQueue.runOnThread(new SendResultTask(this, type, res, id, serialNumber));
	}

	/**
	 * The package-private final methods are the ones the task classes call when they run on the
	 * queue.
	 */
	native private int nativeAddRef();
	native private int nativeRelease();	
	native private void nativeSetCallback();
	native final boolean nativeGetStream(int type, long id, short flag, String msg);
	native final boolean nativeSendStream(int type, long id, short flag, String msg, long time);
	native final boolean nativeSendText(int type, long id, String text, long serialNumber);
	native final boolean nativeProcessConnectDevice(long nativeInfo);
	native final boolean nativeRecvData(long nativeInfo, byte[] data, int length);
	native final boolean nativeProcessDisconnectDevice(long nativeInfo);

}
