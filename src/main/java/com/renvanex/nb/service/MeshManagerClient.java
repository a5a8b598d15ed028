/*
 * Adapts a MeshManager2 to UserSessionProvider so callers get plain return values instead of
 * RemoteException. Each method forwards one call to the wrapped manager; when it throws, the
 * method asks CoreServiceConnection to rebind and then returns null, or simply returns for
 * registerCallback, so callers must handle null results.
 */
package com.renvanex.nb.service;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.user.OwnerAidl;
import com.renvanex.nb.user.UserRemote;

import java.util.Map;

/**
 * Wraps the remote mesh manager; any failed remote call triggers a rebind of the service connection.
 */
public class MeshManagerClient implements UserSessionProvider {

    MeshManager2 manager;

    final String key = "YOUR_APP_KEY";

    public MeshManagerClient(MeshManager2 manager){
        this.manager=manager;
    }

    @Override
    public UserRemote getUser() {
        // Stays null if the remote call fails, which is the only failure signal callers see.
        UserRemote remote=null;
        try{
            remote=manager.getUser();
        }catch(Exception e){
            // Catching Exception rather than RemoteException also covers runtime failures, such as
            // a null manager.
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return remote;
    }


    @Override
    public void registerCallback(MeshManagerCallback callback) {
        try{
            manager.registerCallback(callback);
        }catch(Exception e){
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
    }

    @Override
    public Map getProperties() {
        Map properties=null;
        try{
            properties=manager.getProperties();
        }catch(Exception ex){
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return properties;
    }


    /**
     * getSession and getUserInfo are not part of UserSessionProvider, so callers reach them only
     * through this concrete type.
     */
    public ConnectAidl getSession(){
        ConnectAidl connect=null;
        try{
            connect=manager.getSession();
        }catch(Exception ex){
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return connect;
    }

  
    public OwnerAidl getUserInfo() {
        OwnerAidl ownerAidl=null;
        try{
            ownerAidl=manager.getUserInfo();
        }catch(Exception ex){
            CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
        }
        return ownerAidl;
    }
}
