/*
 * Thin adapter: obfuscated name of Bolts' TaskCompletionSource (a subclass of it).
 */
package com.b.a;

import bolts.TaskCompletionSource;

public class u<TResult> extends TaskCompletionSource<TResult> {

    /** getTask() */
    public j<TResult> a() {
        return new j<TResult>(getTask());
    }

    /** trySetResult(result) */
    public boolean a(TResult result) {
        return trySetResult(result);
    }

    /** setResult(result) */
    public void b(TResult result) {
        setResult(result);
    }

    /** setError(error) */
    public void b(Exception error) {
        setError(error);
    }
}
