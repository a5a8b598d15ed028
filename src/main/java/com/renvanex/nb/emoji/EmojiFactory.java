/*
 * Holds the emoji page tables and builds the grid adapter for one page. Type 1 gives an
 * EmojiImageAdapter over one page of drawable ids, and type 2 gives a TextEmojiAdapter over that
 * page's row sizes and the matching slice of text emojis. The text strings are read from resources
 * on first use and kept in a static field that every later call reuses.
 */
package com.renvanex.nb.emoji;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.renvanex.nb.R;

import java.util.ArrayList;

public class EmojiFactory {
    public static String[] emojiTexts = null; //文字表情， 一维数组，可分多页

    /** 图片表情， 二维数组
     * 每页17个图标，并且需要删除按钮，凑整为18格
     * */
    public static final int[][] emojiResIds = {
        {
            R.drawable.xxe01,
            R.drawable.xxe02,
            R.drawable.xxe03,
            R.drawable.xxe04,
            R.drawable.xxe05,
            R.drawable.xxe06,
            R.drawable.xxe07,
            R.drawable.xxe08,
            R.drawable.xxe09,
            R.drawable.xxe10,
            R.drawable.xxe11,
            R.drawable.xxe12,
            R.drawable.xxe13,
            R.drawable.xxe14,
            R.drawable.xxe15,
            R.drawable.xxe16,
            R.drawable.xxe17,},

        {
            R.drawable.xxe18,
            R.drawable.xxe19,
            R.drawable.xxe20,
            R.drawable.xxe21,
            R.drawable.xxe22,
            R.drawable.xxe23,
            R.drawable.xxe24,
            R.drawable.xxe25,
            R.drawable.xxe26,
            R.drawable.xxe27,
            R.drawable.xxe28,
            R.drawable.xxe29,
            R.drawable.xxe30,
            R.drawable.xxe31,
            R.drawable.xxe32,
            R.drawable.xxe33,
            R.drawable.xxe34,},
    };

    /**文字表情，二维数组
     * 每个表情分页展示，共4页
     * 每页各行的个数，每页最后一行放删除按钮
     * */
    public static final int[][] emojiPageSizes = {
        {5,5,4},
        {3,3,2},
        {3,3,4},
        {2,2,1},
    };

    /**
     * Any type other than 1 or 2 returns null, and a page outside the chosen table throws
     * ArrayIndexOutOfBoundsException. Each image page holds 17 ids, which leaves the eighteenth
     * cell for the delete key.
     */
    public static BaseAdapter createAdapter(Context context, GridView gridView, EditText editText, int type, int page) {
        BaseAdapter adapter = null;
        switch (type) {
            case 1: //图片表情
                int[] pagedEmojiIds = emojiResIds[page];
                adapter = new EmojiImageAdapter(context, gridView, pagedEmojiIds);
                break;
            case 2: //文字表情
                /**
                 * 获取该页表情的列表
                 */
                int[] emojiCounts = emojiPageSizes[page];
                adapter = new TextEmojiAdapter(context, gridView, editText,emojiCounts, getEmojiTexts(context, page));
                break;
        }
        return adapter;
    }

    private static ArrayList getEmojiTexts(Context context, int page) {
        ArrayList texts = new ArrayList();
        // The strings are loaded once, and later calls reuse the cached array even if a different
        // context is passed.
        if(emojiTexts == null) {
            emojiTexts = context.getResources().getStringArray(R.array.text_emoji);
        }

        // The start offset is the total of all row sizes on earlier pages, and the end offset adds
        // this page's rows. For page 2 that gives 5+5+4+3+3+2 = 22 and 22+10 = 32, so texts 22 to
        // 31 are taken.
        int lastIndex = 0;
        for(int i = 0; i < page; i++) {
            int[] emojiCounts = emojiPageSizes[i];
            for(int j = 0; j < emojiCounts.length; j++) {
                lastIndex += emojiCounts[j];
            }
        }
        int curIndex = lastIndex;
        for(int j = 0; j < emojiPageSizes[page].length; j++) {
            curIndex += emojiPageSizes[page][j];
        }

        // The resource array must hold at least 37 strings, the sum over all pages, or the last
        // page throws.
        for(int index = lastIndex; index < curIndex; index++) {
            texts.add(emojiTexts[index]);
        }

        return texts;
    }
}
