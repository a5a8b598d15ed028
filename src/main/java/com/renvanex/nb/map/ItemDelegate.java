/*
 * Lets LocationAdapter choose each row's layout and fill its views, given the adapter and
 * position.
 */
package com.renvanex.nb.map;

import android.widget.BaseAdapter;

import com.renvanex.nb.baseui.ItemViewHolder;

public interface ItemDelegate {
	/* item 资源id */
	int getLayoutId(BaseAdapter adapter, int position);

	/* 绑定数据 */
	void bindView(ItemViewHolder holder, BaseAdapter adapter, int position);
}
