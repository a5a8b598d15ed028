/*
 * Lists share targets, pairing each title from the share_info string array with an icon by
 * position. Each row's cover image gets a ShareItemClickListener that holds the row's position and
 * picks the action. Rows are recycled through a ShareViewHolder kept in the view's tag.
 */
package com.renvanex.nb.app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.nb.R;

public class ShareAdapter extends BaseAdapter
{

	Activity activity;
	private String[] titles;
	/**
	 * Icons by position. getView reads icons[position], so the title array must not have more than
	 * these six entries.
	 */
	private int[] icons =
	{ R.drawable.share_wx, R.drawable.share_wx_timeline, R.drawable.share_qq, R.drawable.share_qzone,
			R.drawable.share_other, R.drawable.share_save };

	private final int indexWeChat = 0;
	private final int indexWeChatTimeline = 1;
	private final int indexQq = 2;
	private final int indexQzone = 3;
	private final int indexOther = 4;
	private final int indexSave = 5;

	public ShareAdapter(Activity a)
	{
		this.activity = a;
		titles = activity.getResources().getStringArray(R.array.share_info);
	}

	@Override
	public int getCount()
	{
		// A missing title array gives an empty list.
		return titles != null ? titles.length : 0;
	}

	@Override
	public Object getItem(int arg0)
	{
		return titles == null || arg0 >= titles.length ? null : titles[arg0];
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ShareViewHolder holder = null;
		if (arg1 != null)
		{
			holder = (ShareViewHolder) arg1.getTag();
		}
		else
		{
			arg1 = LayoutInflater.from(activity).inflate(R.layout.share_item, null);
			holder = new ShareViewHolder(this);
			holder.icon = (ImageView) arg1.findViewById(R.id.iv_share_icon);
			holder.cover = (ImageView) arg1.findViewById(R.id.iv_share_cover);
			holder.label = (TextView) arg1.findViewById(R.id.tv_share);
			arg1.setTag(holder);
		}

		holder.icon.setImageResource(icons[arg0]);
		holder.label.setText(titles[arg0]);

		// A new listener is set on each bind, so a recycled row acts for its current position.
		holder.cover.setOnClickListener(new ShareItemClickListener(this, arg0));
		return arg1;
	}

}
