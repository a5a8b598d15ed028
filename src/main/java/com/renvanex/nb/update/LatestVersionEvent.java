package com.renvanex.nb.update;

/**
 * LatestVersionEvent 获取到最新版本事件
 * 
 */
public class LatestVersionEvent {

}
