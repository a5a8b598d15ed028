package com.renvanex.dp.user;

import java.util.List;

/**
 * Fans one fetch result out to every callback queued for the imid, then drops that list.
 */
class UserInfoDispatcher implements SingleUserInfoCallback {
    final UserInfoManager owner;

    UserInfoDispatcher(UserInfoManager owner) {
        this.owner = owner;
    }

    @Override // com.renvanex.dp.user.SingleUserInfoCallback
    public void onResult(long imid, boolean success) {
        List<SingleUserInfoCallback> aList = (List) this.owner.pendingCallbacks.get(imid);
        if (aList != null) {
            for (SingleUserInfoCallback callback : aList) {
                if (callback != null) {
                    callback.onResult(imid, success);
                }
            }
            aList.clear();
            this.owner.pendingCallbacks.remove(imid);
        }
    }
}
