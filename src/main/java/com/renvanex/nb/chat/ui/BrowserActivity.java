package com.renvanex.nb.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;

/**
 * 浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    ProgressBar progressBar;
    View closeButton;
    /**
     * Both clients receive this activity and are created at field initialization, before onCreate
     * has looked up any view.
     */
    WebViewClient webViewClient = new BrowserViewClient(this);
    WebChromeClient chromeClient = new BrowserChromeClient(this);

    private View backButton;
    private String url;
    private WebView webView;

    public static Intent newIntent(Context ctx, String url){
        Intent i = new Intent(ctx, BrowserActivity.class);
        i.putExtra("url", url);
        return i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            if ( webView.canGoBack() ) {
                webView.goBack();
            } else {
                finish();
            }
            break;
        case R.id.close:
            finish();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        backButton = findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // JavaScript and DOM storage are enabled so pages that rely on scripts or web storage
        // work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        url  = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        webView.loadUrl(url);
        titleView.setText(url);
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        boolean consumed = false;
        // Back is consumed only when the page has history; otherwise default handling closes the
        // activity.
        if( ( keyCode == KeyEvent.KEYCODE_BACK ) && webView.canGoBack() ) {
            webView.goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
