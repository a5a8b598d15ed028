/*
 * Stand-in for the link between the avatar service (/face/upload of HttpStub) and the chat server:
 * an uploaded avatar becomes the uploader's avatar file ("uri", with a new version) in the shared
 * account store (stubs/.../Accounts), which the chat server's avatar info answers name to every
 * client.
 */
package com.renvanex.stubs.http;

import com.renvanex.stubs.Accounts;

final class FaceOwners {

    private FaceOwners() {
    }

    /** user: the upload's "u" (the uploader's imid); fileName: the name the upload is stored under. */
    static void uploaded(String user, String fileName) {
        Accounts.Account account;
        try {
            account = Accounts.get(Long.parseLong(user));
        } catch (NumberFormatException e) {
            return;
        }
        if (account != null) {
            synchronized (account) {
                account.avatarVersion++;
                account.avatarUri = fileName;
            }
        }
    }
}
