/*
 * Requests avatar info for a batch of user ids under a timed transaction and reports to the
 * callback once. The response's items are turned into photo infos from the text after "filename=";
 * on timeout the callback gets failure with a null list.
 */
package com.renvanex.dp.user;

import android.text.TextUtils;

import com.renvanex.dp.codec.ProtocolDecodeRsp;
import com.renvanex.dp.codec.ProtocolItem;
import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.protocol.UserProtocol;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

import java.util.ArrayList;
import java.util.List;

public class GetAvatarInfoTask extends EventTimer {	
	
	private byte type;
	private long transId;
	private AvatarInfoCallback listener;	

	public GetAvatarInfoTask(TimerManager frame, AvatarInfoCallback listener) {
		super(frame);
		this.listener = listener;
	}

	@Override
	public void cancel() {
		// Nulling the listener makes any later timeout or response unable to report again.
		super.cancel();
		this.listener = null;
	}

	public void sendRequest(byte type, int totalLength, long []userIds) {
		Log2.verbose("GetAvatarInfoTask", "sendReq() type=" + type + ", totalLength=" + totalLength);
		
		// Kept so results and timeouts are tagged with the requested type.
		this.type = type;
		
		this.transId = this.startTimer();
		
		Log2.verbose("GetAvatarInfoTask", "sendReq() muCurTransId=" + this.transId);
		
		UserProtocol.sendGetAvatarInfo(transId, type, totalLength, userIds);
	}
	
	@Override
	protected void onTimeout() {
		Log2.verbose("GetAvatarInfoTask", "onTransTimeout()");
		
		if (this.listener != null)
		{
			this.listener.onResult(false, this.type, null);
		}
		
		cancel();
	}
	
	public void onEvent(ProtocolDecodeRsp rsp)
	{
		Log2.verbose("GetAvatarInfoTask", "onEvent() rsp=" + rsp);
		
		if (matchesTimerId(rsp.userId))	{
			stopTimer();
			
			Log2.verbose("GetAvatarInfoTask", "onEvent() muSessionid=" + rsp.userId
					+ ", muResult=" + rsp.kind + ", muEndFlag=" + rsp.state);	
			
			boolean result = false;
			List resultList = null;
			
			// Success needs kind 1, a positive count and non-null items; otherwise the callback
			// gets false and a null list.
			if (rsp.kind == 1 && rsp.count > 0 && rsp.items != null) {
				result = true;
				
				resultList = new ArrayList();
				
				for (ProtocolItem protocolItem: rsp.items) {
					if (protocolItem == null || TextUtils.isEmpty(protocolItem.text)) {
						continue;
					}
					// For text "x?filename=a.jpg" the uri becomes "a.jpg". Items without the
					// marker are skipped, so success can come with an empty list.
					int idx = protocolItem.text.indexOf("filename=");
					if (idx >= 0) {
						String uri = protocolItem.text.substring(idx + "filename=".length());
						PhotoUserInfo photoInfo = new PhotoUserInfo(protocolItem.id, type, uri);
						resultList.add(photoInfo);
						
						Log2.verbose("GetAvatarInfoTask", "onEvent() photoUserInfo=" + photoInfo);
					}
				}
			}
			
			if (this.listener != null) {
				this.listener.onResult(result, this.type, resultList);
			}
			
			cancel();
		}
	}
	
}
