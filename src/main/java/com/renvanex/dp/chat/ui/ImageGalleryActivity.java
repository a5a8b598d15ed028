/*
 * Full-screen pager over the image messages of the open chat, started on a given ChatItem.
 * onCreate reads that item from the intent and builds the pager and the save/cancel menu.
 * loadItems then collects image items from ChatRoomFragment's messages and finds the starting
 * page. The adapter, handler and listeners in this package read items, itemCount, currentIndex,
 * inflater and menu directly. If the item is missing or not among the collected images, the
 * activity finishes.
 */
package com.renvanex.dp.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.renvanex.dp.chat.adapter.ChatFlags;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.TimePickerDialog;
import com.renvanex.nb.baseui.ViewPagerFixed;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends BaseActivity {

	private ViewPagerFixed viewPager;

	/**
	 * Raw list of ChatItem in the fragment's message order; itemCount holds its size for the
	 * adapter.
	 */
	List items = new ArrayList();
	int itemCount;

	int currentIndex;

	private Intent intent;

	private ChatItem chatItem;
	LayoutInflater inflater;
	GalleryAdapter adapter;

	TimePickerDialog menu;
	Handler handler = new GalleryHandler(this);

	public static void launch3(Activity activity,
			ChatItem chatItem) {
		Log2.verbose("ImageGalleryActivity", "launch() activity=" + activity + ", chatItem=" + chatItem);
		Intent intent = new Intent(activity, ImageGalleryActivity.class);
		intent.putExtra("chatItem", chatItem);

		activity.startActivity(intent);
		// The same animation pair is used when closeGallery finishes.
		activity.overridePendingTransition(R.anim.grow_fade_in_center,
				R.anim.shrink_fade_out_center);
	}

	private void initViewPager() {
		viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new GalleryPageListener(this));
	}

	private void initMenu() {
		menu = new TimePickerDialog(this, R.layout.fullscreen_image_menu);
		menu.getView(R.id.tv_save_photo).setOnClickListener(this);
		menu.getView(R.id.tv_cancel).setOnClickListener(this);
	}

	// 收集图片消息: 类型 5; 收到的图片只取状态 20, 22, 23
	private void loadItems() {
		if (chatItem == null) {
			closeGallery();
			return;
		}
		
		for (Object o : ChatRoomFragment.getInstance().getMessages()) {
			ChatItem item = (ChatItem) o;
			if (item.getMsgType() != 5)
				continue;

			// Items not received from others are all included; received ones only in statuses 20,
			// 22 or 23.
			if (item.isReceivedFromOther()) {
				if (item.getStatus() == 20
						|| item.getStatus() == 22
						|| item.getStatus() == 23)
					items.add(item);
			} else
				items.add(item);
		}

		currentIndex = items.indexOf(chatItem);
		itemCount = items.size();

		// -1 means the start item was not collected, e.g. a received image in another status.
		// closeGallery only calls finish, so onCreate still goes on to set up the adapter.
		if (currentIndex == -1)
			closeGallery();
	}

	public void closeGallery() {
		finish();

		overridePendingTransition(R.anim.grow_fade_in_center,
				R.anim.shrink_fade_out_center);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save_photo:
			// There is no break here, so saving falls through to the cancel case and the menu is
			// dismissed as well.
			ChatFlags.savePhoto(this, (ChatItem) items.get(currentIndex));
		case R.id.tv_cancel:
			if (menu != null && menu.isShowing())
				menu.dismiss();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_image_gallery);

		intent = getIntent();
		chatItem = (ChatItem) intent.getSerializableExtra("chatItem");

		inflater = LayoutInflater.from(this);

		initViewPager();
		initMenu();

		// Must run before the adapter is created, since getCount reads itemCount and pages read
		// items.
		loadItems();

		adapter = new GalleryAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
	}

}
