package com.renvanex.nb.k;

/**
 * 数据加载回调接口定义
 * 
 */
public interface LoadCallback {
	/**
	 * 开始加载
	 */
	void onStart();
	
	/**
	 * 加载完毕
	 */
	void onFinish();
}
