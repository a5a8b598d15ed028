/*
 * Runs one timed token check: sendRequest starts a 25-second timer and sends the request tagged
 * with its id, and a matching response or a timeout ends the task. A positive value in the
 * response triggers an update and an avatar check; a zero or negative value, or a timeout,
 * schedules a delayed retry.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.chat.message.ReadReceiptInfo;
import com.renvanex.dp.model2.ExpiryTimer;
import com.renvanex.dp.protocol.UserProtocol;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class CheckThirdTokenTask extends EventTimer {

	private long transId;
	private ExpiryTimer listener;
	
	public CheckThirdTokenTask(TimerManager frame, ExpiryTimer listener) {
		super(frame);
		this.listener = listener;
		this.intervalSeconds = 25;
	}

	@Override
	public void cancel()  {
		super.cancel();
	}
		
	public void sendRequest() {
		Log2.verbose("CheckThirdTokenTask", "checkThirdTokenReq()");
		
		// The timer id doubles as the transaction id that the response must echo back.
		this.transId = startTimer();
		
		UserProtocol.sendGetThirdToken(1, this.transId);
	}
	
	@Override
	protected void onTimeout() {
		Log2.verbose("CheckThirdTokenTask", "onTransTimeout()");
		
		OwnerInvoker.checkThirdTokenDelay();
		
		cancel();
	}
	
	public void onEvent(ReadReceiptInfo rsp) {
		Log2.verbose("CheckThirdTokenTask", "onEvent() rsp=" + rsp);
		
		// Responses carrying another transaction id are ignored and the timer keeps running.
		if (matchesTimerId(rsp.userId))	{			
			stopTimer();
			
			Log2.verbose("CheckThirdTokenTask", "onEvent() rsp.muTransId=" + rsp.userId + ", muToken=" + rsp.readTime);
			
			// The listener gets the value even when it is not positive.
			this.listener.setValue(rsp.readTime);
			
			long shareToken = rsp.readTime;
			if (shareToken > 0) {
				OwnerInvoker.updateByToken();
				OwnerCenter.getInstance().getOwnerManager().ensureAvatar();
			} else {
				OwnerInvoker.checkThirdTokenDelay();
			}
			
			cancel();
		}
	}
	
}
