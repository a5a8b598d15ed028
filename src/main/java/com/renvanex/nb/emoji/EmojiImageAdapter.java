/*
 * Feeds one page of image emojis to a GridView as a fixed grid of 18 cells. The supplied drawable
 * ids fill the first cells, the last cell shows the delete icon, and any cells in between stay in
 * place but invisible. Views are recycled through an ImageItemHolder kept in each view's tag.
 */
package com.renvanex.nb.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvanex.nb.R;

public class EmojiImageAdapter extends BaseAdapter {
    private int[] emojiIds;
    private int emojiCount;
    private LayoutInflater inflater;
    private GridView gridView;

    /**
     * 每页共18格，最后一格为删除按钮
     * 表情不足时补白
     *
     * 因此在 getCount 时固定返回18
     *
     * @param context
     * @param gridView
     * @param drawableIds
     */
    public EmojiImageAdapter(Context context, GridView gridView, int[] drawableIds) {
        this.emojiIds = drawableIds;
        this.emojiCount = emojiIds.length;
        this.inflater = LayoutInflater.from(context);
        this.gridView = gridView;

    }

    @Override
    public int getCount() {
        return 18;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable id for an emoji cell, and null for any position past the
        // supplied ids.
        if(position < emojiCount) {
            return emojiIds[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageItemHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.grid_item_common_layout, parent, false);
            holder = new ImageItemHolder(this);
            holder.layout = (LinearLayout) view;
            holder.icon = (ImageView) view.findViewById(R.id.btn_appicon);
            view.setTag(holder);
        } else {
            holder = (ImageItemHolder) view.getTag();
        }

        // The height is recomputed on every bind as a third of the grid's current height, so it is
        // 0 if the grid has not been laid out yet.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridView.getHeight()/3);
        view.setLayoutParams(params);
        holder.layout.setBackgroundResource(R.drawable.bg_emotion_selector);


        // Visibility is reset first because a recycled view may have been an invisible padding
        // cell.
        holder.icon.setVisibility(View.VISIBLE);
        // Position 17 is checked before the id range, so it always shows the delete icon, even
        // when 18 or more ids are given.
        if(position == 17) {
            holder.icon.setImageResource(R.drawable.emoji_del_selector); //最后一个为删除键
        } else if(position < emojiCount) {
            holder.icon.setImageResource(emojiIds[position]);
        } else {
            holder.icon.setVisibility(View.INVISIBLE); //补全后为了凑整除需要补白
        }
        return view;
    }
}
