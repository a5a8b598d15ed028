/*
 * Static entry points that turn calls from any thread into messages for OwnerThread. Each carries
 * its arguments in a Bundle whose keys must match what OwnerThread.handleMessage reads. loop,
 * loopDelay and checkThirdTokenDelay post only when no message of the same id is pending, while
 * scheduleLoad replaces a pending one. Two per-id time maps throttle avatar and info refreshes,
 * and the getters read through to OwnerCenter.
 */
package com.renvanex.dp.user;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.renvanex.dp.group.GroupCenter;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.ChangeListener;

import java.io.Serializable;

public class OwnerInvoker {

    public static void initOwner() {
        Log2.verbose("OwnerInvoke", "init()");
        OwnerCenter.getInstance().getOwnerThread().sendEmpty(OwnerThread.MSG_INIT);
    }

    /**
     * Removing the pending MSG_SCHEDULE_LOAD first means repeated calls within 10 s push the load
     * back, and only the latest targetId is kept.
     */
    public static void scheduleLoad(int targetId) {
        Bundle args = new Bundle();
        args.putInt("number", targetId);
        ChangeListener handler = OwnerCenter.getInstance().getOwnerThread();
        handler.removeMessages(OwnerThread.MSG_SCHEDULE_LOAD);
        handler.sendDelayed(OwnerThread.MSG_SCHEDULE_LOAD, 10 * 1000, args);
    }

    public static void onLoginRsp(int loginResult, int loginFriStatus) {
        Log2.verbose("OwnerInvoke", "onLoginRsp() " +
                "loginResult=" + loginResult + ", loginFriStatus=" + loginFriStatus);
        Bundle args = new Bundle();
        args.putInt("loginResult", loginResult);
        args.putInt("loginFriStatus", loginFriStatus);
        // The key names must match the getInt calls in OwnerThread's MSG_LOGIN_RSP case.
        OwnerCenter.getInstance().getOwnerThread().send(OwnerThread.MSG_LOGIN_RSP, args);
    }

    /**
     * Last request time per imid. A missing entry reads as 0, so the first call for an id always
     * passes. The avatar map is shared by refreshAvatar and updateUserInfoInPeriod.
     */
    private static LongSparseArray<Long> lastInfoUpdateTime = new LongSparseArray<Long>();
    private static LongSparseArray<Long> lastAvatarUpdateTime = new LongSparseArray<Long>();
    public static void refreshAvatar(long targetId)
    {
        long curTime = System.currentTimeMillis();
        // 30-second throttle per id. For example, a refresh at 100000 ms blocks a call at 120000
        // ms (difference 20000), while a call at 131000 ms runs.
        if(curTime - lastAvatarUpdateTime.get(targetId, 0L) > 30 * 1000)
        {
            lastAvatarUpdateTime.put(targetId, curTime);
            OwnerCenter.getInstance().getPhotoManager().updateAvatarInfo(targetId);
        }
    }

    public static void login(long imid, String token) {
        Log2.verbose("OwnerInvoke", "login(" +
                "imid=" + imid + ", token=" + (token != null ? "***" : null) + ")");
        Bundle args = new Bundle();
        args.putLong("imid", imid);
        // The token travels in the Bundle, and login reads it back under the same key.
        args.putString("token", token);
        OwnerCenter.getInstance().getOwnerThread().send(OwnerThread.MSG_LOGIN, args);
    }

    public static void updateUserInfoInPeriod(long imid, boolean forceUpdate)
    {
        // Returns before recording any time, so the first call after login is not throttled by
        // calls made while logged out.
        if(!NBApplication.getSharedManager().isLoggedIn())
        {
            return;
        }
        long curTime = System.currentTimeMillis();
        Log2.verbose("OwnerInvoke", "updateUserInfoInPeriod " + imid + " curTime = " + curTime + " info time = " + lastInfoUpdateTime.get(imid, 0L)
            + " avatar time = " + lastAvatarUpdateTime.get(imid, 0L));
        // 4*60*60*1000 is 14,400,000 ms, which is four hours. Info and avatar are timed
        // separately, and a recent refreshAvatar also postpones the periodic avatar refresh here.
        if(curTime - lastInfoUpdateTime.get(imid, 0L) > 4 * 60 * 60 * 1000)
        {
            Log2.verbose("OwnerInvoke", "updateUserInfoInPeriod info " + imid);
            lastInfoUpdateTime.put(imid, curTime);
            OwnerCenter.getInstance().getStatusManager().requestUserInfo(imid, forceUpdate, null);
        }
        if(curTime - lastAvatarUpdateTime.get(imid, 0L) > 4 * 60 * 60 * 1000)
        {
            Log2.verbose("OwnerInvoke", "updateUserInfoInPeriod avatar " + imid);
            lastAvatarUpdateTime.put(imid, curTime);
            OwnerCenter.getInstance().getPhotoManager().updateAvatarInfo(imid);
        }
    }

    public static void sendProtocol(Serializable obj) {
        Bundle args = new Bundle();
        // The object must be Serializable to go into the Bundle; OwnerThread posts it to EventBus
        // unchanged.
        args.putSerializable("protocol", obj);
        OwnerCenter.getInstance().getOwnerThread().send(OwnerThread.MSG_SEND_PROTOCOL, args);
    }

    public static void modifyNickname(String nickname) {
        Bundle args = new Bundle();
        args.putString("nickname", nickname);
        OwnerCenter.getInstance().getOwnerThread().send(OwnerThread.MSG_MODIFY_NICKNAME, args);
    }

    public static void loop() {
        Log2.verbose("OwnerInvoke", "loop()");
        ChangeListener handler = OwnerCenter.getInstance().getOwnerThread();
        // At most one loop is pending at a time. If loopDelay already queued one for 5 minutes,
        // this call does not shorten it to 2 s.
        if (!handler.hasMessages(OwnerThread.MSG_LOOP)) {
            handler.sendEmptyDelayed(OwnerThread.MSG_LOOP, 2 * 1000);
        }
    }

    public static void loopDelay() {
        Log2.verbose("OwnerInvoke", "loopDelay()");
        ChangeListener handler = OwnerCenter.getInstance().getOwnerThread();
        if (!handler.hasMessages(OwnerThread.MSG_LOOP)) {
            handler.sendEmptyDelayed(OwnerThread.MSG_LOOP, 5 * 60 * 1000);
        }
    }
    public static void updateByToken() {
        Log2.verbose("OwnerInvoke", "updateByToken()");
        OwnerCenter.getInstance().getOwnerThread().sendEmpty(OwnerThread.MSG_UPDATE_BY_TOKEN);
    }

    public static void checkThirdTokenDelay() {
        Log2.verbose("OwnerInvoke", "checkThirdTokenDelay()");
        ChangeListener handler = OwnerCenter.getInstance().getOwnerThread();
        if (!handler.hasMessages(OwnerThread.MSG_CHECK_THIRD_TOKEN)) {
            // Skipped while a token check is pending, so repeated loops never stack checks.
            handler.sendEmptyDelayed(OwnerThread.MSG_CHECK_THIRD_TOKEN, 60 * 1000);
        }
    }

    public static long getSelfImid()
    {
        // Comes from OwnerCenter's loginHolder, not from the shared manager's imid.
        return OwnerCenter.getInstance().getSelfImid();
    }

    public static GroupCenter getFriendSync()
    {
        return OwnerCenter.getInstance().getFileSync();
    }

}
