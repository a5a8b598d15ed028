/*
 * Thin adapter: obfuscated name of the support library's LongSparseArray (a subclass of it).
 */
package android.support.v4.c;

import android.support.v4.util.LongSparseArray;

public class f<E> extends LongSparseArray<E> {

    /** get(key) */
    public E a(long key) {
        return get(key);
    }

    /** get(key, valueIfKeyNotFound) */
    public E a(long key, E valueIfKeyNotFound) {
        return get(key, valueIfKeyNotFound);
    }

    /** put(key, value) */
    public void b(long key, E value) {
        put(key, value);
    }

    /** size() */
    public int b() {
        return size();
    }

    /** keyAt(index) */
    public long b(int index) {
        return keyAt(index);
    }

    /** valueAt(index) */
    public E c(int index) {
        return valueAt(index);
    }

    /** delete(key) */
    public void c(long key) {
        delete(key);
    }

    /** clear() */
    public void c() {
        clear();
    }
}
