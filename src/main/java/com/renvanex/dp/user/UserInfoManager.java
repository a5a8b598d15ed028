package com.renvanex.dp.user;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.renvanex.dp.friend.FriendInfo;
import com.renvanex.dp.user.provider.FriendInfoProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerManager;
import com.renvanex.nb.util.ChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gates single-user info fetches per imid. Callbacks are queued per imid so that requests made
 * while a list exists share one fetch.
 */
public class UserInfoManager {
    private final long cacheExpireMillis;
    private TimerManager appInfo;
    private LongSparseArray fetchTimes;
    LongSparseArray pendingCallbacks;
    SingleUserInfoCallback responseListener;
    private final String tag;

    public UserInfoManager(ChangeListener d) {
        this.tag = "UserInfoManager";
        this.fetchTimes = new LongSparseArray();
        this.pendingCallbacks = new LongSparseArray();
        // 300000 ms is five minutes.
        this.cacheExpireMillis = 300000;
        this.responseListener = new UserInfoDispatcher(this);
        this.appInfo = d.getHeartbeat();
    }


    private void addCallback(long imid, SingleUserInfoCallback callback) {
        if (callback != null) {
            List aList = (List) this.pendingCallbacks.get(imid);
            if (aList == null) {
                aList = new ArrayList();
                this.pendingCallbacks.put(imid, aList);
            }
            aList.add(callback);
        }
    }

    private void fetchUserInfo(long imid, boolean force) {
        Log2.verbose("UserInfoManager", "fetchUserInfo imid = " + imid);
        new GetSingleUserInfoTask(this.appInfo, this.responseListener).sendRequest(imid, force);
    }

    private boolean hasPendingCallbacks(long imid) {
        return this.pendingCallbacks.get(imid) != null;
    }

    /**
     * True while the last fetch is still fresh: it began at most five minutes ago. An imid never
     * fetched reads as 0 and gives false, as does fetched at 1,000,000 and checked at 1,300,001.
     */
    private boolean isExpired(long imid) {
        long currentTimeMillis = System.currentTimeMillis();
        long longValue = ((Long) this.fetchTimes.get(imid, (Object) 0L)).longValue();
        return longValue != 0 && currentTimeMillis - longValue <= this.cacheExpireMillis;
    }

    private void markFetchTime(long imid) {
        this.fetchTimes.put(imid, Long.valueOf(System.currentTimeMillis()));
    }


    public String getSelfName() {
        return getSelfInfo().getDisplayName();
    }


    /**
     * getInfo never returns null, so no null check is needed. The numeric imid is shown when the
     * display name is empty.
     */
    public String getUserName(long imid) {
        FriendInfo info = FriendInfoProvider.getInfo(imid);
        String displayName = info.getDisplayName();
        String imidText = String.valueOf(info.getImId());
        return TextUtils.isEmpty(displayName) ? imidText : displayName;
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo(long imid, boolean force, SingleUserInfoCallback callback) {
        // Not logged in or fetched in the last five minutes: the callback gets false at once and
        // nothing is fetched. An existing callback list makes the new callback join it. Otherwise
        // the fetch time is recorded before the request is sent.
        Log2.verbose("UserInfoManager", "periodFetchUserInfo imid = " + imid);
        if (!NBApplication.getSharedManager().isLoggedIn()) {
            if (callback != null) {
                callback.onResult(imid, false);
            }
        } else if (isExpired(imid)) {
            if (callback != null) {
                callback.onResult(imid, false);
            }
        } else if (hasPendingCallbacks(imid)) {
            addCallback(imid, callback);
        } else {
            addCallback(imid, callback);
            markFetchTime(imid);
            fetchUserInfo(imid, force);
        }
    }


    public FriendInfo getSelfInfo() {
        return FriendInfoProvider.getInfo(NBApplication.getSharedManager().getImid());
    }



    public boolean hasUserName(long imid) {
        return !TextUtils.isEmpty(FriendInfoProvider.getInfo(imid).getDisplayName());
    }

}
