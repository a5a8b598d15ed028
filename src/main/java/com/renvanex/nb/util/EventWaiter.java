/*
 * Waits for one EventBus event. The constructor registers on the default bus, and getTask runs
 * filter.prepare and returns a bolts task. onEvent completes that task with the first event that
 * is exactly of targetClass and passes the filter.
 */
package com.renvanex.nb.util;

import de.greenrobot.event.EventBus;

public class EventWaiter {
    private bolts.TaskCompletionSource completer = bolts.Task.create();
    private EventFilter filter;
    private Class targetClass;

    /**
     * 等等。
     * 
     * @param filter
     *            过滤器
     * @param targetClass
     *            指定消息类型
     * @return 返回一个Task（工作）
     */
    public static bolts.Task await(EventFilter filter, Class targetClass) {
        return new EventWaiter(filter, targetClass).getTask();
    }

    private EventWaiter(EventFilter filter, Class targetClass) {
        this.filter = filter;
        this.targetClass = targetClass;
        EventBus.getDefault().register(this);
    }

    protected void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public bolts.Task getTask() {
        filter.prepare();
        return completer.getTask();
    }

    public void onEvent(Object event) {
        // The class comparison is exact, so subclasses never match; unregistering before setResult
        // keeps a later match from completing the task a second time.
        if (targetClass == event.getClass() && filter.matches(event)) {
            unregister();
            completer.setResult(event);
        }
    }
}
