/*
 * List adapter for place items. It picks one of four view types from the kind of reference each
 * AddrItem wraps, and makes title rows span the full width.
 */
package com.renvanex.nb.map;

import android.content.Context;

import com.renvanex.nb.baseui.PoiListAdapterCallback;

public class PoiAdapter extends LocationAdapter implements PoiListAdapterCallback {

	public PoiAdapter(Context context) {
		super(context, new SwitchLocationDelegate(context));
	}

	@Override
	public boolean isFullSpan(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Every item must be an AddrItem. A title gives 1, a more marker 2, a loading marker 3 and
		// anything else 0; getViewTypeCount must stay above the largest type.
		AddrItem addrItem = (AddrItem)getItem(position);
		if (addrItem.getReference() instanceof TitleItem) {
			return 1;
		} else if (addrItem.getReference() instanceof MoreMarker) {
			return 2;
		} else if (addrItem.getReference() instanceof LoadingMarker) {
			return 3;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
}
