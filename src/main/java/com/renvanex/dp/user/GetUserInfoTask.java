/*
 * Fetches detail info for a batch of user ids under a timed transaction matched by a byte key. A
 * version-1 response stores every non-null entry in the friend store and reports success, even
 * with no entries; any other version or a timeout reports failure. When flag is 1, an optional
 * batch listener is asked to fetch the same ids again.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.group.protocol.GroupEntryPacket;
import com.renvanex.dp.group.protocol.GroupListPacket;
import com.renvanex.dp.user.callback.UserIdBatchCallback;
import com.renvanex.dp.protocol.UserProtocol;
import com.renvanex.dp.user.provider.FriendInfoProvider;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetUserInfoTask extends EventTimer {

	private long transId;
	private byte byteTransId;
	/**
	 * Holds the ids of the latest request so they can be passed on after the response.
	 */
	public long []imids;
	private UserInfoCallback callback;
	/**
	 * Null-checked before each use.
	 */
	private UserIdBatchCallback listener;

	/**
	 * No interval is set here, unlike the single-user task, so the EventTimer default applies.
	 */
	public GetUserInfoTask(TimerManager frame, UserInfoCallback callback) {
		super(frame);
		this.callback = callback;
	}

	@Override
	public void cancel() {
		super.cancel();
		this.callback = null;
	}

	public void sendRequest(int totalLength, long[] currentIds) {
		Log2.verbose("GetUserInfoTask", "getUserInfoReq() totalLength=" + 
				totalLength + ", partArray=" + Arrays.toString(currentIds));

		// The timer starts before the byte key is taken, so the key maps to this transaction's id.
		this.transId = this.startTimer();
		this.byteTransId = nextStoredKey();
		imids = currentIds;

		Log2.verbose("GetUserInfoTask", "getUserInfoReq() muCurTransId="
				+ this.transId + ", muCurByteTransId=" + this.byteTransId);

		UserProtocol.sendGetFriendDetailInfo(byteTransId, currentIds, GetSingleUserInfoTask.requestTypes);
	}

	@Override
	protected void onTimeout() {
		Log2.verbose("GetUserInfoTask", "onTransTimeout()");

		removeStoredKey();

		if (null != listener) {
			listener.clearAll();
		}

		if (null != callback) {
			callback.onResult(false);
		}

		cancel();
	}

	public void onEvent(GroupListPacket rsp) {
		Log2.verbose("GetUserInfoTask", "onEvent() rsp=" + rsp);

		if (matchesTimerId(getStoredValue(rsp.type))) {
			stopTimer();
			removeStoredKey();

			Log2.verbose("GetUserInfoTask", "onEvent() sessionid="
					+ rsp.type + ", result=" + rsp.version + ", muNum="
					+ rsp.entryCount);

			// Version 1 counts as success whatever the entry count.
			if (0x01 == rsp.version) {
				if (rsp.entryCount > 0 && rsp.entries != null) {
					List<FriendInfo> infos = new ArrayList<FriendInfo>();
					
					for (GroupEntryPacket groupEntry : rsp.entries) {
						if (groupEntry == null) {
							continue;
						}
						FriendInfo info = new FriendInfo();
						info.fillFrom(groupEntry);
						infos.add(info);
					
						Log2.verbose("GetUserInfoTask", "getUserInfoResult() info=" + info);
					}
					
					int size = infos.size();
					long[] ids = new long[size];
					
					for (int i = 0; i < size; i++) {
						ids[i] = infos.get(i).getImId();
					}
					
					// The whole batch is written in one call; null entries were skipped above.
					FriendInfoProvider.updateInfoList(infos);									
					
				}
				
				// Flag 1 passes the requested ids, not those returned, to the listener.
				if (0x01 == rsp.flag && null != listener) {
					listener.fetchIds(imids);
				}

				if (null != callback) {
					callback.onResult(true);
				}
			} else {
				if (null != listener) {
					listener.clearAll();
				}

				if (null != callback) {
					callback.onResult(false);
				}
			}

			// Cancelling nulls the callback, so this transaction reports only once.
			cancel();
		}
	}

}
