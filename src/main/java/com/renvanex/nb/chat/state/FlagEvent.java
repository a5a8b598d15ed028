/*
 * EventBus event carrying one boolean, false until setFlag; ChatController.updateForeground posts
 * it.
 */
package com.renvanex.nb.chat.state;

public class FlagEvent {

    boolean flag = false;

    public FlagEvent() {

    }

    public void setFlag(boolean state) {
        this.flag = state;
    }

}
