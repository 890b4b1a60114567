/*
 * Shows a page in a WebView under a title bar, taking both the title and the address from intent
 * extras; img_back closes the screen.
 */
package com.evvelia.majiabao.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvelia.majiabao.R;
import com.evvelia.majiabao.common.base.BaseActivity;

/**
 * Shows the "title" extra and loads the "url" extra.
 */
public class VestWebViewActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_webview_vest;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient makes followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
