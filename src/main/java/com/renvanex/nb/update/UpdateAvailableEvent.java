/*
 * EventBus payload carrying the parsed update details to subscribers.
 */
package com.renvanex.nb.update;

/**
 * UpdateAvailableEvent 更新可用事件
 * 
 */
public class UpdateAvailableEvent {

    public UpdateInfo info;

    public UpdateAvailableEvent(UpdateInfo info) {
        this.info = info;
    }

}
