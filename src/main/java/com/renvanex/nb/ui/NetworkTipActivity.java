package com.renvanex.nb.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;

/**
 * Opened from the chat's "network unavailable" banner: tells how to get back online and opens the
 * phone's network settings.
 */
public class NetworkTipActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NetworkTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_tip);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_network_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.btn_network_settings:
            try {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            break;
        }
        super.onClick(v);
    }
}
