/*
 * Shows a web page inside the app. It sets the title from the intent's title extra, creates a
 * WebView in code, fills lnWeb with it and loads the intent's url extra.
 */
package com.sydarex.pwc.hwbj4;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

/**
 * Webview
 */
public class NetWebActivity extends BaseActivity {

    @BindView(R.id.lnWeb)
    public LinearLayout lnWeb;
    @BindView(R.id.tvTitle)
    public TextView tvPageTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    /**
     * Shows the intent's "title" and loads its "url" in a WebView; the bar follows the page's progress.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tvPageTitle.setText(getIntent().getStringExtra("title"));
        // The WebView is built here instead of in the layout. addView below makes it fill lnWeb in
        // both directions.
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible until the page reports 100 percent, and is then removed
                // from the layout.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        lnWeb.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.loadUrl(getIntent().getStringExtra("url"));

    }
}
