/*
 * An item delegate for the switch-location list, where each AddrItem row can be a section title, a
 * "more" marker, a loading marker or a place. Both methods branch on the type of the row's
 * reference in the same order, so the chosen layout and the bound views match for a given item.
 * Place rows show a name, an address, an optional member count, a fire icon for hot items and a
 * current-location marker.
 */
package com.renvanex.nb.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ItemViewHolder;
import com.renvanex.nb.webapi.WebApiStruct;

public class SwitchLocationDelegate implements ItemDelegate {
	private Context context;

	public SwitchLocationDelegate(Context context) {
		this.context = context;
	}

	@Override
	public int getLayoutId(BaseAdapter adapter, int position) {
		AddrItem addrItem = (AddrItem) adapter.getItem(position);
		// The checks run in the same order as in bindView, and any reference that is not one of
		// the three marker types gets the place layout.
		return (addrItem.getReference() instanceof TitleItem) ? R.layout.item_switch_location_title
				: (addrItem.getReference() instanceof MoreMarker ? R.layout.item_switch_location_more
						: (addrItem.getReference() instanceof LoadingMarker ? R.layout.item_loading
								: R.layout.item_switch_location));
	}

	@Override
	public void bindView(ItemViewHolder holder, BaseAdapter adapter, int position) {
		AddrItem addrItem = (AddrItem) adapter.getItem(position);
		if(addrItem.getReference() instanceof TitleItem){
			TextView tvName = (TextView) holder.getView(R.id.tvName);
			tvName.setText(addrItem.getName());
		}else if(addrItem.getReference() instanceof MoreMarker){
			//无数据绑定
		}else if(addrItem.getReference() instanceof LoadingMarker){
			//无数据绑定
		}else{
			TextView tv_name = (TextView) holder.getView(R.id.tv_name);
			TextView tv_addr = (TextView) holder.getView(R.id.tv_addr);
			TextView tv_count = (TextView) holder.getView(R.id.tv_count);
			TextView tv_cur = (TextView) holder.getView(R.id.tv_cur);
			
			tv_name.setText(addrItem.getName());
			tv_addr.setText(addrItem.getAddr());
			// An empty string is set instead of leaving the text alone, so a recycled row does not
			// keep an earlier count.
			if (addrItem.getMbrCount() > 0) {
				tv_count.setText(context.getString(R.string.location_count, addrItem.getMbrCount()));
			} else {
				tv_count.setText("");
			}
			
			// Passing null when the item is not hot clears an icon left over from an earlier
			// binding.
			Drawable hotDraw = addrItem.isHot() ? context.getResources().getDrawable(R.drawable.fire) : null;
			tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, hotDraw, null);
			
			// The current marker shows only for a group whose gid equals the owner's gid.
			int visibility = View.GONE;
			// Only WebGroupResultData references can show the marker; items built from GroupInfo
			// or geocode results keep it hidden.
			if(addrItem.getReference() instanceof WebApiStruct.WebGroupResultData){
				WebApiStruct.WebGroupResultData groupResult = (WebApiStruct.WebGroupResultData) addrItem.getReference();
				long selfGid = OwnerCenter.getInstance().getFileSync().getSelfUserId();
				visibility = (groupResult.getGid()==selfGid)?View.VISIBLE:View.GONE;
			}
			tv_cur.setVisibility(visibility);
		}
	}

}
