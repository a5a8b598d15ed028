/*
 * Thin adapter: obfuscated name of EventBus 2.4. Every call hands on to
 * de.greenrobot.event.EventBus.getDefault(), so this name and the plain one are the same bus.
 */
package a.a.a;

import de.greenrobot.event.EventBus;

public class c {
    private static final c DEFAULT = new c();

    /** getDefault() */
    public static c a() {
        return DEFAULT;
    }

    /** register(subscriber) */
    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** unregister(subscriber) */
    public void b(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post(event) */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
