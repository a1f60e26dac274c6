package com.sydarex.pwc.hwbj4;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.util.AdUtil;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

/**
 * The launcher. The first start stores the version and starts ads and crash reporting (later
 * starts do it in MyApplication); every start refreshes the online parameters, then shows the
 * splash ad, which hands on to home with "into_splash".
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.flSplash)
    public FrameLayout flSplash;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PreferenceUtil.getString("app_version", "").equals("")) {
            PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
            MyApplication.getInstance().initAdAndCrashReport();
        }
        CommonUtil.initDaHangHaiParams(success -> AdUtil.showSplashAd(this, flSplash, false, () -> {
            startActivity(new Intent(this, MainActivity.class).putExtra("into_splash", true));
            finish();
        }));
    }
}
