/*
 * Caches one share row's icon, label and clickable cover, stored in the row's tag.
 */
package com.renvanex.nb.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder
{
	ImageView icon;
	TextView label;
	ImageView cover;
	final ShareAdapter adapter;

	ShareViewHolder(ShareAdapter adapter)
	{
		this.adapter = adapter;
	}
}
