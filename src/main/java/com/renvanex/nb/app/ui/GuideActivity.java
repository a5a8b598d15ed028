/*
 * Plays the first-run guide: a background animation, a per-page character animation, and a
 * four-page pager of three image pages and an end page with four indicator images. Handler tasks
 * sequence the animations after fixed delays, and releaseFrames frees the bitmaps of the
 * background frames. The pages are rebuilt on every create, and no saved state is used.
 */
package com.renvanex.nb.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {
    /**
     * Indexed by page position in showCharFrame, so only positions 0 to 2 have a character
     * animation; position 3 would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] animationRes = new int[]{R.drawable.guide_ani_1, R.drawable.guide_ani_2, R.drawable.guide_ani_3};
    ImageView bgImage;
    ImageView charImage;
    Fragment currentFragment;
    /**
     * One indicator per page, matching the four fragments added in initPages.
     */
    ImageView[] indicators = new ImageView[4];
    LinearLayout indicatorLayout;
    boolean animating = false;
    RelativeLayout layoutMain;
    ImageView spareImage;
    ImageView currentImage;
    List pageList = new ArrayList();
    private AnimationDrawable bgAnimation;
    private AnimationDrawable charAnimation;
    private Handler handler = new Handler();
    private ViewPager pager;
    private GuidePagerAdapter pagerAdapter;
    private Runnable startFrameTask = new GuideImageRunnable(this);
    private Runnable charFrameTask = new GuideShowRunnable(this);

    /**
     * The drawable set from animationRes must be an AnimationDrawable, or the cast fails. Removing
     * charFrameTask before posting it keeps at most one copy queued, and it fires 800 ms after the
     * latest call.
     */
    void showCharFrame(int position) {
        this.animating = false;
        this.charImage.setImageResource(animationRes[position]);
        this.charAnimation = (AnimationDrawable)this.charImage.getDrawable();
        this.charAnimation.start();
        this.handler.removeCallbacks(this.charFrameTask);
        this.handler.postDelayed(this.charFrameTask, 800L);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    private void initViews() {
        layoutMain = (RelativeLayout)findViewById(R.id.layout_main);
        bgImage = (ImageView)findViewById(R.id.image_bg);
        bgAnimation = (AnimationDrawable)bgImage.getDrawable();
        bgAnimation.start();
        // Queued on the handler created with the activity 900 ms after the background animation
        // starts. It is posted before the rest of the views are looked up, but it cannot run until
        // initViews has returned on the same thread.
        handler.postDelayed(startFrameTask, 900L);
        charImage = (ImageView)findViewById(R.id.image_char);
        indicatorLayout = (LinearLayout)findViewById(R.id.layout_indicator);
        indicators[0] = (ImageView)findViewById(R.id.indicator1);
        indicators[1] = (ImageView)findViewById(R.id.indicator2);
        indicators[2] = (ImageView)findViewById(R.id.indicator3);
        indicators[3] = (ImageView)findViewById(R.id.indicator4);
        pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setSaveEnabled(false);
        pager.setOnTouchListener(new GuideTouchListener(this));
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    private void initPages() {
        pageList.add(new GuideImageFragment(this, R.drawable.guide_1_8));
        pageList.add(new GuideImageFragment(this, R.drawable.guide_2_8));
        pageList.add(new GuideImageFragment(this, R.drawable.guide_3_8));
        pageList.add(new GuideEndFragment(this));
        currentFragment = (Fragment)pageList.get(0);
    }

    /**
     * Stops the animation and recycles the bitmaps of the middle frames only. The loop runs from 1
     * to the count minus 2, so with 5 frames it frees 1, 2 and 3 and keeps the first and last. Any
     * exception, such as a null animation before initViews, is ignored.
     */
    final void releaseFrames() {
        try {
            bgAnimation.stop();

        	// do not clear the first frame;
            for (int i = 1; i < this.bgAnimation.getNumberOfFrames() - 1; i++) {
                Drawable frame = this.bgAnimation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable)frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            bgAnimation.setCallback(null);
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made here each time and the guide starts again on the first, so the
        // system restores neither them nor the pager's place.
        super.onCreate(null);
        this.setContentView(R.layout.activity_guide);
        initViews();
        initPages();
        pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }
}
