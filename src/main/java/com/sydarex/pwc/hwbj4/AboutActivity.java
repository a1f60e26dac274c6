package com.sydarex.pwc.hwbj4;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.sydarex.pwc.hwbj4.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * About: the app's name and version. Seeing it marks the current privacy policy as read, which
 * hides the dots on the home and settings screens (message 9).
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    public TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvVersion.setText("版本 " + AppUtils.getAppVersionName());
        PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
        EventBus.getDefault().post(new MessageEvent(9));
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
