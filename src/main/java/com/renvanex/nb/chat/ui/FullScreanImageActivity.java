/*
 * Shows one local image full screen in a zoomable PhotoView and offers saving it to the picture
 * directory. onCreate builds the popup menu before loading the image, so menuPopup exists before
 * any long click or key press can use it. The image path comes from the IMAGE_PATH extra. This
 * activity is also the image loader's listener and hides the loading indicator when loading
 * completes, fails or is cancelled. The listener classes in this package work directly on the
 * package-private fields menuPopup, menuView and contentView.
 */
package com.renvanex.nb.chat.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.picker.PickerImages;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片全屏显示
 *
 *
 */
public class FullScreanImageActivity extends BaseActivity implements ImageLoadingListener {

    View contentView;
    View menuView;
    private String imagePath;
    private View loadingView;
    /**
     * Shared by the save, cancel, key and long-click listeners, which show or dismiss it.
     */
    PopupWindow menuPopup;

    /**
     * 显示图片
     */
    private void loadImage() {
        // 获取传过来的参数
        PhotoView imageView = (PhotoView) findViewById(R.id.imageview);
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            PickerImages.displayImageWithListener(this,
                    imagePath.startsWith("file://") ? imagePath : "file://" + imagePath, imageView, this);
        }
        imageView.setOnPhotoTapListener(new PhotoTapListener(this));
        imageView.setOnLongClickListener(new FullScreenLongClickListener(this));
    }

    private void initMenu(){
        menuView = View.inflate(this, R.layout.fullscreen_image_menu, null);
        menuPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        menuPopup.setAnimationStyle(R.style.popwin_anim_style);
        // Focusable so the popup receives key events, and outside-touchable so a touch outside it
        // can close it.
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        // Lets menuView take focus so the PopupKeyListener set below receives back and menu keys.
        menuView.setFocusableInTouchMode(true);

        View tv_save = menuView.findViewById(R.id.tv_save_photo);
        //Photo Save Button
        tv_save.setOnClickListener(new SaveClickListener(this));

        View tv_cancel = menuView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new CancelClickListener(this));

        menuView.setOnKeyListener(new PopupKeyListener(this));
    }


    /**
     * 保存图片
     */
    final void saveImage() {
        String photoPath = null;
        boolean success = false;
        if (CommonUtils.fileExists(imagePath)) {
            String s = imagePath;
            String filename = s.substring(s.lastIndexOf("/"), s.length());
            photoPath = StoragePaths.pictureDir + filename;

            success = CommonUtils.copyFileCreatingDirs(imagePath, photoPath);
        }
        if (success) {
            CommonUtils.scanMediaFile(this, photoPath);
            Toast.makeText(this,
                    getString(R.string.save_image_success,StoragePaths.pictureDir),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this,
                    R.string.save_image_fail, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 带效果的结束本Activity
     */
    public void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.grow_fade_in_center,
                R.anim.shrink_fade_out_center);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * 返回事件效果
     */
    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image);
        loadingView = findViewById(R.id.iv_loading);
        contentView = findViewById(R.id.fullscreen_image_main);
        //菜单部分初始化
        initMenu();
        //加载图片
        loadImage();
    }

    /**
     * The menu key shows the popup at the bottom, creating a bare one around menuView if none
     * exists. Returning false stops the system options menu from being displayed.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //弹出菜单
        if (menuPopup == null) {
            menuPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        menuPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return false;
    }

}
