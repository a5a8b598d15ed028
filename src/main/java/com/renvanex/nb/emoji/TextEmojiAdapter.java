/*
 * Shows one page of text emojis in a GridView, with each adapter position being one row. A row's
 * size comes from the page's emojiCounts entry, and its strings are the matching slice of the
 * page's text list. Clicking an emoji inserts it into the shared EditText through
 * EmojiClickListener, and the last row carries a delete button wired to EmojiDeleteListener.
 */
package com.renvanex.nb.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.nb.R;

import java.util.ArrayList;
import java.util.List;

public class TextEmojiAdapter extends BaseAdapter {

    /**
     * Holds only this page's strings, in row order; their count must equal the sum of emojiCounts.
     */
    private ArrayList texts;//该页全部的表情
    Context context;
    private LayoutInflater inflater; //LayoutInflater 用于从xml生产View对象
    EditText editText;
    private int[] emojiCounts;
    private GridView gridView;

    public TextEmojiAdapter(Context context, GridView gridView, EditText editText, int[] emojiCounts, ArrayList texts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emojiCounts = emojiCounts;
        this.texts = texts;
        this.editText = editText;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // There is one item per row, not per emoji, so page 0 with {5,5,4} has 3 rows.
        return emojiCounts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the number of emojis in that row, not a string.
        if(position < emojiCounts.length) {
            return emojiCounts[position];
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
        TextEmojiHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.grid_item_text_emoji_layout, parent, false);
            holder = new TextEmojiHolder(this);
            holder.firstLine = view.findViewById(R.id.view_first_line);
            holder.emojiLayouts[0] = (LinearLayout) view.findViewById(R.id.layout_emoji_1);
            holder.emojiTextViews[0] = (TextView) view.findViewById(R.id.tv_text_emoji_1);
            holder.emojiLayouts[1] = (LinearLayout) view.findViewById(R.id.layout_emoji_2);
            holder.emojiTextViews[1] = (TextView) view.findViewById(R.id.tv_text_emoji_2);
            holder.emojiLayouts[2] = (LinearLayout) view.findViewById(R.id.layout_emoji_3);
            holder.emojiTextViews[2] = (TextView) view.findViewById(R.id.tv_text_emoji_3);
            holder.emojiLayouts[3] = (LinearLayout) view.findViewById(R.id.layout_emoji_4);
            holder.emojiTextViews[3] = (TextView) view.findViewById(R.id.tv_text_emoji_4);
            holder.emojiLayouts[4] = (LinearLayout) view.findViewById(R.id.layout_emoji_5);
            holder.emojiTextViews[4] = (TextView) view.findViewById(R.id.tv_text_emoji_5);
            holder.deleteButton = (LinearLayout) view.findViewById(R.id.layout_emoji_del);
            view.setTag(holder);

        } else {
            holder = (TextEmojiHolder) view.getTag();
        }

        // Edits in place the list layout params the row received when it was inflated against the
        // parent.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();

        // With 3 rows and a 300 px grid, each row is 100 px tall, and integer division drops any
        // remainder.
        params.height = gridView.getHeight()/emojiCounts.length; //各行均分高度
        view.setLayoutParams(params);

        /**Visibility*/
        if(position == 0) {
            // Only the first row shows the top line; hiding it elsewhere also clears it on
            // recycled views.
            holder.firstLine.setVisibility(View.VISIBLE);
        } else {
            holder.firstLine.setVisibility(View.GONE);
        }

        if(position == (emojiCounts.length -1)) {//添加删除键
            // Other rows hide the button, so a recycled last row cannot leave it showing
            // elsewhere.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new EmojiDeleteListener(this));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The start index is the sum of earlier rows' sizes, and the end adds this row's size. For
        // {5,5,4}, row 2 takes texts 10 to 13.
        int index =0, count;
        for(int i = 0; i < position; i++) {
            index += emojiCounts[i];
        }
        count = index + emojiCounts[position];
        List subEmojis = texts.subList(index, count);
        // There are five slots per row; slots past the row's size are hidden, so a row larger than
        // five would not show its extra strings.
        for(int  i = 0; i < holder.emojiTextViews.length; i++) {
            if(i <  subEmojis.size()) {
                holder.emojiLayouts[i].setVisibility(View.VISIBLE);
                String text = (String) subEmojis.get(i);
                holder.emojiTextViews[i].setText(text);
                // Each visible slot gets a fresh listener bound to its own string, so a recycled
                // row never inserts a previous row's emoji.
                holder.emojiTextViews[i].setOnClickListener(new EmojiClickListener(this, text));
            } else {
                holder.emojiLayouts[i].setVisibility(View.GONE);
            }
        }

        return view;
    }


}
