/*
 * Stand-in for the group directory the app's servers share: the web API (stubs/.../http) names a
 * location group when it creates it (define), the chat server (stubs/.../chatserver) keeps who
 * joined it (join/quit, from the app's GroupMemberOptReq/GroupQuitReq) and reads its name for the
 * join answer, and counts the messages it holds for each group (the web API's msg_cnt). One
 * directory per JVM, in memory.
 */
package com.renvanex.stubs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Groups {

    private static final Map<Long, String> names = new ConcurrentHashMap<>();
    private static final Map<Long, Set<Long>> members = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> messages = new ConcurrentHashMap<>();

    private Groups() {
    }

    /** Records (or renames) group gid. */
    public static void define(long gid, String name) {
        names.put(gid, name == null ? "" : name);
    }

    public static boolean exists(long gid) {
        return names.containsKey(gid);
    }

    /** The name of gid, or null when no such group was defined. */
    public static String name(long gid) {
        return names.get(gid);
    }

    /** Adds imid to gid. Returns false when gid is unknown. */
    public static synchronized boolean join(long gid, long imid) {
        if (!names.containsKey(gid)) {
            return false;
        }
        members.computeIfAbsent(gid, k -> new LinkedHashSet<>()).add(imid);
        return true;
    }

    /** Removes imid from gid; false when it was not a member. */
    public static synchronized boolean quit(long gid, long imid) {
        Set<Long> m = members.get(gid);
        return m != null && m.remove(imid);
    }

    /** The members of gid, in joining order. */
    public static synchronized List<Long> members(long gid) {
        Set<Long> m = members.get(gid);
        return m == null ? new ArrayList<Long>() : new ArrayList<>(m);
    }

    /** Counts a message the chat server holds for gid. */
    public static void messageHeld(long gid) {
        messages.merge(gid, 1, Integer::sum);
    }

    /** How many messages the chat server holds for gid. */
    public static int messageCount(long gid) {
        return messages.getOrDefault(gid, 0);
    }

    /** Forgets every group (between tests). */
    public static synchronized void clear() {
        names.clear();
        members.clear();
        messages.clear();
    }
}
