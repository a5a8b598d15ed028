/*
 * Process-wide collector and uploader of usage statistics, and also the service side of the stats
 * binder. Record calls are handed to the handler's runOnThread as small task objects that write to
 * the database. The handler also runs a check that reschedules itself every ten minutes. When
 * online, the check purges old rows once a day and uploads the common, open and click tables, each
 * at most once per four hours. Local rows are cleared only after the server answers result 0, and
 * a network-available broadcast restarts the cycle at once.
 */
package com.renvanex.nb.report;

import android.text.TextUtils;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.HttpUtil;
import com.renvanex.nb.util.NetworkUtils;

import java.util.ArrayList;

public class StatManager extends StatModuleStub implements StatEvents {

	/**
	 * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
	 */
	private static volatile StatManager instance;

	StatDatabase statDb;

	/**
	 * Time of the last purge in seconds. It is held only in memory and starts at 0, so the first
	 * check after process start always purges.
	 */
	private int lastDailyCheck;
	
	private final int checkIntervalMs = 10 * 60 * 1000;
	
	/**
	 * Minimum spacing of 14400 seconds between uploads of the same table.
	 */
	private final int uploadIntervalSec = 4 * 60 * 60;

	private final int dayIntervalSec = 24 * 60 * 60;
	
	private final int checkMessageWhat = 1;
	
	private ChangeListener handler;

	private StatManager() {
		handler = new StatHandler(this, "qZOSs0ONfjSuZ1jJqNoAnw==");
		// statDb must exist before onNetworkAvailable queues the first check, since that check may
		// run on the handler thread right away.
		statDb = new StatDatabase(AppEnvironment.application, MeshManager.getInstance().getOwner().getDeviceId());
		onNetworkAvailable();
		new NetStateReceiver(this, AppEnvironment.application);
	}

	public static StatManager getInstance() {
		if (instance == null) {
			synchronized (StatManager.class) {
				if (instance == null) {
					instance = new StatManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Removing pending checks first ensures repeated broadcasts leave one queued check, not
	 * several overlapping ten-minute loops.
	 */
	void onNetworkAvailable() {
		handler.removeMessages(checkMessageWhat);
		handler.sendEmpty(checkMessageWhat);
	}

	void runPeriodicCheck() {
		Logger.debug("qZOSs0ONfjSuZ1jJqNoAnw==", "checkRunnable");
		if (NetworkUtils.isNetworkConnected(AppEnvironment.application)) {
			// Example: with a last purge at 1000 and now at 90000, the gap of 89000 exceeds 86400,
			// so the purge runs and the time is stamped.
			if (AppInfo.currentTimeSeconds() - lastDailyCheck > dayIntervalSec){
				lastDailyCheck = AppInfo.currentTimeSeconds();
				purgeOldStats();
			}
			
			uploadCommonStats();
			uploadOpenStats();
			uploadClickStats();
		}
		// Rescheduled on every run, online or not, which keeps the loop alive.
		handler.sendDelayed(checkMessageWhat, checkIntervalMs, null);
	}

	private void purgeOldStats() {
		statDb.purgeOldRecords();
	}

	/**
	 * Sends one POST per day row. Each accepted row is deleted and the upload time stamped, while
	 * a rejected row stays for the next attempt. Today's row is included too. After it is deleted,
	 * later events that day start a fresh row at 1.
	 */
	private void uploadCommonStats(){
		int currentSeconds = AppInfo.currentTimeSeconds();
		int lastUpload = AppConfig.getInstance().getLastUploadCommonStatTime();
		
		// Example: a last upload at 1000 and now 10000 gives 9000, below 14400, so nothing is
		// sent.
		if (currentSeconds - lastUpload < uploadIntervalSec){
			return;
		}
		
		ArrayList update = statDb.loadCommonRecords();
		if (update == null || update.size() <= 0){
			// The time is stamped even when there is nothing to send, so an empty table is not
			// re-read for four hours.
			AppConfig.getInstance().setLastUploadCommonStatTime(AppInfo.currentTimeSeconds());
			return;
		}
		
		for (int i = 0; i < update.size(); i++){
			ConnectStats stat = (ConnectStats) update.get(i);
			
			if (stat == null){
				continue;
			}
			
			String text = stat.toString();
			
			if (TextUtils.isEmpty(text)){
				continue;
			}
			
			String output = HttpUtil.httpPost(com.renvanex.nb.config.AppConfig.statisticsCommonUrl, text);
			
			ServerResponse response = new ServerResponse(output);
			
			if (response.result == 0) {
				statDb.deleteCommonByDate(stat.date);
				AppConfig.getInstance().setLastUploadCommonStatTime(AppInfo.currentTimeSeconds());
			}
		}
	}
	
	/**
	 * Package-private because OpenTask calls it directly for the first open.
	 */
	void uploadOpenStats() {
		int currentSeconds = AppInfo.currentTimeSeconds();
		int lastUpload = AppConfig.getInstance().getLastUploadOpenStatTime();
		
		if (currentSeconds - lastUpload < uploadIntervalSec){
			return;
		}
		
		UploadIds uploadIds = statDb.loadOpenRecords();
		
		if (uploadIds == null){
			AppConfig.getInstance().setLastUploadOpenStatTime(AppInfo.currentTimeSeconds());
			return;
		}
		
		String text = uploadIds.toString();
		
		// Returns without stamping the time, so the next check tries again.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		
		String output = HttpUtil.httpPost(com.renvanex.nb.config.AppConfig.statisticsOpenUrl, text);
		
		ServerResponse response = new ServerResponse(output);
		
		if (response.result == 0) {
			statDb.clearOpenRecords();
			AppConfig.getInstance().setLastUploadOpenStatTime(AppInfo.currentTimeSeconds());
		}
	}
	
	/**
	 * Unlike the common upload, the whole table goes in one POST and is cleared in one step on
	 * success.
	 */
	private void uploadClickStats() {
		int currentSeconds = AppInfo.currentTimeSeconds();
		int lastUpload = AppConfig.getInstance().getLastUploadClickStatTime();
		
		if (currentSeconds - lastUpload < uploadIntervalSec){
			return;
		}
		
		ClickBatch clickBatch = statDb.loadClickRecords();
		
		if (clickBatch == null) {
			AppConfig.getInstance().setLastUploadClickStatTime(AppInfo.currentTimeSeconds());
			return;
		}
		
		String text = clickBatch.toString();
		
		if (TextUtils.isEmpty(text)) {
			return;
		}
		
		String output = HttpUtil.httpPost(com.renvanex.nb.config.AppConfig.statisticsClickUrl, text);

		ServerResponse response = new ServerResponse(output);

		if (response.result == 0) {
			statDb.clearClickRecords();
			AppConfig.getInstance().setLastUploadClickStatTime(AppInfo.currentTimeSeconds());
		}
	}
	
	@Override
	public void recordClick(int position) {
		// The click position is stored as the click id.
		handler.runOnThread(new ClickTask(this, position));
	}

	public void recordConnect() {
		handler.runOnThread(new ConnectCountTask(this));
	}

	@Override
	public void recordOpen(int time) {
		handler.runOnThread(new OpenTask(this, time));
	}

	public void recordConnectSuccess() {
		handler.runOnThread(new ConnectSuccessTask(this));
	}

	public void recordConnectMax(int count) {
		handler.runOnThread(new ConnectMaxTask(this, count));
	}

	public void recordSendMsg() {
		handler.runOnThread(new SendMsgTask(this));
	}

	public void recordRecvMsg() {
		handler.runOnThread(new RecvMsgTask(this));
	}
}
