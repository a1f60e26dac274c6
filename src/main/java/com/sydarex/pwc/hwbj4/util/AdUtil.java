/*
 * Static helpers that show banner, reward-video and splash ads through BFYAdMethod, plus a shared
 * loading dialog and a connectivity check. The reward flow shares static state. showRewardVideoAd
 * opens loadingDialog and starts a six-second countDownTimer, and whichever comes first, the ad's
 * show callback or the timer's finish, closes the dialog. The timer grants the reward only if
 * mAdError is 2. When isVip is true the banner returns early and the reward is granted at once.
 */
package com.sydarex.pwc.hwbj4.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.R;

import widget.dialog.layer.DialogBuilder;

public class AdUtil {

    /**
     * Only the most recent dialog from showLoadingDialog is kept here, and closeLoadingDialog
     * dismisses that one.
     */
    public static DialogBuilder loadingDialog;

    /**
     * Timer for the current reward request; onShowRewardVideo cancels it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Read when the timer finishes: 2 grants the reward and resets to 0, while any other value
     * shows a failure toast and sets 1. The show and close callbacks reset it to 0.
     */
    public static int mAdError = 0;

    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }




    /**
     * 展示横幅广告
     */
    public static void showBannerAd(Activity activity, ViewGroup container, View thisButton, String key) {
        // Both views start hidden and appear only when the ad library reports onShow.
        container.setVisibility(View.GONE);
        thisButton.setVisibility(View.GONE);
        // Members, and users who already dismissed this banner key, see nothing; the key stays
        // true in preferences, so the banner stays off on later calls too.
        if (CommonUtil.isVip() || PreferenceUtil.getBoolean(key, false)) {
            return;
        }

        thisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting the key keeps the banner off on later calls, not just for this
                // screen.
                PreferenceUtil.put(key, true);
                container.setVisibility(View.GONE);
                thisButton.setVisibility(View.GONE);
            }
        });

        BFYAdMethod.showBannerAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), container, new BannerAdCallback() {
            @Override
            public void onShow() {
                container.setVisibility(View.VISIBLE);
                thisButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                // A hide from the library is handled like the close button: the key is stored and
                // both views are hidden.
                PreferenceUtil.put(key, true);
                container.setVisibility(View.GONE);
                thisButton.setVisibility(View.GONE);
            }
        });
    }

    public static void showLoadingDialog(Context context, String message) {
        // Overwrites the shared reference, so closeLoadingDialog then acts on this dialog only.
        loadingDialog = DialogBuilder.with(context);
        loadingDialog.layout(R.layout.dialog_loading_ad);
        loadingDialog.cancelableOnTouchOutside(false);
        loadingDialog.cancelableOnBackPressed(false);
        loadingDialog.backgroundColor(context.getResources().getColor(R.color.color_000000_80));

        loadingDialog.bindData(holder -> {
            TextView textView = (TextView) holder.getView(R.id.tv_text);
            // An empty message keeps the layout's own text.
            if(!message.equals("")) {
                textView.setText(message);
            }
            ImageView imgLoading = (ImageView) holder.getView(R.id.ivLoading);
            // Spins the icon a full turn about its centre every 1000 ms, at constant speed and
            // without end (repeat count -1).
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            imgLoading.startAnimation(rotateAnimation);
        });

        loadingDialog.show();
    }


    public static void showRewardVideoAd(Activity activity, String message, boolean isHorizontal, AdConfig.RewardVideoCallBack rewardCallBack) {
        // A finishing activity gets no callback at all.
        if (activity.isFinishing()) return;
        if(CommonUtil.isVip()){
            // Members get the reward at once, with no ad or dialog.
            rewardCallBack.onSuccessGetReward(true);
            return;
        }

        if (!isNetworkConnected(activity)) {
            // When offline, the user sees a toast and the callback is never called.
            CommonUtil.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        showLoadingDialog(activity, message);
        // Runs six seconds in total and ticks each second only for logging; if the ad has not
        // shown by then, onFinish decides the outcome.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
                try {
                    if (mAdError == 2) {//加载完成
                        mAdError = 0;
                        rewardCallBack.onSuccessGetReward(true);
                    } else {
                        CommonUtil.showToast(activity,"加载失败，请重试！");
                        mAdError = 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean hasReward) {
                // banAd is true while the video plays and is set back to false on close.
                PreferenceUtil.put("banAd", true);
                rewardCallBack.adShow();
                // The timer cancel and dialog close are moved to the UI thread, since the thread
                // of this callback is not given.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdError = 0;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onCloseRewardVideo(boolean hasReward) {
                PreferenceUtil.put("banAd", false);
                if (hasReward) {
                    // The no-argument Handler binds to the looper of the thread running this
                    // callback, and the reward is delivered on it 100 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdError = 0;
                            rewardCallBack.onSuccessGetReward(hasReward);
                        }
                    }, 100);
                } else {
                    // Closing early gives no reward and no callback.
                    ToastUtils.showShort("未看完，不能获取奖励!");
                }
            }

            // Errors are not handled here; the six-second timer then ends the wait with its
            // failure toast unless mAdError is 2.
            @Override
            public void onErrorRewardVideo(boolean hasReward, String errorCode, int platForm, boolean isServerError) {

            }

            @Override
            public void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg) {

            }
        });
    }




    public static void showSplashAd(Activity activity, ViewGroup motherView, boolean isHorizontal, AdConfig.SplashCallBack splashCallBack) {
        if (activity.isFinishing()) return;
        // The splash variant comes from the remote "splashAd" parameter, "one" when unset. Only
        // skipNextPager is forwarded, so the caller moves on only when the library calls it.
        BFYAdMethod.showSplashAd(activity, motherView, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isHorizontal, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void skipNextPager() {
                splashCallBack.skipNextPager();
            }

            @Override
            public void OnClick() {

            }

            @Override
            public void OnError(boolean b, String s, int i) {

            }

            @Override
            public void OnShow(boolean b) {

            }
        });
    }

}
