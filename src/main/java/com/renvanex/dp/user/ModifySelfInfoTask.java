/*
 * Sends a one-field change to the user's own profile and waits for the matching status response or
 * for a timeout, then reports the outcome. modifyNickname builds a one-entry packet with
 * buildRequest and hands it to sendReq. sendReq starts the timer, reserves a byte key and
 * remembers the entry that was sent. onEvent matches an incoming StatusPacket to that key; on
 * success it writes the change into the cached self info and persists it. Both onEvent and
 * onTimeout release the key, post the result through notifyResult and cancel the task, so sendReq
 * must run before either of them.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.group.protocol.FriendListPacket;
import com.renvanex.dp.group.protocol.StatusPacket;
import com.renvanex.dp.group.protocol.TypedInfoField;
import com.renvanex.dp.events.ConnectedEvent;
import com.renvanex.dp.events.EnabledEvent;
import com.renvanex.dp.events.VisibleEvent;
import com.renvanex.dp.protocol.UserProtocol;
import com.renvanex.dp.user.provider.FriendInfoProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public class ModifySelfInfoTask extends EventTimer {

    /**
     * Timer id returned by startTimer; onEvent compares the id looked up from the response against
     * it.
     */
    private long transId;
    /**
     * Byte key from nextStoredKey, written into the request's flag so that the response can be
     * matched back to this task.
     */
    private byte byteTransId;
    /**
     * The entry that was sent; notifyResult and onEvent read its type and value after the request
     * is out.
     */
    private TypedInfoField userInfoItem;
    private int targetId;

    public ModifySelfInfoTask(TimerManager timerManager) {
        super(timerManager);
    }

    private void sendReq(FriendListPacket req) {
        transId = startTimer();
        // The key goes into req.flag. onEvent receives it back as rsp.level, so responses that
        // belong to other tasks fail the match and are ignored.
        byteTransId = nextStoredKey();
        userInfoItem = req.entries[0];
        Log2.verbose("ModifySelfInfoTask", "sendReq() " + "muCurTransId=" + transId + ", " + "muCurByteTransId=" + byteTransId);
        req.flag = byteTransId;
        UserProtocol.sendSetSelfInfo(req);
    }

    private void notifyResult(boolean result) {
        // Maps the sent field type to one event: 3 posts ConnectedEvent, 1 posts EnabledEvent and
        // 33 posts VisibleEvent. Any other type posts nothing.
        if (userInfoItem.infoType == 3) {
            EventBus.getDefault().post(new ConnectedEvent(result));
        } else if (userInfoItem.infoType == 1) {
            EventBus.getDefault().post(new EnabledEvent(result));
        } else if (userInfoItem.infoType == 33) {
            EventBus.getDefault().post(new VisibleEvent(result));
            // Only a failed type-33 change schedules a delayed load. That load fires after 10 s
            // and replaces any load already pending.
            if (!result) {
                OwnerInvoker.scheduleLoad(targetId);
            }
        }
    }

    private FriendListPacket buildRequest() {
        FriendListPacket req = new FriendListPacket();
        req.ownerId = NBApplication.getSharedManager().getImid();
        // Exactly one entry; sendReq and the response handling both read entries[0] only.
        req.count = 1;
        req.entries = new TypedInfoField[1];
        req.entries[0] = new TypedInfoField();
        return req;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void modifyNickname(String nickname) {
        FriendListPacket req = buildRequest();
        TypedInfoField item = req.entries[0];
        item.infoType = 3;
        item.stringValue = nickname;
        sendReq(req);
    }

    @Override
    protected void onTimeout() {
        Log2.verbose("ModifySelfInfoTask", "onTransTimeout()");
        // Releases the stored key before reporting, so a response that arrives late no longer
        // matches and cannot report a second time.
        removeStoredKey();
        notifyResult(false);
        cancel();
    }

    public void onEvent(StatusPacket rsp) {
        Log2.verbose("ModifySelfInfoTask", "onEvent() " + "rsp=" + rsp);
        // getStoredValue maps the echoed byte key back to a timer id, and matchesTimerId checks it
        // against this task's timer. On a mismatch nothing happens and the task keeps waiting.
        if (matchesTimerId(getStoredValue(rsp.level))) {
            stopTimer();
            removeStoredKey();
            Log2.verbose("ModifySelfInfoTask", "onEvent() " + "byteTransId=" + rsp.level + ", result=" + rsp.status);
            // Status 1 counts as success. Any other value reports failure and leaves the cached
            // self info untouched.
            if (rsp.status == 1) {
                FriendInfo u = OwnerCenter.getInstance().getStatusManager().getSelfInfo();
                if (userInfoItem.infoType == 3) {
                    u.setNickName(userInfoItem.stringValue);
                } else if (userInfoItem.infoType == 1) {
                    u.setSignature(userInfoItem.stringValue);
                } else if (userInfoItem.infoType == 33) {
                    u.setThemeNumber(userInfoItem.byteValue);
                }
                // The updated self info is persisted before success is posted, so listeners that
                // react to the event read the new value.
                FriendInfoProvider.updateInfo(u);
                notifyResult(true);
            } else {
                notifyResult(false);
            }
            // Runs in both branches, ending the task after the first matching response.
            cancel();
        }
    }
}
