/*
 * Per-user flag for whether a new greeting message is waiting. It is kept in the owner's chat info
 * file and works only once RemoteUserManager reports a nonzero owner id.
 */
package com.renvanex.nb.settings;

import com.renvanex.nb.mesh.RemoteUserManager;

public class HiMsgConfig extends ConfigStore {
    private static volatile HiMsgConfig _instance = null;

    public HiMsgConfig() {
    }

    public static HiMsgConfig getInstance() {
        if (_instance == null) {
            synchronized (HiMsgConfig.class) {
                if (_instance == null) {
                    _instance = new HiMsgConfig();
                }
            }
        }
        return _instance;
    }

    @Override
    protected String getFilePath() {
        return StoragePaths.getChatInfoPath();
    }

    @Override
    protected boolean isAvailable() {
        return RemoteUserManager.getInstance().getOwnerId() != 0;
    }

    // 有新招呼消息
    final String key = "new_himsg";

    public void setNewHiMsg(boolean b) {
        setBooleanConfig(key, Boolean.valueOf(b));
    }

    public boolean isNewHiMsg() {
        // False when unset, and also false whenever no owner id is present.
        return getBooleanConfig(key, false);
    }
}
