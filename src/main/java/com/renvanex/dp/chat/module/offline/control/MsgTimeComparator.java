/*
 * Orders offline message infos by ascending timeStamp, breaking ties by ascending msgId, and
 * returns 0 only when both match. For example, (time 5, id 12) precedes (5, 20), which precedes
 * (6, 1).
 */
package com.renvanex.dp.chat.module.offline.control;

import com.renvanex.dp.chat.module.offline.OfflineMsgInfo;

import java.util.Comparator;

class MsgTimeComparator implements Comparator<OfflineMsgInfo> {

    public int compareInfos(OfflineMsgInfo info1, OfflineMsgInfo info2) {
        if (info1.timeStamp < info2.timeStamp) {
            return -1;
        } else if (info1.timeStamp == info2.timeStamp) {
            if (info1.msgId < info2.msgId) {
                return -1;
            } else if (info1.msgId == info2.msgId) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int compare(OfflineMsgInfo object1, OfflineMsgInfo object2) {
        return compareInfos(object1, object2);
    }
}
