/*
 * Builds the emoji input panel: an outer pager whose pages are emoji sets, each an inner pager of
 * grids with a row of page dots, plus a tab row that switches sets. Call setup after the
 * constructor, since building needs the activity's inflater and the input field. Page 0 is always
 * the type 1 set; the type 2 set is added as page 1 only when features contains 2, and the tab and
 * click listener classes rely on that order. Several fields are package-private because those
 * listeners read them.
 */
package com.renvanex.nb.chat.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.ChildViewPager;
import com.renvanex.nb.baseui.MsgInputEditText;
import com.renvanex.nb.emoji.DotPageIndicator;
import com.renvanex.nb.emoji.EmojiFactory;
import com.renvanex.nb.emoji.EmojiPagerAdapter;
import com.renvanex.nb.emoji.RadioPageListener;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel {

	View rootView;
	Activity activity;
	private LayoutInflater inflater;
	MsgInputEditText inputEdit;

	ViewPager emojiPager;
	private HorizontalScrollView tabScroll;
	private RadioGroup tabGroup;
	private RadioButton[] tabButtons;
	RadioButton textTab;

	private ArrayList features;

	private List pages = new ArrayList();

	public EmojiPanel(View view) {
		this.rootView = view;
	}

	/**
	 * 删除表情
	 */
	public static void sendBackspace() {
		// Runs on a new thread because Instrumentation's synchronous key injection is refused on
		// the main thread.
		new Thread(new BackspaceRunnable()).start();
	}

	private void addEmojiPage(int type) {

		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_smiley_viewpager, null);
		ChildViewPager childViewPager = (ChildViewPager) item.findViewById(R.id.childviewpager_emoji);
		// 计算viewpager中页的数量，并添加小点
		LinearLayout indexLayout = (LinearLayout) item.findViewById(R.id.layout_index);

		// The inner page count comes from EmojiFactory: one page per entry of emojiResIds for type
		// 1 or emojiPageSizes for type 2; any other type gives no pages.
		int count = 0;
		if (type == 1)
			count = EmojiFactory.emojiResIds.length;
		else if (type == 2)
			count = EmojiFactory.emojiPageSizes.length;

		ImageView[] index = new ImageView[count];
		for (int i = 0; i < count; i++) {
			// 加载下面小点的标记
			index[i] = (ImageView) inflater.inflate(R.layout.item_smiley_index_dot, null);
			if (i == 0) {
				// 默认设置第一页被选择
				index[i].setImageResource(R.drawable.emotion_dot_current);
			} else {
				index[i].setImageResource(R.drawable.emotion_dot_normal);
			}
			// 添加到布局
			indexLayout.addView(index[i]);
		}
		// 加载表情
		List lists = new ArrayList();
		for (int i = 0; i < count; i++) {
			GridView gridView = (GridView) inflater.inflate(R.layout.item_smiley_grid, null);
			if (type == 1) {
				gridView.setNumColumns(6);
				// Only type 1 grids get a click listener, told their page index so taps map to the
				// right emoji; type 2 grids use one column.
				gridView.setOnItemClickListener(new EmojiItemClickListener(this, type, i));
			} else
				gridView.setNumColumns(1);
			// 加载表情适配器
			gridView.setAdapter(EmojiFactory.createAdapter(activity, gridView, inputEdit, type, i));
			lists.add(gridView);
		}
		childViewPager.setAdapter(new EmojiPagerAdapter(lists));
		// DotPageIndicator gets the same dot array built above, one dot per inner page.
		childViewPager.setOnPageChangeListener(new DotPageIndicator(index));
		pages.add(item);
	}

	/**
	 * 初始化表情面板内容
	 */
	private void initViews() {
		emojiPager = (ViewPager) rootView.findViewById(R.id.viewpager_emoji);
		tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.hScrollView);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
		tabGroup.setOnCheckedChangeListener(new EmojiTabListener(this));
		RadioButton normalTab = (RadioButton) rootView.findViewById(R.id.rb_normal);
		textTab = (RadioButton) rootView.findViewById(R.id.rb_text);
		tabButtons = new RadioButton[] { normalTab, textTab };
		addEmojiPage(1);
		// With features null the tab row is hidden, leaving only the type 1 set.
		if (features == null) {
			tabScroll.setVisibility(View.GONE);
		} else {
			tabScroll.setVisibility(View.VISIBLE);
		}
		if ((features != null) && (features.contains(2)))
			addEmojiPage(2);
		else
			textTab.setVisibility(View.GONE);

		emojiPager.setAdapter(new EmojiPagerAdapter(pages));
		emojiPager.setOnPageChangeListener(new RadioPageListener(tabButtons));
	}

	public void setup(Activity activity, MsgInputEditText inputEdit, ArrayList features) {
		this.activity = activity;
		this.inputEdit = inputEdit;
		this.features = features;
		inflater = this.activity.getLayoutInflater();
		initViews();
	}
}
