/*
 * Decides whether an update check may start, runs it through UpdateCheckTask, and turns the
 * outcome into EventBus events. A silent check is throttled by the user's last cancel time and by
 * the last silent check. Silent failures and up-to-date results post nothing, while an available
 * update is posted either way. The checking flag is set here and cleared by the task's result
 * handler, so only one check runs at a time.
 */
package com.renvanex.nb.update;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.NetworkUtils;
import com.renvanex.nb.util.TimeUtil;

import de.greenrobot.event.EventBus;

public class UpdateChecker {
    
    /** 用户取消更新后，再次静默检查前需间隔的天数 */
    private final int serverIntervalDays = 3;
    
    /** 两次静默检查之间需间隔的天数 */
    private final int localIntervalDays = 1;
    
    
    /** 网络请求CheckTask */
    private UpdateCheckTask checkTask;
    
    /** 上次静默检查的时间 */
    private long lastCheckTime;
    
    /**
     * Set true whenever an event is posted; nothing in this class sets it back to false.
     */
    private boolean enabled;
    
    /** 进行检查更新操作 */
    boolean checking;

    //////////////////////////////////////////////////////////////
    //                        单例实现
    //////////////////////////////////////////////////////////////
    private volatile static UpdateChecker instance;
    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }
    
    public UpdateChecker() {
    }
    
    
    /**
     * An empty or null reply yields null, which the task treats as a failed check.
     */
    UpdateInfo parseUpdateInfo(String result) {
        UpdateInfo info = null;
        if(!TextUtils.isEmpty(result)){
            info = new UpdateInfo(result);
        }
        return info;
    }
    
    void postUpdateAvailable(UpdateInfo info){
        setEnabled(true);
        EventBus.getDefault().post(new UpdateAvailableEvent(info));
    }
    
    private void showCheckToast(Context context, boolean silent) {
        if (!silent) {
            Toast.makeText(context, R.string.check_update_begin, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Silent failures post no event and leave enabled unchanged.
     */
    final void postCheckFailed(boolean silent) {
        if (!silent) {
            setEnabled(true);
            EventBus.getDefault().post(new CheckFailedEvent());
        }
    }
    
    final void postLatestVersion(boolean silent) {
        if (!silent) {
            setEnabled(true);
            EventBus.getDefault().post(new LatestVersionEvent());
        }
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean checkUpdate(Context context, boolean silent) {
        boolean doCheck = false;

        // While a check runs, a non-silent call only shows the begin toast again and returns
        // false.
        if (checking) {
            showCheckToast(context, silent);
            return doCheck;
        }
        
        if (!NetworkUtils.isNetworkConnected(context)) {
            postCheckFailed(silent);
            return doCheck;
        }
        
        if (silent) {
            // If TimeUtil.daysBetween reports 2 days since the cancel time, 2 < 3 and the silent
            // check is skipped. A stored time of 0 skips this rule.
            long time = AppConfig.getInstance().getCancelUpdateTime();
            if (time != 0) {
                long distance = TimeUtil.daysBetween(time, System.currentTimeMillis());
                if (distance < serverIntervalDays) {
                    return false;
                }
            }
            
            if(lastCheckTime != 0){
                long cur = System.currentTimeMillis();
                long dis = TimeUtil.daysBetween(lastCheckTime, cur);
                if(dis < localIntervalDays){
                    return false;
                }
            }
            
            // Recorded before the request, so a silent check that fails still counts toward the
            // one-day gap.
            lastCheckTime = System.currentTimeMillis();
        }

        doCheck = true;
        checking = true;
        
        showCheckToast(context, silent);
        
        
        // Any earlier task is cancelled before the new one starts, so only the newest result
        // reaches onPostExecute.
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        checkTask = new UpdateCheckTask(this, silent);
        checkTask.execute();
        
        return doCheck;
    }
    
    public boolean isDownloading() {
        PackageDownloader update = PackageDownloader.getInstance();
        return update.isDownloading();
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}
