/*
 * Process-wide singleton that owns the owner-side managers, all built around one OwnerThread, and
 * drives login, post-login refresh, token checks and logout. OwnerInvoker posts messages to
 * ownerThread, and its handleMessage calls back into login, onLoginRsp, init, loop and the other
 * methods here. login stores the credentials and raises isLogining. onLoginRsp lowers it and, for
 * friend status 2, sets the app id, queues init and saves the session, then checks the token and
 * refreshes. loginHolder is shared with CheckThirdTokenTask and provides both the value
 * getSelfImid returns and the expiry that loop checks.
 */
package com.renvanex.dp.user;

import android.text.TextUtils;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.connection.Connection;
import com.renvanex.dp.group.GroupCenter;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.dp.model.Point;
import com.renvanex.dp.model2.ExpiryTimer;
import com.renvanex.dp.user.provider.FriendInfoProvider;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.map.NewLocationChecker;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.ChangeListener;

import de.greenrobot.event.EventBus;

public class OwnerCenter {

    /**
     * Raised by login and lowered only by onLoginRsp. While it is raised, every further login call
     * is ignored.
     */
    private boolean isLogining = false;

    /**
     * Passed to CheckThirdTokenTask. getSelfImid returns its value, and loop queues a new check
     * when it has expired.
     */
    private ExpiryTimer loginHolder = new ExpiryTimer();
    
    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a partly
     * built instance to another thread.
     */
    private static volatile OwnerCenter instance = null;

    /**
     * Field initializers run in declaration order, so ownerThread exists before the managers below
     * receive it; moving it further down would hand them null.
     */
    private ChangeListener ownerThread = new OwnerThread("OwnerThread");
    private GroupCenter fileSync = new GroupCenter(ownerThread);
    private PhotoManager photoManager = new PhotoManager(ownerThread);
    private UploadPicManager friendManager = new UploadPicManager(ownerThread);
    private OwnerManager ownerManager = new OwnerManager(ownerThread);
    private UserInfoManager statusManager = new UserInfoManager(ownerThread);
    private NewLocationChecker mapManager = new NewLocationChecker(AppEnvironment
            .application);

    private OwnerCenter(){

    }

    public static OwnerCenter getInstance()
    {
        if(instance == null)
        {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (OwnerCenter.class)
            {
                if(instance == null)
                {
                    instance = new OwnerCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Credentials from the latest accepted login call; onLoginRsp uses them once the server
     * answers.
     */
    private long imid;
    private String token;

    public void onLoginRsp(int loginResult, int loginFriStatus) {
        Log2.verbose("OwnerCenter", "onLoginRsp() " +
                "loginResult=" + loginResult + ", loginFriStatus=" + loginFriStatus);
        Log2.verbose("OwnerCenter", "isLogined=" + LoginHelper.isLoggedIn() +
                ", mImid=" + imid + ", mToken=" + (token != null ? "***" : null));
        isLogining = false;
        // Only friend status 2 sets up the owner. Credentials are applied only when imid is
        // nonzero and the token is non-empty. Otherwise the app id and session are left as they
        // were, but the token check and the update still run.
        if (loginFriStatus == 2) {
            if (imid != 0 && !TextUtils.isEmpty(token)) {
                NBApplication.getSharedManager().setImid(imid);
                OwnerInvoker.initOwner();
                LoginHelper.saveSession(imid, token);
            }
            checkThirdToken();
            update();
        }
        // Posted for every response, with both values, whether or not setup ran.
        EventBus.getDefault().post(new Point(loginResult, loginFriStatus));
    }

    public void onKickout(int kickType, int so, String sPrompt) {
        Log2.verbose("OwnerCenter", "onKickout() " +
                "reason=" + kickType + ", osType=" + so + ", loginInfo=" + sPrompt);
    }

    public void login(long imid, String token) {
        Log2.verbose("OwnerCenter", "login isLogining = " + isLogining + " imid=" + imid + " token=" + (token != null ? "***" : null));
        // While a login is pending, further calls are dropped, even with other credentials. The
        // flag stays set until onLoginRsp runs. Without a bound service nothing is pending: the
        // bind logs in (CoreServiceConnection.startLoginWhenBound).
        Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
        if (!isLogining && audioEngine != null) {
            isLogining = true;
            this.imid = imid;
            this.token = token;
            audioEngine.login(imid, token);
        }
    }

    public void modifyNickname(String nickname) {
        Log2.verbose("OwnerCenter", "modifyNickname() nickname=" + nickname);
        // Each call creates a fresh task on the owner thread's timer manager, so two quick calls
        // run two independent requests.
        ModifySelfInfoTask task = new ModifySelfInfoTask(ownerThread.getHeartbeat());
        task.modifyNickname(nickname);
    }

    public ChangeListener getOwnerThread() {
        return ownerThread;
    }

    public GroupCenter getFileSync() {
        return fileSync;
    }

    public PhotoManager getPhotoManager() {
        return photoManager;
    }

    public UploadPicManager getFriendManager() {
        return friendManager;
    }

    public OwnerManager getOwnerManager() {
        return ownerManager;
    }

    public UserInfoManager getStatusManager() {
        return statusManager;
    }

    public long getSelfImid() {
        // Read from loginHolder, not from the imid field that login stores.
        return loginHolder.getValue();
    }

    public NewLocationChecker getMapManager() {
        return mapManager;
    }

    public void init()
    {
        Log2.verbose("OwnerCenter", "init()");
        FriendInfoProvider.init();
        fileSync.init();
        PhotoUserDataProvider.init();
        // The location checker is started only when the config enables it, but the listener is
        // installed in every case.
        if (AppConfig.getInstance().isCheckLocationNotify()) {
            mapManager.start();
        }
        mapManager.setListener(new OwnerMapListener(this));
    }

    /**
     * Time of the last token check. It starts at 0, so the first check after login is not delayed.
     */
    private static long lastCheckTime = 0;

    public void update() {
        Log2.verbose("OwnerCenter", "update()");
        ownerManager.updateSelfInfo();
        long joinId = GroupListProvider.getJoinGroupId();
        // Groups are synced and chat refreshed only when GroupListProvider reports a nonzero
        // joined group id.
        if (joinId != 0) {
            fileSync.syncGroups();
            MessageInvoke.notifyRefresh();
        }
    }

    public void updateByToken() {
        Log2.verbose("OwnerCenter", "updateByToken()");
    }

    public void release()
    {
        Log2.verbose("OwnerCenter", "release()");
    }

    public void logout()
    {
        Log2.verbose("OwnerCenter", "logout()");
        // The session and notifications are cleared even when no connection is bound.
        LoginHelper.clearSession();
        NotificationHelper.getInstance().cancelNotifications();
        Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
        if (audioEngine != null) {
            audioEngine.logout();
            // The connection is logged out first and then stopped with no delay.
            audioEngine.stopWithDelay(0);
        }
    }

    public void checkThirdToken()
    {
        Log2.verbose("OwnerCenter", "checkThirdToken()");
        // checks at most once a minute
        if (NBApplication.getSharedManager().isLoggedIn() && System.currentTimeMillis() - lastCheckTime > 60 * 1000) {
            // Requires strictly more than 60000 ms. For example, a check at t=0 blocks calls at 45
            // s, and a call at 61 s runs and moves lastCheckTime to 61 s.
            lastCheckTime = System.currentTimeMillis();
            CheckThirdTokenTask task = new CheckThirdTokenTask(ownerThread.getHeartbeat(), loginHolder);
            task.sendRequest();
        }
    }

    public void resetNetwork() {
        Log2.verbose("OwnerCenter", "resetNetwork()");
        Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
        if (audioEngine != null)
            audioEngine.resetNetwork();
    }

    public void loop()
    {
        Log2.verbose("OwnerCenter", "loop()");
        // Re-queues the next loop in 5 minutes unless a loop message is already pending. When
        // logged in with an expired loginHolder, it also queues a token check in 60 s.
        OwnerInvoker.loopDelay();
        if (NBApplication.getSharedManager().isLoggedIn() && loginHolder.isExpired()) {
            OwnerInvoker.checkThirdTokenDelay();
        }
    }

}
