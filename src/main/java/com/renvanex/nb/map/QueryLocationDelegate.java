/*
 * An item delegate for query results. Every row uses one layout and shows the AddrItem's name and
 * address in two text views. The adapter's item at each position must be an AddrItem.
 */
package com.renvanex.nb.map;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ItemViewHolder;

public class QueryLocationDelegate implements ItemDelegate {
	@Override
	public int getLayoutId(BaseAdapter adapter, int position) {
		return R.layout.item_query_location;
	}

	@Override
	public void bindView(ItemViewHolder holder, BaseAdapter adapter, int position) {
		AddrItem addrItem = (AddrItem) adapter.getItem(position);
		TextView tvName = (TextView) holder.getView(R.id.tvName);
		TextView tvAddr = (TextView) holder.getView(R.id.tvAddr);

		tvName.setText(addrItem.getName());
		tvAddr.setText(addrItem.getAddr());
	}
}
