package com.sydarex.pwc.hwbj4;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.util.DialogUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import widget.dialog.layer.DialogBuilder;

/**
 * Base of every screen: sets the layout, binds its views with ButterKnife, then runs initData. The
 * views stay bound for the screen's whole life. It also holds what the screens and their fragments
 * share: the reward-ad flow, the VIP dialog, the loading layer and the permission result handler.
 */
public abstract class BaseActivity extends FragmentActivity {
    public String payProductId, payProductName;
    /**
     * The reward-ad flow's load timeout, with vipDialog as its loading layer.
     */
    public CountDownTimer rewardTimer;
    public DialogBuilder vipDialog;
    /**
     * Receives the next permission request's result.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionsLinsten;
    private static long lastClickTime;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    public void initAnylayerShow() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void reportEvent(String id) {
        Log.i("BaseActivity", "event " + id);
    }

    /**
     * True when called again within half a second of the last call.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastClickTime < 500;
        lastClickTime = now;
        return doubleClick;
    }

    /**
     * Marks the tab at position as chosen (black, bold, on white) and the others plain, as the
     * shop's tabs look.
     */
    public void selectTab(int position, TextView... tabs) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.color_000000_100 : R.color.color_ffffff_100));
            tabs[i].setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
            if (i == position) {
                tabs[i].setBackgroundResource(R.drawable.shape_bg_white_corner_4);
            } else {
                tabs[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsLinsten != null) {
            permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showVipDialog() {
        DialogBuilder.with(this)
                .layout(R.layout.dialog_vip_pro)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_90000))
                .onClick(R.id.tvUseNow, (dialog, v) -> dialog.dismiss())
                .show();
    }

    /**
     * Plays a reward video; closing it hands grantReward whether the reward was earned. An ad that
     * does not show within 3 s ends the flow with a failure toast.
     */
    public void showRewardAd() {
        vipDialog = DialogBuilder.with(this)
                .layout(R.layout.dialog_loading)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        vipDialog.show();
        rewardTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                vipDialog.dismiss();
                ToastUtils.showShort("加载失败，请重试！");
            }
        }.start();
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isLoadSuccess) {
                rewardTimer.cancel();
                vipDialog.dismiss();
            }

            @Override
            public void onCloseRewardVideo(boolean isReward) {
                grantReward(isReward);
            }

            @Override
            public void onErrorRewardVideo(boolean isShow, String adId, int errorCode, boolean isTimeLimitShow) {
            }

            @Override
            public void onGetReward(boolean isShow, int retCode, String retMsg, int errCode, String adId) {
            }
        });
    }

    /**
     * An earned reward lifts the punishment of an abandoned session.
     */
    public void grantReward(boolean reward) {
        if (reward) {
            SPUtils.getInstance().put("havePunishment", false);
        }
    }

    public void onVipResult(boolean result) {
    }

    public void onVipUnlocked() {
        showUnlockSuccess();
    }

    public void showUnlockSuccess() {
        ToastUtils.showShort("解锁成功！");
    }

    public void onPaySuccess() {
        showVipDialog();
    }

    public void onResultOk() {
        showVipDialog();
        SPUtils.getInstance().put("havePunishment", false);
    }

    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    public void hideLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        DialogUtils.showLoadingDialog(this);
    }

    public void dismissLoadingDialog() {
        DialogUtils.dismissLoadingDialog();
    }
}
