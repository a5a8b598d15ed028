/*
 * Fetches detail info for one user under a timed transaction. The request is tagged with a byte
 * key mapped to the timer id, and the response is matched back through that key. On success the
 * entry can be saved to the friend store before the callback is told; failure and timeout report
 * the requested id with false.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.group.protocol.GroupEntryPacket;
import com.renvanex.dp.group.protocol.GroupListPacket;
import com.renvanex.dp.protocol.UserProtocol;
import com.renvanex.dp.user.provider.FriendInfoProvider;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class GetSingleUserInfoTask extends EventTimer {
	
	/**
	 * Field types sent with each detail request, shared with the batch user info task.
	 */
	public static byte []requestTypes = new byte[] {3, 1, 8, 32, 33};
	
	private SingleUserInfoCallback listener;
	private boolean saveFlag;
	private long transId;
	private byte byteTransId;
	private long imid;
	
	public GetSingleUserInfoTask(TimerManager frame, SingleUserInfoCallback listener) {
		super(frame);
		this.listener = listener;
		this.intervalSeconds = 25;
	}

	@Override
	public void cancel() {
		super.cancel();
		this.listener = null;
	}

	public void sendRequest(long imid, boolean saveFlag) {
		Log2.verbose("GetSingleUserInfoTask", "getUserInfoReq() imid=" + imid + ", saveFlag=" + saveFlag);
		
		this.saveFlag = saveFlag;
		
		this.imid = imid;
		
		this.transId = startTimer();
		// The byte key is what the response echoes in its type field; it maps back to the timer
		// id.
		this.byteTransId = nextStoredKey();
		
		Log2.verbose("GetSingleUserInfoTask", "getUserInfoReq() muCurTransId=" + this.transId
				+ ", muCurByteTransId=" + this.byteTransId);
		
		UserProtocol.sendGetFriendDetailInfo(byteTransId, new long[]{imid}, requestTypes);
	}
	
	@Override
	protected void onTimeout() {
		Log2.verbose("GetSingleUserInfoTask", "onTransTimeout()");
		
		// The key mapping is removed on both timeout and response so it is not left behind.
		removeStoredKey();
		
		if (listener != null) {
			listener.onResult(imid, false);
		}
		
		cancel();
	}
	
	public void onEvent(GroupListPacket rsp) {
		Log2.verbose("GetSingleUserInfoTask", "onEvent() rsp=" + rsp);
		
		if (matchesTimerId(getStoredValue(rsp.type))) {
			stopTimer();
			removeStoredKey();
			
			Log2.verbose("GetSingleUserInfoTask", "onEvent() sessionid=" + rsp.type + ", result=" + rsp.version);
			
			// Success needs version 1 and flag 1, then exactly one non-null entry.
			if (rsp.version == 0x01 && rsp.flag == 1) {
				Log2.verbose("GetSingleUserInfoTask", "getUserInfoResult() muNum=" + rsp.entryCount);
				
				if (rsp.entryCount == 1 && rsp.entries != null && rsp.entries[0] != null) {					
					GroupEntryPacket groupEntry = rsp.entries[0];
					FriendInfo info = new FriendInfo();
					info.fillFrom(groupEntry);
					
					Log2.verbose("GetSingleUserInfoTask", "getUserInfoResult() info=" + info);				
					
					if (saveFlag) {
						FriendInfoProvider.updateInfo(info);
					}
					
					if (listener != null) {
						// Reports the id read from the response entry, not the one requested.
						listener.onResult(info.getImId(), true);
					}
					
				} else if (listener != null) {
					listener.onResult(imid, false);
				}
			} else if (listener != null) {
				listener.onResult(imid, false);
			}
			
			cancel();
		}
	}
}
