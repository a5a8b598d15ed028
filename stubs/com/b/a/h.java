/*
 * Thin adapter: obfuscated name of Bolts' CancellationTokenSource (a subclass of it).
 */
package com.b.a;

import bolts.CancellationTokenSource;

public class h extends CancellationTokenSource {

    /** getToken() */
    public f b() {
        return new f(getToken());
    }

    /** cancel() */
    public void c() {
        cancel();
    }
}
