package com.sydarex.pwc.hwbj4;

import android.os.Bundle;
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
     * Nothing is loaded here, so the screen shows only the bound layout's default state.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
