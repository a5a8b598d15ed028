/*
 * Marks the local user's API, adding nothing to UserApi.
 */
package com.renvanex.nb.user;

public interface LocalUser extends UserApi{
}
