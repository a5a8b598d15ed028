/*
 * Mirrors the service's user list on the client. After initialize, each MeshManagerCallback event
 * refetches the whole map, keeps the FriendCache copy of peers current, and posts an empty or
 * id-carrying event on EventBus. findUser and getUserName read FriendCache first and fall back to
 * the owner.
 */
package com.renvanex.nb.mesh;

import android.text.TextUtils;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.ServiceDisconnectedEvent;
import com.renvanex.nb.app.ServiceConnectedEvent;
import com.renvanex.nb.chat.core.PendingQueue;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.chat.state.TimestampState;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.chat.ui.ScanManager;
import com.renvanex.nb.service.MeshManagerCallbackStub;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.user.store.FriendCache;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Client-side copy of the service's users. It stays empty until a ServiceConnectedEvent runs
 * initialize.
 */
public class RemoteUserManager extends MeshManagerCallbackStub {

    private static volatile RemoteUserManager instance;

    /**
     * Maps device ids (boxed Long) to UserRemote objects; loadUsers replaces the whole map.
     */
    protected Map remoteUsers;
    UserRemote owner;
    FriendCache remoteManager;
    /**
     * Set to true only at the end of initialize.
     */
    private boolean loaded;
    ScanManager chatBridge;

    private RemoteUserManager() {
        EventBus.getDefault().register(this);
        chatBridge = new ScanManager(AppEnvironment.application);
    }

    public static RemoteUserManager getInstance() {
        if (instance == null) {
            synchronized (RemoteUserManager.class) {
                if (instance == null) {
                    instance = new RemoteUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies a peer's current entry into FriendCache. It is skipped for the owner, before the
     * cache exists, and when the id is not in remoteUsers.
     */
    private void refreshRemote(long userId) {
        if (remoteManager != null && userId != getOwnerId()) {
            UserRemote remote = (UserRemote) remoteUsers.get(userId);
            if (remote != null) {
                remoteManager.saveUser(remote);
            }
        }
    }

    /**
     * Order matters here. The owner loads before FriendCache, whose constructor takes getOwnerId.
     * registerCallback comes after the maps are filled, so incoming events find them. MeshMarker
     * is posted last, once isLoaded returns true.
     */
    private void initialize() {
        loadOwner();
        loadUsers();
        initRemoteManager();
        ChatController.refreshCurrentUser();
        PendingQueue.flushPending();
        CoreServiceConnection.getInstance().getMessageService().registerCallback(this);
        loaded = true;
        EventBus.getDefault().post(new MeshMarker());
    }

    private void loadOwner() {
        owner = CoreServiceConnection.getInstance().getMessageService().getUser();
    }

    private void loadUsers() {
        remoteUsers = CoreServiceConnection.getInstance().getMessageService().getProperties();
    }

    private void initRemoteManager() {
        remoteManager = new FriendCache(AppEnvironment.application, getOwnerId());
        remoteManager.loadAll();
    }

    @Override
    public void onMessage(String info) {
    }

    public boolean containsUser(long userId) {
        // Long.valueOf matches the boxed Long keys that the service's getProperties builds.
        return remoteUsers != null ? remoteUsers.containsKey(Long.valueOf(userId)) : false;
    }

    public UserRemote findUser(long userId) {
        UserRemote remote = null;
        if (remoteManager != null) {
            remote = remoteManager.getUser(userId);
        }
        // Falls back to the owner only when the cache has no entry and the id is the owner's.
        return remote == null && userId == getOwnerId() ? getOwner() : remote;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public UserRemote getOwner() {
        return owner;
    }

    public String getUserName(long userId) {
        UserRemote remote = findUser(userId);
        return remote != null ? remote.name : null;
    }

    public long getOwnerId() {
        return owner == null ? 0L : owner.deviceId;
    }

    @Override
    public void onDeviceFound(long userId) {
        // Reloads the full map before caching the new peer, so refreshRemote can find it.
        loadUsers();
        refreshRemote(userId);
        NotificationHelper.getInstance().notifyConnected();
        EventBus.getDefault().post(new MeshKey());
    }

    public String getOwnerName() {
        return owner == null ? null : owner.name;
    }

    @Override
    public void onDeviceLost(long userId) {
        // Lost peers stay in FriendCache; only the live map changes.
        loadUsers();
        EventBus.getDefault().post(new MeshToken());
    }

    public Map getUsers() {
        return remoteUsers;
    }

    @Override
    public void onMeshChanged(long userId) {
        loadUsers();
        // A change to the owner reloads owner instead of touching FriendCache.
        if (userId == getOwnerId()) {
            loadOwner();
        } else {
            refreshRemote(userId);
        }
        EventBus.getDefault().post(new MeshAddress(userId));
    }

    public int getUserCount() {
        return remoteUsers == null ? 0 : remoteUsers.size();
    }

    public ScanManager getChatBridge() {
        return chatBridge;
    }

    @Override
    public void onStarted() {
    }

    public void onEvent(ServiceConnectedEvent event) {
        initialize();
    }

    public void onEvent(ServiceDisconnectedEvent event) {
    }

    public void onEvent(TimestampState state) {
        // Only when the count is zero and the id is known to neither the cache nor the owner, a
        // placeholder with the last nickname seen in chat is saved, using the timestamp as its
        // device id. An empty name saves nothing.
        if (state.getCount() == 0 && remoteManager != null && findUser(state.getTimestamp()) == null) {
            String name = ChatNotifier.getLastNickName(state.getTimestamp());
            if (!TextUtils.isEmpty(name)) {
                UserRemote remote = new UserRemote();
                remote.name = name;
                remote.deviceId = state.getTimestamp();
                remoteManager.saveUser(remote);
            }
        }
    }

}
