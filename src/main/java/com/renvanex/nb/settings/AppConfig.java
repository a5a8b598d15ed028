/*
 * Holds settings that don't depend on the logged-in user, as one lazily created singleton. It has
 * two sources. Bundled read-only properties give the upload and download addresses. All other
 * values go through ConfigStore into the public info file, which is always available. Some getters
 * fill in and save a value on first read: the common and click stat times are seeded with the
 * current time, and the channel id falls back to CommonUtils. The key strings are the persisted
 * names, so changing one cuts off values already stored under it.
 */
package com.renvanex.nb.settings;

import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.CommonUtils;

import java.io.IOException;
import java.util.Properties;

public class AppConfig extends ConfigStore {

	/**
	 * Volatile so that the double-checked locking in getInstance shows other threads a fully built
	 * instance.
	 */
	private static volatile AppConfig _instance;

	/**
	 * Loaded once when the class initializes; if the load throws IOException the set stays empty,
	 * and the address getters then return null.
	 */
	private final static Properties properties = new Properties();

	static {
		try {
			properties.load(AppConfig.class.getResourceAsStream("/assets/config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public AppConfig() {
	}

	public static AppConfig getInstance() {
		if (_instance == null) {
			synchronized (AppConfig.class) {
				// The second check, inside the lock, stops two threads that both passed the first
				// check from each creating an instance.
				if (_instance == null) {
					_instance = new AppConfig();
				}
			}
		}
		return _instance;
	}

	/**
	 * Renaming any key string below makes values saved under the old name unreadable, so their
	 * getters fall back to defaults.
	 */
	final String showChatLogKey = "is_show_chat_log";

	public boolean isShowModifyNickname() {
		return getBooleanConfig(showModifyNicknameKey, true);
	}

	final String newConnectionNotifyKey = "is_new_connection_notify"; // 新连接通知

	final String checkLocationNotifyKey = "IS_CHECK_LOCATION_NOTIFY";

	final String locationChatFirstTipKey = "is_location_chat_first_tip";

	final String imeHeightKey = "ime_height";

	final String firstOpenKey = "is_first_open";     // 第一次打开

	final String showModifyNicknameKey = "is_show_modify_nickname"; // 是否显示修改昵称的提示

	final String networkConfigKey = "network_config"; // 网络配置

	final String lastPostCrashTimeKey = "last_post_crash_time";    // 最后提交Crash时间

	final String lastPostCrashDataKey = "last_post_crash_data";    // 最后提交Crash数据

	final String lastCrashRestartTimeKey = "last_crash_restrat_time";    // app crash后重启的时间

	final String channelIdKey = "channel_id";   // 渠道号

	final String cancelUpdateTimeKey = "cancel_update_time"; // 取消更新的时间

	final String logSwitchKey = "log_switch_key"; // 日志开关

	final String lastUploadCommonStatTimeKey = "last_upload_common_stat_time"; // 上报最后常规统计记录时间

	final String lastUploadOpenStatTimeKey = "last_upload_open_stat_time"; // 上报最后开启统计记录时间

	final String lastUploadClickStatTimeKey = "last_upload_click_stat_time"; // 上报最后点击统计记录时间

	final String showShortcutTipKey = "is_show_shortcut_tip"; // 是否显示添加快捷方式的提示

	final String newVersionCodeKey = "new_version_code";

	// 消息
	final String newChatNotifyKey = "is_new_chat_notify"; // 消息通知
	final String locationNewChatNotifyKey = "is_location_new_chat_notify"; // 附近的人消息通知
	final String blueNewChatNotifyKey = "is_blue_new_chat_notify"; // 蓝牙消息通知
	/**
	 * ContactConfig declares the same no-disturb key strings, but it stores them in the per-user
	 * file, so the two sets of values are kept apart.
	 */
	final String msgNoDisturbTimeKey = "is_msg_have_no_disturb_time"; // 是否有免打扰时间段
	final String noDisturbBeginHourKey = "msg_no_disturb_begin_hour"; // 免打扰的时间段
	final String noDisturbBeginMinuteKey = "msg_no_disturb_begin_minute";
	final String noDisturbEndHourKey = "msg_no_disturb_end_hour";
	final String noDisturbEndMinuteKey = "msg_no_disturb_end_minute";

	final String sysIdKey = "sys_id";

	// 上报存储信息

	// 上报最后常规统计记录时间
	public void setLastUploadCommonStatTime(int value) {
		setIntConfig(lastUploadCommonStatTimeKey, Integer.valueOf(value));
	}

	public int getLastUploadCommonStatTime() {
		int v = getIntConfig(lastUploadCommonStatTimeKey, 0);
		// A stored 0 means never set: the current time in seconds is saved and returned, so the
		// first call starts the reporting interval at now rather than at 0.
		if (v == 0) {
			v = AppInfo.currentTimeSeconds();
			setLastUploadCommonStatTime(v);
		}
		return v;
	}

	// 上报最后开启统计记录时间
	public void setLastUploadOpenStatTime(int value) {
		setIntConfig(lastUploadOpenStatTimeKey, Integer.valueOf(value));
	}

	public int getLastUploadOpenStatTime() {
		// Unlike the common and click times, this one is not seeded and returns 0 until it is set.
		return getIntConfig(lastUploadOpenStatTimeKey, 0);
	}

	// 上报最后点击统计记录时间
	public void setLastUploadClickStatTime(int value) {
		setIntConfig(lastUploadClickStatTimeKey, Integer.valueOf(value));
	}

	public int getLastUploadClickStatTime() {
		int v = getIntConfig(lastUploadClickStatTimeKey, 0);
		// Seeded with the current time the same way as getLastUploadCommonStatTime.
		if (v == 0) {
			v = AppInfo.currentTimeSeconds();
			setLastUploadClickStatTime(v);
		}
		return v;
	}

	// 消息图片检查地址
	public String getMsgPicCheck() {
		// Read from the bundled properties rather than the stored file; null when the key is
		// absent.
		return properties.getProperty("msgpic_check");
	}

	// 消息图片上传地址
	public String getMsgPicUpload() {
		return properties.getProperty("msgpic_upload");
	}

	// 头像上传
	public String getFaceUpload() {
		return properties.getProperty("face_upload");
	}

	// 头像下载
	public String getFaceDownload() {
		return properties.getProperty("face_download");
	}

	// 其他设置 存储

	// 第一次打开
	public boolean isFirstOpen() {
		return getBooleanConfig(firstOpenKey, true);
	}

	public void setFirstOpen(boolean b) {
		setBooleanConfig(firstOpenKey, Boolean.valueOf(b));
	}

	// 网络配置
	public String getNetworkConfig() {
		return getStringConfig(networkConfigKey, "");
	}

	public void setNetworkConfig(String value) {
		setStringConfig(networkConfigKey, value);
	}

	// 最后提交Crash时间
	public int getLastPostCrashTime() {
		return getIntConfig(lastPostCrashTimeKey, 0);
	}

	public void setLastPostCrashTime(int value) {
		setIntConfig(lastPostCrashTimeKey, Integer.valueOf(value));
	}

	// 最后提交Crash数据
	public String getLastPostCrashData() {
		return getStringConfig(lastPostCrashDataKey, "");
	}

	public void setLastPostCrashData(String value) {
		setStringConfig(lastPostCrashDataKey, value);
	}

	@Override
	protected String getFilePath() {
		// A single file shared by all users, not a path built from an owner id.
		return StoragePaths.getPublicInfoPath();
	}

	@Override
	protected boolean isAvailable() {
		// Always true, so reads and writes work before any owner id is known, unlike the per-user
		// stores.
		return true;
	}

	// 获取渠道号
	public int getChannelId() {
		// The stored value wins; when it is 0, CommonUtils supplies one. The result is written
		// back on every call, so the fallback is saved on first use.
		int v = getIntConfig(channelIdKey, 0);
		if (v == 0) {
			v = CommonUtils.getChannelId();
		}
		setChannelId(v);
		return v;
	}

	public void setChannelId(int value) {
		setIntConfig(channelIdKey, value);
	}

	public int getImeHeight() {
		return getIntConfig(imeHeightKey, 0);
	}

	public void setImeHeight(int value) {
		setIntConfig(imeHeightKey, value);
	}

	// 获取取消更新的时间
	public long getCancelUpdateTime() {
		return getLongConfig(cancelUpdateTimeKey, 0l);
	}

	public void setCancelUpdateTime(long value) {
		setLongConfig(cancelUpdateTimeKey, Long.valueOf(value));
	}

	// 快捷方式提示
	public boolean isShowShortcutTip() {
		return getBooleanConfig(showShortcutTipKey, false);
	}

	public void setShowShortcutTip(boolean b) {
		setBooleanConfig(showShortcutTipKey, Boolean.valueOf(b));
	}

	public int getNewVersionCode() {
		return getIntConfig(newVersionCodeKey, 0);
	}

	public void setNewVersionCode(int value) {
		setIntConfig(newVersionCodeKey, Integer.valueOf(value));
	}

	// 消息通知
	public boolean isNewChatNotify() {
		return getBooleanConfig(newChatNotifyKey, true);
	}

	public void setNewChatNotify(boolean b) {
		setBooleanConfig(newChatNotifyKey, Boolean.valueOf(b));
	}

	// 附近的人消息通知
	public boolean isLocationNewChatNotify() {
		return getBooleanConfig(locationNewChatNotifyKey, true);
	}

	public void setLocationNewChatNotify(boolean b) {
		setBooleanConfig(locationNewChatNotifyKey, Boolean.valueOf(b));
	}

	// 蓝牙消息通知
	public boolean isBlueNewChatNotify() {
		return getBooleanConfig(blueNewChatNotifyKey, true);
	}

	public boolean isMsgNoDisturbTime() {
		return getBooleanConfig(msgNoDisturbTimeKey, false);
	}

	public void setMsgNoDisturbTime(boolean value) {
		setBooleanConfig(msgNoDisturbTimeKey, Boolean.valueOf(value));
	}

	public int getNoDisturbBeginHour() {
		// The default quiet window runs from 23:00 to 07:00, so the begin hour is later than the
		// end hour and the window crosses midnight.
		return getIntConfig(noDisturbBeginHourKey, 23);
	}

	public void setNoDisturbBeginHour(int value) {
		setIntConfig(noDisturbBeginHourKey, Integer.valueOf(value));
	}

	public int getNoDisturbBeginMinute() {
		return getIntConfig(noDisturbBeginMinuteKey, 0);
	}

	public void setNoDisturbBeginMinute(int value) {
		setIntConfig(noDisturbBeginMinuteKey, Integer.valueOf(value));
	}

	public int getNoDisturbEndHour() {
		return getIntConfig(noDisturbEndHourKey, 7);
	}

	public void setNoDisturbEndHour(int value) {
		setIntConfig(noDisturbEndHourKey, Integer.valueOf(value));
	}

	public int getNoDisturbEndMinute() {
		return getIntConfig(noDisturbEndMinuteKey, 0);
	}

	public void setNoDisturbEndMinute(int value) {
		setIntConfig(noDisturbEndMinuteKey, Integer.valueOf(value));
	}

	// 新连接通知
	public boolean isNewConnectionNotify() {
		return getBooleanConfig(newConnectionNotifyKey, true);
	}

	public boolean isCheckLocationNotify() {
		return getBooleanConfig(checkLocationNotifyKey, true);
	}

	public void setCheckLocationNotify(boolean b) {
		setBooleanConfig(checkLocationNotifyKey, Boolean.valueOf(b));
	}

	public boolean isLocationChatFirstTip() {
		return getBooleanConfig(locationChatFirstTipKey, true);
	}

	public void setLocationChatFirstTip(boolean b) {
		setBooleanConfig(locationChatFirstTipKey, Boolean.valueOf(b));
	}

	public String getSysId() {
		return getStringConfig(sysIdKey, "");
	}

	public void setSysId(String sysId) {
		setStringConfig(sysIdKey, sysId);
	}

	public void setShowModifyNickname(boolean b) {
		setBooleanConfig(showModifyNicknameKey, b);
	}
}
