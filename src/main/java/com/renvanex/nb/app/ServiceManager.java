/*
 * In processes other than the main one, NBApplication creates this singleton. It loads the native
 * libraries, holds the service link, connection dispatcher and network channel, and relays results
 * and packets to the callback registered on that channel. Packets the local decoder does not take
 * are also broadcast to NotifyReceiver.
 */
package com.renvanex.nb.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import com.renvanex.dp.backwork.BackworkDecoder;
import com.renvanex.dp.channel.ConnectAidlImpl;
import com.renvanex.dp.channel.ConnectCallbackAidl;
import com.renvanex.dp.network.NetworkStateReceiver;
import com.renvanex.nb.booter.NotifyReceiver;
import com.renvanex.nb.dispatch.ConnectionDispatcher;
import com.renvanex.nb.service.ServiceLink;

public class ServiceManager {
    static {
        // Unlike CoreServiceConnection, load failures here are ignored without logging.
        loadLibrarySafely("AudioCodecR5");
        loadLibrarySafely("clientnet");
        loadLibrarySafely("nearby");
        loadLibrarySafely("SpeexCodecR5");
        loadLibrarySafely("voiceclient3");
    }

    
    private static volatile ServiceManager instance;

    public static ServiceManager getInstance() {
        ServiceManager result = ServiceManager.instance;
        if(result == null) {
            Class lock = ServiceManager.class;
            synchronized(lock) {
                result = ServiceManager.instance;
                if(result == null) {
                    result = new ServiceManager();
                    ServiceManager.instance = result;
                }
            }
        }
        
        return result;
    }
  
    
    
    
    
    ServiceLink serviceLink;
    ConnectAidlImpl clientNet;
    ConnectionDispatcher moduleRegistry;
    
    /**
     * Private, so instances come only from getInstance. Needs AppEnvironment.application to be
     * set, since the receiver is registered on it.
     */
    private ServiceManager() {
        serviceLink = new ServiceLink();
        moduleRegistry = new ConnectionDispatcher();
        clientNet = new ConnectAidlImpl();
        // Since Android 7 a manifest receiver no longer gets connectivity changes: registered here.
        AppEnvironment.application.registerReceiver(new NetworkStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void loadLibrarySafely(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            
        }
    }

    /**
     * Drops the message when no callback is registered. A RemoteException from the other process
     * is printed and not rethrown.
     */
    public void sendMessage(int msgType, int serverType, String resultJson) {
        try {
            ConnectCallbackAidl remote = getRemote();
            if (remote != null) {
                remote.onResult(msgType, serverType, resultJson);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * When decodePacket returns true, nothing else is done. Otherwise the packet goes to the
     * remote callback, if there is one, and is broadcast to NotifyReceiver with type 1, the server
     * type and the bytes. The broadcast happens even when there is no callback or the call failed.
     */
    public void dispatchPacket(int serverType, byte[] buf) {
        if (!BackworkDecoder.decodePacket(serverType, buf)) {
            try {
                ConnectCallbackAidl remote = getRemote();
                if (remote != null) {
                    remote.onData(serverType, buf);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Context context = AppEnvironment.application;
            Intent intent = new Intent(context, NotifyReceiver.class);
            intent.putExtra("type", 1);
            intent.putExtra("notify_serverType", serverType);
            intent.putExtra("notify_buf", buf);
            context.sendBroadcast(intent);
        }
    }


    public ServiceLink getServiceLink() {
        return serviceLink;
    }

    public ConnectAidlImpl getClientNet() {
        return clientNet;
    }


    /**
     * Returns null when the channel is missing or has no callback, so callers check for null
     * before use.
     */
    public ConnectCallbackAidl getRemote() {
        ConnectAidlImpl impl = clientNet;
        if(impl == null) {
            return null;
        }
        
        return impl.getCallback();
    }

    public ConnectionDispatcher getModuleRegistry() {
        return moduleRegistry;
    }
}
