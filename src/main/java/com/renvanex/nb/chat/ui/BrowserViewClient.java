/*
 * Keeps every followed link inside the activity's own WebView and shows the close button once a
 * link has been followed.
 */
package com.renvanex.nb.chat.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserViewClient(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    /**
     * Load errors get no handling here.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true tells the WebView that this method has handled the load.
        webView.loadUrl(str);
        this.activity.closeButton.setVisibility(0);
        return true;
    }
}
