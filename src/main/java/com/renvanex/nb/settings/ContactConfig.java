/*
 * Per-user settings store whose file sits under a folder named by RemoteUserManager's owner id. It
 * declares keys for contact sync versions, feed markers, keyboard and message feedback, no-disturb
 * times and one-off tip flags. Through the ConfigStore checks, reads and writes are refused until
 * an owner id is known.
 */
package com.renvanex.nb.settings;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.mesh.RemoteUserManager;

public class ContactConfig extends ConfigStore {

    private static volatile ContactConfig _instance = null;

    public ContactConfig() {
    }

    public static ContactConfig getInstance() {
        // Double-checked locking on the volatile field gives one shared instance.
        if (_instance == null) {
            synchronized (ContactConfig.class) {
                if (_instance == null) {
                    _instance = new ContactConfig();
                }
            }
        }
        return _instance;
    }

    // 本地朋友同步存储key

    final String friendVersionKey = "friend_version";
    final String publicVersionKey = "public_version";
    final String blackVersionKey = "black_version";
    final String groupVersionKey = "group_version";

    final String snsIgnoreTipsKey = "sns_ignore_tips";
    final String snsBlackTipsKey = "sns_black_tips";
    final String feedFirstImidKey = "feed_first_imid";
    final String feedFirstFeedIdKey = "feed_first_feedid";

    final String keyboardVibrateKey = "is_keyboard_vibrate"; // 键盘震动
    final String keyboardSoundKey = "is_keyboard_sound"; // 键盘声音

    final String msgNtfVibrateKey = "is_msg_ntf_vibrate"; // 消息震动
    final String msgNtfSoundKey = "is_msg_ntf_sound"; // 消息声音
    final String msgNtfShowContentKey = "is_msg_ntf_show_content"; // 消息显示内容

    /**
     * These match the key strings in AppConfig, but they live in this per-user file, so each user
     * keeps separate values.
     */
    final String msgNoDisturbTimeKey = "is_msg_have_no_disturb_time"; // 是否有免打扰时间段
    final String noDisturbBeginHourKey = "msg_no_disturb_begin_hour"; // 免打扰的时间段
    final String noDisturbBeginMinuteKey = "msg_no_disturb_begin_minute";
    final String noDisturbEndHourKey = "msg_no_disturb_end_hour";
    final String noDisturbEndMinuteKey = "msg_no_disturb_end_minute";

    final String voiceMsgSpeakerOnKey = "is_voice_msg_speaker_on"; // 语音消息免提是否默认打开

    final String needInsertSystemMsgKey = "is_need_insert_new_system_msg"; // 是否插入新的系统消息

    final String firstTtCallKey = "is_first_tt_call";   // 是否第一次点击tt通话
    final String firstTtCallShowKey = "is_first_tt_call_show"; // 第一次通话提示

    final String contactGroupTipShowKey = "is_contact_group_tip_show"; // 通讯录群提示
    final String contactTipShowKey = "is_contact_tip_show"; // 通讯录提示
    final String privacyTipShowKey = "is_privacy_tip_show"; // 隐私提示
    final String remarkUploadedKey = "is_remark_uploaded"; // 备注信息是否已上传

    @Override
    protected boolean isAvailable() {
        // The main process checks RemoteUserManager's owner id, and other processes check the mesh
        // owner's device id. A value of 0 in either means there is no user yet, so getters return
        // defaults and setters are dropped.
        if (AppEnvironment.getInstance().isMainProcess()) {
            return RemoteUserManager.getInstance().getOwnerId() == 0 ? false : true;
        } else {
            return MeshManager.getInstance().getOwner().getDeviceId() == 0 ? false : true;
        }
    }

    @Override
    protected String getFilePath() {
        // Worked out again on every access, so the file follows whatever owner id
        // RemoteUserManager holds at that moment.
        return StoragePaths.getUserInfoPath();
    }

}
