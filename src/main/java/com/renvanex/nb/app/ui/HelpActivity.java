/*
 * Help screen built as a pager. Page 0 is a scrollable menu of four topics: choosing near, far or
 * only-you appends that topic's page at index 1 and shows it, while contact opens an info dialog.
 * Each choice is first counted through the status holder. removeExtraPage drops the detail page
 * again, and the back key returns from page 1 to the menu.
 */
package com.renvanex.nb.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.NoScrollGridView;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {
    private ArrayList pages;
    private ViewPagerAdapter pagerAdapter;
    final String encodedValue = "yhc2+o01LfJ9iauEJ0D4T9m/s0RVFwO1";
    Handler handler = new Handler();
    Runnable postTask = new HelpRunnable(this);
    private HelpViewPager pager;

    private void initLayout() {
        this.setContentView(R.layout.help_main);
        this.pager = (HelpViewPager)this.findViewById(R.id.viewpager_help);
        this.findViewById(R.id.help_close).setOnClickListener(this);
    }

    private void initPager() {
        ScrollView mainview = new ScrollView(this);
        // Inflated straight into the ScrollView, with attach set to true, so the menu scrolls. The
        // activity handles the clicks on the four topics.
        this.getLayoutInflater().inflate(R.layout.help_page_main, mainview, true);
        mainview.findViewById(R.id.help_near).setOnClickListener(this);
        mainview.findViewById(R.id.help_far).setOnClickListener(this);
        mainview.findViewById(R.id.help_onlyyou).setOnClickListener(this);
        mainview.findViewById(R.id.help_contact).setOnClickListener(this);
        this.pages = new ArrayList();
        this.pages.add(mainview);
        this.pagerAdapter = new ViewPagerAdapter(this.pages);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(new HelpPageChangeListener(this));
    }

    /**
     * The new page lands at index 1 only while pages holds just the menu; removeExtraPage restores
     * that state. notifyDataSetChanged comes before setCurrentItem so the pager already knows the
     * page exists.
     */
    private void addNearPage() {
        ScrollView scrollview = new ScrollView(this);
        this.getLayoutInflater().inflate(R.layout.help_page_near, scrollview, true);
        this.pages.add(scrollview);
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(1);
    }

    private void addFarPage() {
        ScrollView scrollview = new ScrollView(this);
        this.getLayoutInflater().inflate(R.layout.help_page_far, scrollview, true);
        this.pages.add(scrollview);
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(1);
    }

    /**
     * The inflated layout has its own help_close view, which is hidden here. The share grid gets
     * its items from ShareAdapter.
     */
    private void addOnlyYouPage() {
        RelativeLayout layout = new RelativeLayout(this);
        this.getLayoutInflater().inflate(R.layout.help_page_onlyyou, layout, true);
        View closeView = layout.findViewById(R.id.help_close);
        closeView.setVisibility(View.GONE);
        NoScrollGridView gridView = (NoScrollGridView)layout.findViewById(R.id.gridview_share);
        gridView.setAdapter(new ShareAdapter(this));
        this.pages.add(layout);
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(1);
    }

    /**
     * Does nothing when pages is null or holds only the menu; otherwise it removes index 1 and
     * refreshes the adapter.
     */
    final void removeExtraPage() {
        if(this.pages != null && this.pages.size() > 1) {
            this.pages.remove(1);
            this.pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.help_close:
            finish();
            break;
        case R.id.help_contact:
            CoreServiceConnection.getInstance().getStatusHolder().recordClick(35);
            DialogHelper.showInfoDialog(this);
            break;
        case R.id.help_far:
            CoreServiceConnection.getInstance().getStatusHolder().recordClick(33);
            this.addFarPage();
            break;
        case R.id.help_near:
            CoreServiceConnection.getInstance().getStatusHolder().recordClick(32);
            this.addNearPage();
            break;
        case R.id.help_onlyyou:
            CoreServiceConnection.getInstance().getStatusHolder().recordClick(34);
            this.addOnlyYouPage();
        default:
            break;
        }

        // Runs for every click, after the local handling, so BaseActivity also sees each click.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initLayout();
        this.initPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 is KeyEvent.KEYCODE_BACK. On the detail page it returns to the menu and
        // consumes the event; anywhere else the base class handles it.
        if(keyCode == 4 && this.pager.getCurrentItem() == 1) {
            this.pager.setCurrentItem(0);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
