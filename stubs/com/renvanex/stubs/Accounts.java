/*
 * Stand-in for the account database the app's servers share: the web API's register creates
 * accounts here (stubs/.../http), the chat server (stubs/.../chatserver) checks its logins and
 * keeps their nicknames here. One store per JVM, so both servers run in one process see the same
 * accounts; in-memory only.
 */
package com.renvanex.stubs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Accounts {

    /** One registered account. */
    public static final class Account {
        public final long imid;
        public final String token;
        public final String device;
        public volatile String nickname = "";
        public volatile String signature = "";
        public volatile byte theme;
        /** Avatar file name ("uri") and its version, as the avatar info answers carry them. */
        public volatile String avatarUri = "";
        public volatile int avatarVersion;

        Account(long imid, String token, String device) {
            this.imid = imid;
            this.token = token;
            this.device = device;
        }
    }

    private static final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private static final AtomicLong nextImid = new AtomicLong(10001);
    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    /** Creates a new account for device and returns it (imid and token). */
    public static Account register(String device) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        Account a = new Account(nextImid.getAndIncrement(), token.toString(), device);
        accounts.put(a.imid, a);
        return a;
    }

    /** True when imid is an account and token is its token. */
    public static boolean check(long imid, String token) {
        Account a = accounts.get(imid);
        return a != null && token != null && a.token.equals(token);
    }

    /** The account of imid, or null. */
    public static Account get(long imid) {
        return accounts.get(imid);
    }

    public static List<Account> all() {
        return new ArrayList<>(accounts.values());
    }

    /** Forgets every account (between tests). */
    public static void clear() {
        accounts.clear();
    }
}
