package com.renvanex.nb.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.NoScrollGridView;

/**
 * Screen for sharing the app. It is opened from the invite row of the main menu.
 */
public class ShareActivity extends BaseActivity {
    /**
     * Slides in from the right; finish() plays the reverse pair.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, ShareActivity.class));
        context.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page_onlyyou);
        findViewById(R.id.help_close).setOnClickListener(this);

        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.gridview_share);
        gridView.setAdapter(new ShareAdapter(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_close:
                finish();
                break;
        }
        // The base handler still runs after close, for every view id.
        super.onClick(view);
    }
}
