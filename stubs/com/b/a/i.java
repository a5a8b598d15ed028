package com.b.a;

/**
 * Thin adapter: obfuscated name of Bolts' Continuation. b(task) is then(task); j hands it on to
 * bolts.Task.continueWith / continueWithTask.
 */
public interface i<TResult, TContinuationResult> {
    TContinuationResult b(j<TResult> task) throws Exception;
}
