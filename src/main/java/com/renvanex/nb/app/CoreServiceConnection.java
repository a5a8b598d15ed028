/*
 * Links the app to CoreService and hands out client-side wrappers around it. Creating the
 * singleton loads native libraries and starts native networking, the voice engine and owner
 * handling; bindCoreService then binds and starts the service. When the binding arrives,
 * onServiceConnected wraps the binder, plugs its parts into the status, session and user holders,
 * builds the audio connection, posts ServiceConnectedEvent and logs in a stored account. On
 * disconnect the wrappers are cleared, ServiceDisconnectedEvent is posted and the service is bound
 * again. The binder-backed getters return null while unbound.
 */
package com.renvanex.nb.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.chat.module.ChatEventBridge;
import com.renvanex.dp.chat.module.stream.VoiceEngine;
import com.renvanex.dp.connection.Connection;
import com.renvanex.dp.network.NetworkJni;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.baseui.ImageCache;
import com.renvanex.nb.baseui.ImageCacheParams;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.report.StatEventRouter;
import com.renvanex.nb.report.StatEvents;
import com.renvanex.nb.service.ConnectAidl;
import com.renvanex.nb.service.ConnectManager;
import com.renvanex.nb.service.CoreAidl;
import com.renvanex.nb.service.CoreAidlStub;
import com.renvanex.nb.service.CoreService;
import com.renvanex.nb.service.MeshManagerClient;
import com.renvanex.nb.service.MeshStatsReporter;
import com.renvanex.nb.service.SafeMeshManager;
import com.renvanex.nb.service.Startable;
import com.renvanex.nb.service.UserSessionProvider;
import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.UserSetter;
import com.renvanex.nb.user.UserSetterImpl;

import java.util.UUID;

import de.greenrobot.event.EventBus;

public class CoreServiceConnection implements ServiceConnection {
    private static volatile CoreServiceConnection instance;

    /**
     * Lazily creates the shared instance under the class lock; the volatile field publishes it to
     * other threads.
     */
    public static CoreServiceConnection getInstance() {
        CoreServiceConnection result = instance;
        if(result == null) {
            Class lock = CoreServiceConnection.class;
            synchronized(lock) {
                result = instance;
                if(result == null) {
                    result = new CoreServiceConnection();
                    instance = result;
                }
            }
        }
        
        return result;
    }

    static {
        // Runs once when the class loads, before any constructor. A library that fails to load is
        // logged and skipped, so class loading goes on.
        loadLibrarySafely("AudioCodec");
        loadLibrarySafely("AudioCodecR5");
        loadLibrarySafely("clientnet");
        loadLibrarySafely("SpeexCodec");
        loadLibrarySafely("SpeexCodecR5");
        loadLibrarySafely("voiceclient3");
    }

    
    
    private String uuid;
    /**
     * Set in onServiceConnected and reset to null in onServiceDisconnected, as are messageService
     * and audioEngine. sessionManager, userManager and statusHolder are made once in the
     * constructor and get their remote parts from the binding.
     */
    SafeMeshManager coreBinder;
    ConnectManager sessionManager;
    UserSetterImpl userManager;
    StatEventRouter statusHolder;
    Connection audioEngine;
    ImageCache avatarCache;
    ImageCache dataCache;
    MeshManagerClient messageService;
    /**
     * Mirrors the result of the last bindService call; rebind reads it to decide whether to unbind
     * first.
     */
    private boolean serviceBound;
    /**
     * Added to elapsedRealtime by getServerTime; zero means no offset is known, and the wall clock
     * is used instead.
     */
    private long serverTimeOffset;
    ImageCache imageCache;

    /**
     * Order matters here. Native networking and the voice engine are set up, and a logged-in
     * user's stored imid is restored, before OwnerInvoker.loop runs.
     */
    public CoreServiceConnection() {
        statusHolder = new StatEventRouter();
        sessionManager = new ConnectManager();
        userManager = new UserSetterImpl();
        RemoteUserManager.getInstance();
        ChatEventBridge.getInstance();
        int api = Build.VERSION.SDK_INT;
        NetworkJni.ETinit("", api);
        VoiceEngine.getInstance().initEngine();
        if(LoginHelper.isLoggedIn()) {
            // The stored imid is copied into the shared OwnerAccount before initOwner runs.
            long imid = AccountPrefs.getInstance().getImid();
            NBApplication.getSharedManager().setImid(imid);
            OwnerInvoker.initOwner();
        }
        
        OwnerInvoker.loop();
    }

    /**
     * Only UnsatisfiedLinkError is caught. The library name is logged and the call returns
     * normally, while other errors from loadLibrary still propagate.
     */
    static void loadLibrarySafely(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
        	Logger.error("X60SjRm5/W0TeZp6FeTuBA==", "Load Error" + name);
        }
    }
    
    /**
     * Needs audioEngine, so it is only called after onServiceConnected has created it. Does
     * nothing when no user is logged in. Goes through OwnerCenter.login so that the login answer
     * sets up the owner.
     */
    private void startLoginWhenBound() {
    	boolean isLogined = LoginHelper.isLoggedIn();
    	Logger.debug("X60SjRm5/W0TeZp6FeTuBA==", "startLoginWhenBinded() isLogined="+isLogined);
        if(isLogined) {
            long imid = AccountPrefs.getInstance().getImid();
            String mAccountToken = AccountPrefs.getInstance().getToken();
            Logger.debug("X60SjRm5/W0TeZp6FeTuBA==", "login cm imid =" + imid);
            OwnerInvoker.login(imid, mAccountToken);
        }
    }

    /**
     * Unbinds only when the last bind succeeded, so unbindService is never called for a binding
     * that does not exist, which Android rejects with IllegalArgumentException. It then binds
     * again.
     */
    public void rebind(Context context) {
        if(serviceBound) {
            context.unbindService(this);
            serviceBound = false;
        }

        bindCoreService(context);
    }
    public Startable getCoreBinder() {
        return coreBinder;
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed, and startService also starts it, so it keeps
     * running after this connection unbinds. serviceBound records whether bindService accepted the
     * request, not whether onServiceConnected has run yet.
     */
    public void bindCoreService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        boolean bindSucc = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        serviceBound = bindSucc;
        context.startService(intent);
    }
    
    public UserSessionProvider getMessageService() {
        return messageService;
    }

    public StatEvents getStatusHolder() {
        return statusHolder;
    }

    public MeshStatsReporter getSessionManager() {
        return sessionManager;
    }

    public UserSetter getUserManager() {
        return userManager;
    }

    public Connection getAudioEngine() {
        return audioEngine;
    }

    /**
     * When an offset is set, returns elapsedRealtime plus that offset: with elapsedRealtime 100000
     * and offset 5000 the result is 105000. With an offset of zero it falls back to
     * System.currentTimeMillis.
     */
    public long getServerTime() {
        long now = SystemClock.elapsedRealtime();
        if(this.serverTimeOffset != 0L) {
            return now + this.serverTimeOffset;
        }

        return System.currentTimeMillis();
    }

    /**
     * Made once per object from a random UUID and kept only in memory, so a new process gets a new
     * value.
     */
    public String getUuid() {
        if(uuid == null) {
            UUID u = UUID.randomUUID();
            uuid = u.toString();
        }

        return uuid;
    }

    /**
     * Built on the first call under the object's lock. maxMemorySize is the memory class times
     * 1024 divided by 10 in integer maths, so a memory class of 128 gives 131072 / 10 = 13107.
     * Needs AppEnvironment.application to be set.
     */
    public synchronized ImageCache getImageCache() {
        ImageCache cache;
        if(imageCache == null) {
            ImageCacheParams cacheParams = new ImageCacheParams("");
            ActivityManager am = (ActivityManager)AppEnvironment.application.getSystemService(Context.ACTIVITY_SERVICE);
            cacheParams.maxMemorySize = am.getMemoryClass() * 1024 / 10;
            imageCache = new ImageCache(AppEnvironment.application, cacheParams);
        }

        cache = imageCache;
        return cache;
    }

    /**
     * Uses the same sizing as getImageCache but is a separate instance, so each of the three
     * caches gets its own budget of that size.
     */
    public synchronized ImageCache getAvatarCache() {
        ImageCache cache;
        if(this.avatarCache == null) {
            ImageCacheParams cacheParams = new ImageCacheParams("");
            ActivityManager am = (ActivityManager)AppEnvironment.application.getSystemService(Context.ACTIVITY_SERVICE);
            cacheParams.maxMemorySize = am.getMemoryClass() * 1024 / 10;
            avatarCache = new ImageCache(AppEnvironment.application, cacheParams);
        }

        cache = avatarCache;
        return cache;
    }

    public synchronized ImageCache getDataCache() {
        ImageCache cache;
        if(this.dataCache == null) {
            ImageCacheParams cacheParams = new ImageCacheParams("");
            ActivityManager am = (ActivityManager)AppEnvironment.application.getSystemService(Context.ACTIVITY_SERVICE);
            cacheParams.maxMemorySize = am.getMemoryClass() * 1024 / 10;
            dataCache = new ImageCache(AppEnvironment.application, cacheParams);
        }

        cache = dataCache;
        return cache;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a CoreService binding fills the fields. The connected event is posted once the
        // session, user and audio fields are assigned.
        if(name.getClassName().equals(CoreService.class.getName())) {
            CoreAidl aidl = CoreAidlStub.asInterface(service);
            coreBinder = new SafeMeshManager(aidl);
            statusHolder.setService(coreBinder.getConfig());
            messageService = new MeshManagerClient(coreBinder.getManager());
            // messageService must exist before this line and the next, because the session and
            // user remotes both come from it.
            sessionManager.setService(messageService.getSession());
            userManager.setRemote(messageService.getUserInfo());
            audioEngine = new Connection(coreBinder.getSession());
            EventBus.getDefault().post(new ServiceConnectedEvent());
            startLoginWhenBound();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Fields are cleared before the event is posted, so listeners see the unbound state. The
        // service is then bound again through the application context.
        if(name.getClassName().equals(CoreService.class.getName())) {
            serviceBound = false;
            coreBinder = null;
            messageService = null;
            sessionManager.setService((ConnectAidl)null);
            userManager.setRemote((OwnerAidl)null);
            audioEngine = null;
            EventBus.getDefault().post(new ServiceDisconnectedEvent());
            bindCoreService(AppEnvironment.application);
        }
    }
}
