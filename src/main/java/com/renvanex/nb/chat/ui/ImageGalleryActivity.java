/*
 * Swipeable gallery of the image messages in the open chat, entered through launch with the tapped
 * ChatItem. onCreate reads that item and builds the pager and the save/cancel menu. loadImages
 * then collects qualifying images from ChatFragment's messages and finds the start index, after
 * which the adapter is attached and moved there. GalleryPageListener keeps currentIndex in step
 * with the visible page, and onClick saves the image at that index. If the tapped item is not
 * among the collected images, the activity closes with its animation.
 */
package com.renvanex.nb.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.TimePickerDialog;
import com.renvanex.nb.baseui.ViewPagerFixed;
import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话界面图片浏览界面
 *
 *
 */
public class ImageGalleryActivity extends BaseActivity {

    private Intent intent;
    LayoutInflater inflater;
    private ChatItem chatItem;

    /**
     * Raw list of ChatItem, filled once by loadImages and read by GalleryPagerAdapter by position.
     */
    List items = new ArrayList();
    TimePickerDialog popupMenu;

    /**
     * Package-private so the adapter and page listener in this package can read and update them.
     */
    int totalCount;
    int currentIndex;

    private ViewPagerFixed viewPager;
    private GalleryPagerAdapter adapter;

    public static void launch(Activity activity, ChatItem item) {

        Log2.verbose("ImageGalleryActivity","launch() activity="+activity+", chatItem=" +item);

        Intent i = new Intent(activity, ImageGalleryActivity.class);
        // ChatItem travels as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        i.putExtra("chatItem", item);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.grow_fade_in_center, R.anim.shrink_fade_out_center);
    }

    private void initViewPager() {
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new GalleryPageListener(this));
    }

    /**
     * Both menu buttons send their clicks to onClick below.
     */
    private void initMenu(){
        popupMenu = new TimePickerDialog(this, R.layout.fullscreen_image_menu);
        //Photo Save Button
        popupMenu.getView(R.id.tv_save_photo).setOnClickListener(this);
        popupMenu.getView(R.id.tv_cancel).setOnClickListener(this);
    }

    private void loadImages() {
        if (chatItem == null) {
            exitWithAnimation();
        }

        // Images are gathered in the order of ChatFragment.getInstance()'s message list, so page
        // order follows the chat.
        ChatFragment runningChat = ChatFragment.getInstance();
        List<ChatItem> messages = runningChat.getMessages();
        for (ChatItem item : messages) {
            ChatItem imageItem = null;
            // image messages; incoming ones only in states 20, 22 or 23
            if (item.getKind() == 5
                    && (!item.isOtherMessage()
                        || item.getState() == 20
                        || item.getState() == 22
                        || item.getState() == 23)) {
                imageItem = item;
            }

            if (imageItem != null) {
                String path = ChatAdapterFlags.getImagePath(imageItem);
                // Image items whose file does not exist are left out, so paging never shows them.
                if (CommonUtils.fileExists(path)) {
                    items.add(imageItem);
                }
            }
        }

        // indexOf compares with equals, so finding the tapped item depends on how ChatItem defines
        // equality; -1 means it was not collected.
        currentIndex = items.indexOf(chatItem);
        totalCount = items.size();

        if (currentIndex == -1) {
            exitWithAnimation();
        }
    }

    /**
     * 带效果的结束本Activity
     */
    public void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.grow_fade_in_center, R.anim.shrink_fade_out_center);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_photo:
                // There is no break here, so after saving, control falls into the tv_cancel case
                // and the menu is dismissed.
                ChatItem item = (ChatItem) items.get(currentIndex);
                ChatAdapterFlags.saveImage(this, item);
            case R.id.tv_cancel:

                if (popupMenu != null && popupMenu.isShowing()){
                    popupMenu.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image_gallery);
        // 获取传过来的参数
        intent = getIntent();
        chatItem = (ChatItem) intent.getSerializableExtra("chatItem");

        inflater = LayoutInflater.from(this);

        // 初始化 ViewPager
        initViewPager();
        initMenu();
        // 获取的所有图片
        loadImages();

        // The adapter is created only after loadImages has filled items and totalCount, and
        // setCurrentItem then opens the tapped image.
        adapter = new GalleryPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

}
