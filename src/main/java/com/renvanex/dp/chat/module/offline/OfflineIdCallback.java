/*
 * Reports the id stage: per-user offline message infos on success, or failure.
 */
package com.renvanex.dp.chat.module.offline;

import java.util.ArrayList;
import java.util.HashMap;

public interface OfflineIdCallback {

    void onIdListFailed();

    void onIdListLoaded(HashMap<Long, ArrayList<OfflineMsgInfo>> idList);
}
