/*
 * Process-wide bridge to a native mesh engine, exposed through the MeshManagerStub service
 * interface. getInstance creates the native context under the sdcard directory, registers native
 * callbacks, and wraps the native connection and owner handles. Peers arrive through the
 * onNotifyUser methods, which keep userMap keyed by device id and forward changes to the single
 * registered MeshManagerCallback. initIdentity gives the local owner a device id, a nickname and
 * an avatar, and getProperties gives clients a UserRemote snapshot of the peers.
 */
package com.renvanex.nb.mesh;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.renvanex.nb.booter.NotifyReceiver;
import com.renvanex.nb.chat.core.TextHolder;
import com.renvanex.nb.connect.Connect;
import com.renvanex.nb.crash.SignalInfoDispatcher;
import com.renvanex.nb.dispatch.BluetoothHelper;
import com.renvanex.nb.report.StatManager;
import com.renvanex.nb.service.ConnectAidl;
import com.renvanex.nb.service.MeshManagerCallback;
import com.renvanex.nb.service.MeshManagerStub;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.user.LocalUser;
import com.renvanex.nb.user.LocalUserImpl;
import com.renvanex.nb.user.NativeUser;
import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.UserApi;
import com.renvanex.nb.user.UserNameGenerator;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.user.store.AccountStore;
import com.renvanex.nb.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import de.greenrobot.event.EventBus;

public class MeshManager extends MeshManagerStub {

    /**
     * Set only when native creation returns a nonzero context. If it returns 0, getInstance
     * returns null and the next call tries again.
     */
    private static volatile MeshManager instance;

    private long mNativeContext;
    /**
     * Peers keyed by device id. It stays null until the first addUser succeeds.
     */
    protected android.support.v4.util.LongSparseArray userMap;
    /**
     * Holds at most one client callback; registering another replaces it.
     */
    MeshManagerCallback callback;

    Connect connect;
    LocalUserImpl owner;

    private MeshManager(long context) {
        mNativeContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking on the volatile field. Native callback registration and
     * loadConnections run inside the lock right after construction.
     */
    public static MeshManager getInstance() {
        if (instance == null) {
            synchronized (MeshManager.class) {
                if (instance == null) {
                    long meshContext = nativeCreateMeshManager(StoragePaths.sdcardDir);
                    if (meshContext != 0) {
                        instance = new MeshManager(meshContext);
                        instance.registerNativeCallback();
                        instance.loadConnections();
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Static entry point that forwards signal reports to SignalInfoDispatcher.
     */
    public static void onSignalInfo(int signal, int index, String info){
        SignalInfoDispatcher.getInstance().dispatch(signal, index, info);
    }

    private static native long nativeCreateMeshManager(String root);

    private native void nativeSetCallback();

    private native long nativeGetConnect();

    private native long nativeGetOwner();

    public UserApi getUser(long deviceId) {
        return userMap != null ? (UserApi) userMap.get(deviceId) : null;
    }

    /**
     * Reads the singleton's owner, so the native owner handle must have been nonzero. Stored
     * profile values are kept and only missing ones are generated.
     */
    public void initIdentity(Context context) {
        LocalUser user = getInstance().getOwner();
        user.setDeviceId(resolveDeviceId());
        UserRemote ru = AccountStore.loadUser(context);
        if (TextUtils.isEmpty(ru.name)) {
            UserNameGenerator guesser = new UserNameGenerator(context);
            ru.name = guesser.generate();
            guesser.release();
        }
        // If either avatar id is 0, both are redrawn: the icon from 1 to 40 and the color from 1
        // to 35. For example, nextInt(40) returning 39 gives icon 40.
        if (ru.avatarIconId == 0 || ru.avatarColorId == 0) {
            Random r = new Random(System.currentTimeMillis());
            ru.avatarIconId = (byte) (1 + r.nextInt(40));
            ru.avatarColorId = (byte) (1 + r.nextInt(35));
        }

        user.setNickName(ru.name);
        user.setAvatarInfo(ru.avatarIconId, ru.avatarColorId);
        // Called only to make sure StatManager's singleton exists.
        StatManager.getInstance();
    }

    /**
     * Takes the first non-empty value among the stored sys id, the Bluetooth address, the Wi-Fi
     * MAC, the device id and the current time in milliseconds. A newly found value is saved as the
     * sys id, so later calls return it unchanged. Without Bluetooth but with a Wi-Fi MAC, for
     * example, the MAC is stored.
     */
    private String resolveDeviceId() {
        String id = AppConfig.getInstance().getSysId();
        if (TextUtils.isEmpty(id)) {
            id = BluetoothHelper.getInstance().getAddress();
            if (TextUtils.isEmpty(id)) {
                id = CommonUtils.getWifiMacAddress();
                if (TextUtils.isEmpty(id)) {
                    id = CommonUtils.getDeviceId();
                    if (TextUtils.isEmpty(id)) {
                        id = String.valueOf(System.currentTimeMillis());
                    }
                }
            }
            AppConfig.getInstance().setSysId(id);
        }
        return id;
    }

    public void onEventMainThread(TextHolder message) {

    }

    @Override
    public void registerCallback(MeshManagerCallback cb) {
        callback = cb;
    }

    /**
     * Returns false for null or for a device id that is already present, leaving the existing
     * entry in place; the caller keeps the rejected user.
     */
    public boolean addUser(UserApi user) {

        if (user != null) {
            if (userMap == null) {
                userMap = new android.support.v4.util.LongSparseArray();
                userMap.put(user.getDeviceId(), user);
                return true;
            } else if (userMap.get(user.getDeviceId()) == null) {
                userMap.put(user.getDeviceId(), user);
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the native connection and owner handles. A zero handle leaves that field null, so
     * getConnect, getSession and getOwner can return null.
     */
    public void loadConnections(){
        long $connect = nativeGetConnect();
        if ($connect != 0) {
            connect = new Connect($connect);
            connect.registerCallback();
        }

        long $owner = nativeGetOwner();
        if ($owner != 0) {
            owner = new LocalUserImpl($owner);
        }
    }

    @Override
    public void unregisterCallback(MeshManagerCallback cb) {
        // Clears the callback only when cb is the registered one, so an older client cannot remove
        // a newer registration.
        if (callback == cb)
            callback = null;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public ConnectAidl getSession() {
        return getConnect();
    }

    @Override
    public Map getProperties() {
        // Builds a fresh map on each call, with boxed Long device ids as keys and a UserRemote
        // copy for each peer. The map is empty when no peer has been added.
        Map map = new HashMap();
        if (userMap != null) {
            for (int i = 0; i < userMap.size(); i++) {
                UserApi node = (UserApi) userMap.valueAt(i);
                long id = userMap.keyAt(i);
                map.put(id, new UserRemote(node));
            }
        }
        return map;
    }

    public boolean removeUser(UserApi user) {

        // Removes only the exact stored object and then releases it. A null user, an unknown id,
        // or a different object with the same id returns false.
        if (userMap != null && user != null && userMap.get(user.getDeviceId()) == user) {
            userMap.delete(user.getDeviceId());
            user.release();
            return true;
        }
        return false;
    }

    public int getUserCount() {
        return userMap == null ? 0 : userMap.size();
    }

    @Override
    public UserRemote getUser() {
        return new UserRemote(getOwner());
    }

    @Override
    public OwnerAidl getUserInfo() {
        return owner;
    }

    public void registerNativeCallback() {
        nativeSetCallback();
    }

    public Connect getConnect() {
        return connect;
    }

    public LocalUserImpl getOwner() {
        return owner;
    }

    public long getOwnerId() {
        // 0 stands for no owner.
        return owner == null ? 0 : owner.getDeviceId();
    }

    /**
     * Wraps the native user pointer; if the id is a duplicate, the new wrapper is released. The
     * recorded count is the size minus one, so 3 users record 2. A failed callback, or no callback
     * with at least one such member, raises a status notification instead.
     */
    protected void onNotifyUserConnect(long userInt) {
        UserApi user = new NativeUser(userInt);
        if (addUser(user)) {
            int menbers = getUserCount() - 1;
            StatManager.getInstance().recordConnectMax(menbers);
            if (callback != null) {
                try {
                    callback.onDeviceFound(user.getDeviceId());
                } catch (RemoteException e) {
                    NotifyReceiver.sendStatusNotification();
                }
            } else if (menbers > 0) {
                NotifyReceiver.sendStatusNotification();
            }
        } else {
            user.release();
        }
    }

    /**
     * Forwards to the callback if one is set; a RemoteException is ignored.
     */
    protected void onNotifyUserUpdate(long user) {
        if (callback != null) {
            try {
                callback.onMeshChanged(user);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * getUser may return null, which removeUser rejects, so an unknown id sends no onDeviceLost.
     */
    protected void onNotifyUserDisconnect(long user) {
        UserApi node = getUser(user);
        if (removeUser(node)) {
            if (callback != null) {
                try {
                    callback.onDeviceLost(user);
                } catch (RemoteException e) {
                }
            }
        }
    }

}
