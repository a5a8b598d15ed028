/*
 * A generic list adapter that takes its rows from a raw List and hands layout and binding to an
 * ItemDelegate. setItems replaces the list without notifying the view. getView inflates a new row
 * only when no recycled view is given, then lets the delegate fill it.
 */
package com.renvanex.nb.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvanex.nb.baseui.ItemViewHolder;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
	private Context context;
	private ItemDelegate delegate;
	private List items;

	public LocationAdapter(Context context, ItemDelegate delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ItemViewHolder holder;
		// A recycled view must carry an ItemViewHolder in its tag, and its layout is the one
		// chosen for the position it was first inflated for.
		if (convertView != null) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(delegate.getLayoutId(this, position), root, false);
			holder = new ItemViewHolder(convertView);
		}
		if (delegate != null) {
			delegate.bindView(holder, this, position);
		}
		return convertView;
	}
}
