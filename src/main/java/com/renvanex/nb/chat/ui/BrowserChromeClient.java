/*
 * Mirrors page loading in the WebView onto the browser activity: load progress drives its progress
 * bar, and the page title fills its title view.
 */
package com.renvanex.nb.chat.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Set on every progress tick, including 100, while the received title goes to titleView
        // rather than to the activity title.
        this.activity.setTitle("Loading...");
        // At 100 the bar is hidden (8 is View.GONE); below that it is shown (0 is View.VISIBLE)
        // and set to the current percent.
        if (i == 100) {
            this.activity.progressBar.setVisibility(8);
        } else {
            this.activity.progressBar.setVisibility(0);
            this.activity.progressBar.setProgress(i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        this.activity.titleView.setText(str);
    }
}
