/*
 * Shows the VIP price and sells VIP through the billing library's order check. A tap on buy hands
 * the price, the app credentials, the product and a callback to PayUtil. That callback flags VIP,
 * posts StatusFlag(true) on EventBus, sets RESULT_OK and closes the screen. Both back and buy
 * leave through the overridden finish, which adds a slide-down exit.
 */
package com.sydarex.pwc.hwbj4;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import app.model.StatusFlag;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP center: shows the price; buying goes through the billing library, and only a paid order
 * makes the user VIP and returns RESULT_OK.
 */
public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.tvPrice)
    public TextView tvPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The price shown here and the amount passed to PayUtil are both read from
        // CommonUtil.getPrice, so they match as long as it returns the same value on both calls.
        tvPrice.setText("¥" + CommonUtil.getPrice());
    }

    @OnClick({R.id.ivPageBack, R.id.tvBuy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvBuy:
                PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), payProductId, payProductName, CommonUtil.getPrice(), true, () -> {
                    CommonUtil.setVip(true);
                    EventBus.getDefault().post(new StatusFlag(true));
                    // setResult must come before finish, because the result goes to the caller
                    // when the activity finishes.
                    setResult(RESULT_OK);
                    finish();
                });
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the exit slides down and the screen below gets no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }
}
