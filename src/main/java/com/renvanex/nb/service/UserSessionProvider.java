/*
 * Declares the callback registration and the user and properties lookups, with no checked
 * exceptions.
 */
package com.renvanex.nb.service;

import com.renvanex.nb.user.UserRemote;

import java.util.Map;

public interface UserSessionProvider {

    void registerCallback(MeshManagerCallback callback);

    UserRemote getUser();

    Map getProperties();

}
