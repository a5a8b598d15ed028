/*
 * Thin adapter: obfuscated name of Bolts' Continuation. b(task) is then(task); j hands it on to
 * bolts.Task.continueWith / continueWithTask.
 */
package com.b.a;

public interface i<TResult, TContinuationResult> {
    TContinuationResult b(j<TResult> task) throws Exception;
}
