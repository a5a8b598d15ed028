/*
 * An item delegate for the query-history list. Every row uses the same layout and shows only the
 * name of the AddrItem at that position, so any other item type fails the cast.
 */
package com.renvanex.nb.map;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ItemViewHolder;

public class QueryHistoryDelegate implements ItemDelegate {
	@Override
	public int getLayoutId(BaseAdapter adapter, int position) {
		return  R.layout.item_query_location_history;
	}

	@Override
	public void bindView(ItemViewHolder holder, BaseAdapter adapter, int position) {
		AddrItem addrItem = (AddrItem) adapter.getItem(position);
		TextView tvName = (TextView) holder.getView(R.id.tvName);
		tvName.setText(addrItem.getName());
	}
}
