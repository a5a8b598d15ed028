/*
 * Thin adapter: a Bolts cancellation token as the app's callables see it. Hands on to
 * bolts.CancellationToken.
 */
package com.tasks.core;

public class CancellationToken {
    final bolts.CancellationToken token;

    protected CancellationToken(bolts.CancellationToken token) {
        this.token = token;
    }

    public boolean isCancelled() {
        return token.isCancellationRequested();
    }

    /** The Bolts token this one hands on to. */
    public bolts.CancellationToken getToken() {
        return token;
    }
}
