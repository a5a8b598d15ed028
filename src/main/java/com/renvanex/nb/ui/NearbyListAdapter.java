/*
 * Feeds NearbyListActivity's list with the UserRemote entries given through setItems, each shown
 * as an avatar and a nickname. getView reuses recycled rows through a NearbyViewHolder kept in the
 * row's tag, and it picks the icon and colour from the user's avatar ids.
 */
package com.renvanex.nb.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.user.UserRemote;

import java.util.List;

class NearbyListAdapter extends BaseAdapter
{

    final NearbyListActivity activity;
    /**
     * Raw list whose elements getView casts to UserRemote; it stays null until setItems, and the
     * count and item lookups treat null as empty.
     */
    private List items;
    private LayoutInflater inflater = null;

    public NearbyListAdapter(NearbyListActivity activity)
    {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(List items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A position at or past the list size gives null instead of an exception.
        return items != null && position < items.size() ? items.get(position)
            : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NearbyViewHolder holder = null;
        // Only newly inflated rows look up their child views; a recycled row gets its holder back
        // from the tag set here.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.nearby_item, parent, false);
            holder = new NearbyViewHolder(this.activity);
            holder.layoutRoot = (RelativeLayout)convertView.findViewById(R.id.layout_root);
            holder.avatarView = (AvatarView)convertView.findViewById(R.id.iv_avatar);
            holder.nickView = (TextView)convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        }
        else
        {
            holder = (NearbyViewHolder)convertView.getTag();
        }
        UserRemote remote = (UserRemote)items.get(position);
        String name = remote.name;
        if(TextUtils.isEmpty(name))
        {
            // A user with an empty name and device id 42 is listed as "42".
            name = String.valueOf(remote.deviceId);
        }
        holder.avatarView
            .setAvatar(AvatarUtils.getIcon(remote.avatarIconId),
                AvatarUtils.getColor(remote.avatarColorId), true);
        holder.nickView.setText(name);
        // A new listener is set on every bind, replacing the one a recycled row carried.
        holder.layoutRoot.setOnClickListener(new NearbyItemClickListener(this));
        return convertView;
    }
}
