/*
 * Reports the first stage: the collected id list on success, or failure.
 */
package com.renvanex.dp.chat.module.offline;

import java.util.ArrayList;

public interface OfflineUIdCallback {

    void onUidsLoaded(ArrayList<Long> uids);

    void onUidsFailed();
}
