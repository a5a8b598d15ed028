/*
 * Thin adapter: obfuscated name of Bolts' Task. Wraps one bolts.Task and hands every call on to it.
 */
package com.b.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Task;

public class j<TResult> {
    /** Task.UI_THREAD_EXECUTOR */
    public static final Executor b = Task.UI_THREAD_EXECUTOR;

    final Task<TResult> task;

    j(Task<TResult> task) {
        this.task = task;
    }

    /** Task.create(): a new completion source. */
    public static <T> u<T> a() {
        return new u<T>();
    }

    /** Task.delay(ms) */
    public static j<Void> a(long delayMs) {
        return new j<Void>(Task.delay(delayMs));
    }

    /** Task.forResult(value) */
    public static <T> j<T> a(T value) {
        return new j<T>(Task.forResult(value));
    }

    /** Task.callInBackground(callable) */
    public static <T> j<T> a(Callable<T> callable) {
        return new j<T>(Task.callInBackground(callable));
    }

    /** Task.callInBackground(callable, token) */
    public static <T> j<T> a(Callable<T> callable, f token) {
        return new j<T>(Task.callInBackground(callable, token.getToken()));
    }

    /** Task.call(callable, executor) */
    public static <T> j<T> a(Callable<T> callable, Executor executor) {
        return new j<T>(Task.call(callable, executor));
    }

    /** Task.whenAny(tasks): completes with the first of the tasks to complete. */
    public static j<j<?>> a(Collection<? extends j> tasks) {
        return new j<j<?>>(Task.whenAny(unwrap(tasks)).continueWith(t -> new j(t.getResult())));
    }

    /** Task.whenAll(tasks) */
    public static j<Void> b(Collection<? extends j> tasks) {
        return new j<Void>(Task.whenAll(unwrap(tasks)));
    }

    private static List<Task<?>> unwrap(Collection<? extends j> tasks) {
        List<Task<?>> list = new ArrayList<Task<?>>();
        for (j t : tasks) {
            list.add(t.task);
        }
        return list;
    }

    /** getResult() */
    public TResult e() {
        return task.getResult();
    }

    /** continueWith(continuation) */
    public <R> j<R> a(i<TResult, R> continuation) {
        return new j<R>(task.continueWith(t -> continuation.b(new j<TResult>(t))));
    }

    /** continueWith(continuation, executor) */
    public <R> j<R> a(i<TResult, R> continuation, Executor executor) {
        return new j<R>(task.continueWith(t -> continuation.b(new j<TResult>(t)), executor));
    }

    /** continueWithTask(continuation) */
    public <R> j<R> b(i<TResult, j<R>> continuation) {
        return new j<R>(task.continueWithTask(t -> unwrap(continuation.b(new j<TResult>(t)))));
    }

    /** continueWithTask(continuation, executor) */
    public <R> j<R> b(i<TResult, j<R>> continuation, Executor executor) {
        return new j<R>(task.continueWithTask(t -> unwrap(continuation.b(new j<TResult>(t))), executor));
    }

    private static <R> Task<R> unwrap(j<R> next) {
        return next == null ? null : next.task;
    }
}
