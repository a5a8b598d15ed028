package com.renvanex.nb.update;

/**
 * UpdateIdleEvent 无更新结果事件
 * 
 */
public class UpdateIdleEvent {

}
