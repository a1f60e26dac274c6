// Stand-in for the maker's ad library (adlibrary). No ad network here and no ad is drawn: each call
// answers at once on the main thread as a finished ad would, so every path of the callers runs. A
// reward video is shown, then closed with the reward; a full-screen video is closed; a banner is
// shown; a splash hands on to the next page.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {

    public static void initAd(Context context, String appId, boolean isShowLog, String adJson, boolean isTest) {
    }

    public static void showRewardVideoAd(Activity activity, boolean isShowLog, String server, String adJson, RewardVideoAdCallBack callBack) {
        activity.runOnUiThread(() -> {
            callBack.onShowRewardVideo(true);
            callBack.onCloseRewardVideo(true);
        });
    }

    public static void showFullScreenVideoAd(Activity activity, String server, String adJson, FullScreenVideoAdCallback callback) {
        activity.runOnUiThread(callback::OnClose);
    }

    public static void showBannerAd(Activity activity, boolean isShowLog, String server, String adJson, ViewGroup container, BannerAdCallback callback) {
        activity.runOnUiThread(callback::onShow);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String server, String adJson, boolean isHorizontal, String splashKey, SplashAdCallBack callBack) {
        activity.runOnUiThread(callBack::skipNextPager);
    }
}
